/*
 * Holds one category's unchanging title and asset name, as CategoryConfig pairs them from its two
 * arrays.
 */
package catalog;

/**
 * One category: the title shown in the bar and the asset file, without ".json", holding its tones.
 */
public final class CategoryItem {
    public final String title;
    public final String assetName;

    public CategoryItem(String title, String assetName) {
        this.title = title;
        this.assetName = assetName;
    }
}

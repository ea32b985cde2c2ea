/*
 * Lazily builds one shared category list from two parallel string arrays, pairing title i with
 * asset i, and keeps the last picked index for other screens to read. Creation reads resources
 * through MyApplication's instance, so the application must exist before the first getInstance.
 */
package catalog;

import android.content.res.Resources;

import com.app.ringtone.ringtonealarmclock.MyApplication;
import com.app.ringtone.ringtonealarmclock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories the app ships (string arrays category_titles and category_assets) and the one
 * picked last.
 */
public final class CategoryConfig {
    private static CategoryConfig instance;

    public final List<CategoryItem> categories = new ArrayList<>();
    /**
     * Written by CategoryActivity on each category tap; starts at 0.
     */
    public int selectedIndex;

    /**
     * Synchronized so two first callers cannot build two lists; after that the same filled object
     * is always returned.
     */
    public static synchronized CategoryConfig getInstance() {
        if (instance == null) {
            instance = new CategoryConfig();
            Resources resources = MyApplication.getInstance().getResources();
            String[] titles = resources.getStringArray(R.array.category_titles);
            String[] assets = resources.getStringArray(R.array.category_assets);
            for (int i = 0; i < titles.length; i++) {
                instance.categories.add(new CategoryItem(titles[i], assets[i]));
            }
        }
        return instance;
    }
}

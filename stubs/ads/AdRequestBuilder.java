// Stand-in for the ads SDK, which no registry here serves: loads answer at once, nothing is fetched or drawn.
package ads;

public final class AdRequestBuilder {
    public final int kind;
    public final adconfig.AdConfig config = new adconfig.AdConfig();

    public AdRequestBuilder(int kind) {
        this.kind = kind;
    }
}

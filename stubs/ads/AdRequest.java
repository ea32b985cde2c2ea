// Stand-in for the ads SDK, which no registry here serves: loads answer at once, nothing is fetched or drawn.
package ads;

import adconfig.AdConfig;

public final class AdRequest {
    public final AdConfig config;

    public AdRequest(AdRequestBuilder builder) {
        this.config = builder.config;
    }
}

// Stand-in for the ads SDK, which no registry here serves: loads answer at once, nothing is fetched or drawn.
package interstitial;

import ads.AdRequest;
import android.app.Activity;
import android.content.Context;

public final class InterstitialAd {
    public final String unitId;
    public boolean shown;

    private InterstitialAd(String unitId) {
        this.unitId = unitId;
    }

    public static void load(Context context, String unitId, AdRequest request, LoadCallback callback) {
        callback.onAdLoaded(new InterstitialAd(unitId));
    }

    public void show(Activity activity) {
        shown = true;
    }

    public abstract static class LoadCallback {
        public abstract void onAdLoaded(InterstitialAd ad);

        public void onAdFailedToLoad(String error) {
        }
    }
}

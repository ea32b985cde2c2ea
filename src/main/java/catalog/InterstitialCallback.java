/*
 * Stores the result of an interstitial load on MainActivity: a loaded ad replaces interstitialAd,
 * and a failed load clears it, so code reading the field sees null whenever no ad is ready.
 */
package catalog;

import com.app.ringtone.ringtonealarmclock.MainActivity;

import interstitial.InterstitialAd;

/**
 * Keeps the loaded interstitial in the list's interstitialAd; a failed load leaves it null.
 */
public final class InterstitialCallback extends InterstitialAd.LoadCallback {
    public final MainActivity activity;

    public InterstitialCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        activity.interstitialAd = ad;
    }

    @Override
    public void onAdFailedToLoad(String error) {
        activity.interstitialAd = null;
    }
}

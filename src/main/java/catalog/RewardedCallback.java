package catalog;

import com.app.ringtone.ringtonealarmclock.MainActivity;
import com.google.android.gms.internal.ads.jq;

/**
 * Keeps the loaded rewarded ad in the list's rewardedAd; a failed load leaves it null.
 */
public final class RewardedCallback extends jq.LoadCallback {
    public final MainActivity activity;

    public RewardedCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(jq ad) {
        activity.rewardedAd = ad;
    }

    @Override
    public void onAdFailedToLoad(String error) {
        activity.rewardedAd = null;
    }
}

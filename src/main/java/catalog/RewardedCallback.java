/*
 * Stores the result of a rewarded-ad load on MainActivity for OkListener to read: a loaded ad is
 * kept in rewardedAd, and a failed load clears it, so the next OK loads again instead of showing.
 */
package catalog;

import com.app.ringtone.ringtonealarmclock.MainActivity;

import rewarded.RewardedAd;

/**
 * Keeps the loaded rewarded ad in the list's rewardedAd; a failed load leaves it null.
 */
public final class RewardedCallback extends RewardedAd.LoadCallback {
    public final MainActivity activity;

    public RewardedCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        activity.rewardedAd = ad;
    }

    @Override
    public void onAdFailedToLoad(String error) {
        activity.rewardedAd = null;
    }
}

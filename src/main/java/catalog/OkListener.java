/*
 * Handles the out-of-tokens dialog's OK and the rewarded ad's reward. onAction shows
 * MainActivity's rewardedAd with this object as the reward listener, or starts a load when none is
 * ready, so a later OK can show it. The reward adds tokens in the shared preferences, rebuilds the
 * options menu and loads the next ad.
 */
package catalog;

import com.app.ringtone.ringtonealarmclock.MainActivity;
import com.app.ringtone.ringtonealarmclock.MyApplication;

import android.content.SharedPreferences;

import dialog.DialogAction;
import dialog.DialogBuilder;

import rewarded.RewardedAd;

/**
 * The out-of-tokens dialog's OK: shows the loaded rewarded ad, whose reward adds 5 tokens, or
 * loads one when none is loaded.
 */
public final class OkListener implements DialogAction, RewardedAd.RewardListener {
    public final MainActivity activity;

    public OkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(DialogBuilder builder) {
        if (activity.rewardedAd != null) {
            activity.rewardedAd.show(activity, this);
        } else {
            activity.loadRewardedAd();
        }
    }

    @Override
    public void onUserEarnedReward() {
        // 5 is also the number a new install starts with.
        SharedPreferences preferences = MyApplication.getInstance().preferences;
        // Read and write happen in one step on the same key with 5 as the default for a missing
        // value, so a missing count becomes 10 and a stored 2 becomes 7.
        preferences.edit().putInt("TOKENS_KEY", preferences.getInt("TOKENS_KEY", 5) + 5).apply();
        activity.invalidateOptionsMenu();
        // Starts loading the next ad so the next OK has one to show.
        activity.loadRewardedAd();
    }
}

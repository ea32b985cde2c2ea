// Stand-in for the ads SDK, which no registry here serves: loads answer at once, nothing is fetched or drawn.
package rewarded;

import ads.AdRequest;
import android.app.Activity;
import android.content.Context;

public final class RewardedAd {
    public final String unitId;

    private RewardedAd(String unitId) {
        this.unitId = unitId;
    }

    public static void load(Context context, String unitId, AdRequest request, LoadCallback callback) {
        callback.onAdLoaded(new RewardedAd(unitId));
    }

    public void show(Activity activity, RewardListener listener) {
        listener.onUserEarnedReward();
    }

    public abstract static class LoadCallback {
        public abstract void onAdLoaded(RewardedAd ad);

        public void onAdFailedToLoad(String error) {
        }
    }

    public interface RewardListener {
        void onUserEarnedReward();
    }
}

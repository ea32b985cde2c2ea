// Stand-in for the ads SDK, which no registry here serves: loads answer at once, nothing is fetched or drawn.
package com.google.android.gms.internal.ads;

import ads.AdRequest;
import android.app.Activity;
import android.content.Context;

public final class jq {
    public final String unitId;

    private jq(String unitId) {
        this.unitId = unitId;
    }

    public static void a(Context context, String unitId, AdRequest request, LoadCallback callback) {
        callback.onAdLoaded(new jq(unitId));
    }

    public void show(Activity activity, RewardListener listener) {
        listener.onUserEarnedReward();
    }

    public abstract static class LoadCallback {
        public abstract void onAdLoaded(jq ad);

        public void onAdFailedToLoad(String error) {
        }
    }

    public interface RewardListener {
        void onUserEarnedReward();
    }
}

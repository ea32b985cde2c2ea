// Stand-in for the ads SDK, which no registry here serves: loads answer at once, nothing is fetched or drawn.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public static boolean initialized;

    private MobileAds() {
    }

    public static void initialize(Context context, InitListener listener) {
        initialized = true;
        // The listener is called at once on the caller's thread; the Google Mobile Ads SDK reports
        // completion later and has no initialized flag.
        listener.onInitialized();
    }

    public interface InitListener {
        void onInitialized();
    }
}

/*
 * Implements MobileAds.InitListener with an empty onInitialized, so the end of start-up changes no
 * state.
 */
package catalog;

import com.google.android.gms.ads.MobileAds;

/**
 * The ads SDK's start-up callback; the app needs nothing when it is done.
 */
public final class InitListener implements MobileAds.InitListener {
    @Override
    public void onInitialized() {
    }
}

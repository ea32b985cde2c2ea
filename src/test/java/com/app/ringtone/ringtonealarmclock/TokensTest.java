package com.app.ringtone.ringtonealarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import ads.BannerAdView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TokensTest {
    /**
     * The application's own preferences, so values written here are the ones the activities read.
     */
    private final SharedPreferences preferences = MyApplication.getInstance().preferences;

    private static String tokensShown(MainActivity list) {
        // The menu is rebuilt and the looper idled so that the title reflects the current count
        // rather than the one shown at creation.
        list.invalidateOptionsMenu();
        Screens.idle();
        return list.tokensItem.getTitle().toString();
    }

    @Test
    public void aLockedRowSpendsATokenAndStaysUnlocked() {
        MainActivity list = Screens.openList(0);
        assertEquals("Tokens :5", tokensShown(list));
        // Position 60 is the first locked row; the tap spends one token, so 5 becomes 4.
        Screens.row(list, 60).itemView.performClick();
        assertEquals(4, preferences.getInt("TOKENS_KEY", -1));
        assertEquals("Tokens :4", tokensShown(list));
        assertEquals(0, Screens.row(list, 60).getItemViewType());
        // A freshly opened list still shows row 60 unlocked, so the unlock is stored; row 61 stays
        // locked, so one token unlocks one row.
        assertEquals(0, Screens.openList(0).adapter.getItemViewType(60));
        assertEquals(1, Screens.openList(0).adapter.getItemViewType(61));
    }

    @Test
    public void withNoTokensTheDialogLoadsAMissingRewardedAdAndOkShowsItToAddFive() {
        preferences.edit().putInt("TOKENS_KEY", 0).apply();
        MainActivity list = Screens.openList(0);
        // Clearing the ad checks that the no-token path loads a rewarded ad itself.
        list.rewardedAd = null;
        Screens.row(list, 60).itemView.performClick();
        // Without tokens, the row stays locked.
        assertEquals(1, list.adapter.getItemViewType(60));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(list.rewardedAd);

        ArrayList<View> ok = new ArrayList<>();
        // Finds OK by its label anywhere in the dialog's views.
        dialog.getWindow().getDecorView().findViewsWithText(ok, list.getString(R.string.button_ok), View.FIND_VIEWS_WITH_TEXT);
        // Text matching can also hit a plain TextView with the same words, so only Buttons are
        // kept.
        ok.removeIf(view -> !(view instanceof Button));
        ok.get(0).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(5, preferences.getInt("TOKENS_KEY", -1));
        assertEquals("Tokens :5", tokensShown(list));
        assertNotNull(list.rewardedAd);
    }

    @Test
    public void aRegularRowOpensItsDetail() {
        MainActivity list = Screens.openList(0);
        // Position 3 maps to classic04.mp3, the tone number being the position plus one, as two
        // digits.
        Screens.row(list, 3).itemView.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("classic04.mp3", intent.getStringExtra("item_id"));
    }

    @Test
    public void bannersLoadAndTheThirdResumeLoadsAnInterstitialThatTheNextShows() {
        // The resume count is static, so it is set to a known value before the activity is built.
        MainActivity.resumeCount = 1;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity list = controller.get();
        assertTrue(((BannerAdView) list.bannerContainer.getChildAt(0)).loaded);
        controller.pause().resume();
        // One pause and resume after setup is not yet enough to load an interstitial.
        assertNull(list.interstitialAd);
        controller.pause().resume();
        // The next resume loads the interstitial without showing it, and the one after that shows
        // it.
        assertFalse(list.interstitialAd.shown);
        controller.pause().resume();
        assertTrue(list.interstitialAd.shown);

        Intent intent = new Intent(list, DetailActivity.class).putExtra("item_id", "classic01.mp3");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // The detail screen adds its own banner to its container and loads it as well.
        assertTrue(((BannerAdView) detail.mBannerContainer.getChildAt(0)).loaded);
    }
}

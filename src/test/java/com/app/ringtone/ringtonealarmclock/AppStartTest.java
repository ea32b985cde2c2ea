/*
 * Robolectric tests of start-up and the first screen. They check that MyApplication seeds 5 tokens
 * only when none are stored, creates its two folders and starts the ads SDK; that FirstActivity's
 * icon opens the category list; and that its menu opens PrivacyPolicy with the expected HTML.
 */
package com.app.ringtone.ringtonealarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startSeedsTokensOnceAndTheIconOpensTheCategories() {
        // Robolectric creates the application before the test body, so its onCreate has already
        // run once.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // -1 as the default tells a seeded value apart from a missing one.
        assertEquals(5, app.preferences.getInt("TOKENS_KEY", -1));
        assertTrue(app.tonesDir.isDirectory() && app.tempDir.isDirectory());
        assertTrue(MobileAds.initialized);
        // Storing 2 and running onCreate again checks that the seed never overwrites an existing
        // count: 2 stays 2 instead of becoming 5.
        app.preferences.edit().putInt("TOKENS_KEY", 2).apply();
        app.onCreate();
        assertEquals(2, app.preferences.getInt("TOKENS_KEY", -1));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, launch).setup().get();
        first.findViewById(R.id.app_icon).performClick();
        // getNextStartedActivity returns the intent the click started without running that screen.
        assertEquals(CategoryActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMenuOpensThePrivacyPolicy() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        shadowOf(first).clickMenuItem(R.id.privacy_webview);
        Intent intent = shadowOf(first).getNextStartedActivity();
        assertEquals(PrivacyPolicy.class.getName(), intent.getComponent().getClassName());

        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class, intent).setup().get();
        // getLastLoadData gives the HTML the screen passed to the WebView; checking its first and
        // last elements pins the order of the parts.
        String html = shadowOf((WebView) policy.findViewById(R.id.privacy_webview)).getLastLoadData().data;
        assertTrue(html.startsWith("<h1>" + policy.getString(R.string.privacy_heading) + "</h1>"));
        assertTrue(html.endsWith("<p>" + policy.getString(R.string.privacy_line4) + "</p>"));
    }
}

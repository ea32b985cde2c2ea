/*
 * Tests the category screen both as a normal entry and as the system ringtone picker, following
 * each tap into MainActivity with the intent the tap produced.
 */
package com.app.ringtone.ringtonealarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Test
    public void aCategoryTapOpensItsTones() {
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // isSelectMode is static, so this holds only because creating the screen without the
        // picker action resets it after another test set it.
        assertFalse(CategoryActivity.isSelectMode);
        ListView list = Screens.categoryList(categories);
        // Expects the test resources to define two categories.
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        Intent intent = shadowOf(categories).getNextStartedActivity();
        // The tapped index travels as wallposition; -1 would mean the extra is missing.
        assertEquals(1, intent.getIntExtra("wallposition", -1));

        // MainActivity is built from the captured intent, as the system would start it.
        MainActivity tones = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The list's title must be the tapped category's title, and its three tones start with
        // alarm01.mp3.
        assertEquals(list.getAdapter().getItem(1), tones.getTitle().toString());
        assertEquals(3, tones.adapter.getItemCount());
        assertEquals("alarm01.mp3", tones.tones.get(0).fileName);
    }

    @Test
    public void asTheRingtonePickerTheSelectedToneGoesBackToTheCaller() throws Exception {
        Intent picker = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class, picker).setup().get();
        assertTrue(CategoryActivity.isSelectMode && CategoryActivity.hideHomeAsUp);
        shadowOf(Screens.categoryList(categories)).performItemClick(0);
        Intent intent = shadowOf(categories).getNextStartedActivity();
        // The flag must be set so MainActivity's result reaches the picker's caller, and the
        // category screen must finish to leave the chain.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(categories.isFinishing());

        Screens.mediaStore();
        Screens.downloaded("classic01.mp3");
        MainActivity tones = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Screens.row(tones, 0).selectButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(tones).getResultCode());
        // Only a non-null URI is checked here, not its exact form.
        Uri picked = shadowOf(tones).getResultIntent().getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        assertNotNull(picked);
        assertTrue(tones.isFinishing());
    }
}

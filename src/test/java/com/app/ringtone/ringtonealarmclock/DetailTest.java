/*
 * Robolectric tests of DetailActivity, reached the way a user reaches it: the first category's
 * list opens, row 0 is tapped, and the detail screen is built from the intent that tap started.
 * They cover set-as with the confirm dialog, the write-settings grant path, assigning to a picked
 * contact through a fake contacts provider, sharing as a stream, going up to the list, and the
 * permission-result check. Static fields on the nested provider and shadow carry out what the code
 * under test passed to them.
 */
package com.app.ringtone.ringtonealarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * Rebuilt before each test by openTheFirstTonesDetail.
     */
    private DetailActivity detail;

    /** The host's contacts provider: one contact, and the values its last update wrote. */
    public static class Contacts extends ContentProvider {
        /**
         * Static so the test can read what the Robolectric-created provider received; it holds
         * only the last update's values.
         */
        static ContentValues updated;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever columns are asked for, the single row holds 7, "Ann" and 1 in that order,
            // so the query's projection order decides which column gets which value.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{7, "Ann", 1});
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Returning 1 reports one changed row.
            updated = values;
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void openTheFirstTonesDetail() throws Exception {
        Screens.mediaStore();
        Screens.downloaded("classic01.mp3");
        MainActivity list = Screens.openList(0);
        // A row tap on the first tone starts DetailActivity with its file name; that captured
        // intent builds the detail screen.
        Screens.row(list, 0).itemView.performClick();
        detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void setAsRingtoneNotificationOrAlarmAsksThenSetsTheDefault() {
        // Each pair is the row to tap and the RingtoneManager type whose default it must change.
        int[][] rows = {{R.id.standard_linearlayout, RingtoneManager.TYPE_RINGTONE},
                {R.id.notification_linearlayout, RingtoneManager.TYPE_NOTIFICATION},
                {R.id.alarm_linearlayout, RingtoneManager.TYPE_ALARM}};
        for (int[] row : rows) {
            detail.findViewById(row[0]).performClick();
            // The set-as row opens a dialog first; the default changes only after its positive
            // button.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screens.idle();
            // Reading the default back per type shows each row set its own type, not the ringtone
            // every time.
            assertEquals(detail.ringtone.getRingtoneUri(), RingtoneManager.getActualDefaultRingtoneUri(detail, row[1]));
        }
    }

    @Test
    public void withoutTheGrantItOpensTheGrantScreen() {
        // Denying the write-settings app op makes the app see no grant to change system settings.
        shadowOf(detail.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), detail.getPackageName(), AppOpsManager.MODE_ERRORED);
        detail.findViewById(R.id.standard_linearlayout).performClick();
        // The grant screen is started from the application context, so it is looked up on the
        // application's shadow, not the activity's.
        Intent grant = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.getAction());
        // The user also gets a toast with the permission_error text.
        assertEquals(detail.getString(R.string.permission_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedContactGetsTheToneAsItsRingtone() {
        // Registers the fake provider under the contacts authority, so the app's contact query and
        // update reach it.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        detail.findViewById(R.id.contact_linearlayout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // -1 is Activity.RESULT_OK; the data URI names contact 7, the id the fake provider
        // returns.
        shadowOf(detail).receiveResult(pick.intent, -1, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        // custom_ringtone must hold the tone's URI as text, and the toast appends the contact name
        // read by the query.
        assertEquals(detail.ringtone.getRingtoneUri().toString(), Contacts.updated.getAsString("custom_ringtone"));
        assertEquals(detail.getString(R.string.ringtone_assigned_to_contact) + "Ann", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheToneAsStream() {
        detail.findViewById(R.id.share_linearlayout).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is wrapped in a chooser and taken back out through EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(detail.ringtone.getRingtoneUri(), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The system's part of going up: it receives the parent's intent. */
    @Implements(Activity.class)
    public static class Up extends ShadowActivity {
        /**
         * Static so the test can read the intent after the shadow instance handled it.
         */
        static Intent intent;

        @Implementation
        protected boolean navigateUpTo(Intent upIntent) {
            // Returning true reports the navigation as done without leaving the activity.
            intent = upIntent;
            return true;
        }
    }

    /**
     * Up replaces Activity's shadow for this test only, so navigateUpTo records the intent instead
     * of navigating.
     */
    @Test
    @Config(shadows = Up.class)
    public void upReturnsToTheList() {
        // clickMenuItem returns true when the activity handled the item.
        assertTrue(shadowOf(detail).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), Up.intent.getComponent().getClassName());
        // CLEAR_TOP makes the system return to the list already in the stack rather than open a
        // second one.
        assertTrue((Up.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void allGrantedNeedsOneToFourGrants() {
        assertTrue(DetailActivity.allGranted(new int[]{0}));
        assertTrue(DetailActivity.allGranted(new int[]{0, 0, 0, 0}));
        // An empty array counts as not granted, which is what a cancelled permission request
        // delivers.
        assertFalse(DetailActivity.allGranted(new int[]{}));
        assertFalse(DetailActivity.allGranted(new int[]{0, -1, 0}));
        assertFalse(DetailActivity.allGranted(new int[]{0, 0, 0, 0, 0}));
    }
}

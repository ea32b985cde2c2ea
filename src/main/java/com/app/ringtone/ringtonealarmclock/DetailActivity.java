/*
 * Shows one ringtone looked up by the "item_id" intent extra and lets the user play it, set it as
 * the standard, alarm or notification tone, assign it to a contact, or share it, while also
 * hosting an adaptive banner ad. onCreate resolves the ToneItem, requests audio focus, calls
 * download when the tone is not yet downloaded, and wires click listeners that are handed this
 * activity. Permission results arrive in onRequestPermissionsResult under codes 401 to 405 and
 * resume the matching action. A contact picked under code 400 is written in onActivityResult. The
 * lifecycle methods pause, resume and release the ad, player, receiver and audio focus that
 * onCreate set up.
 */
package com.app.ringtone.ringtonealarmclock;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowMetrics;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NavUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ads.AdRequest;
import ads.AdRequestBuilder;
import ads.AdSize;
import ads.BannerAdView;

import base.BaseActivity;

import catalog.CategoryConfig;

import app.ringtone.list.DownloadCompleteReceiver;
import app.ringtone.list.PlaybackProgressTask;
import app.ringtone.list.ToneItem;
import app.ringtone.list.ConfirmClickListener;
import app.ringtone.list.DetailClickListener;
import app.ringtone.list.CancelClickListener;

public class DetailActivity extends BaseActivity implements AudioManager.OnAudioFocusChangeListener {
    public AudioManager audioManager;
    public BannerAdView mAdView;
    public FrameLayout mBannerContainer;
    public MediaPlayer mediaPlayer;
    public ToneItem ringtone;
    public final Boolean RESTORE_VOLUME = Boolean.FALSE;
    public int pendingFocusState = 0;
    public int savedVolume = 3;
    public ImageButton playButton = null;
    public ProgressBar playProgressBar = null;

    public final Handler handler = new Handler();
    public final PlaybackProgressTask pendingTask = new PlaybackProgressTask(10, this);
    public final DownloadCompleteReceiver broadcastReceiver = new DownloadCompleteReceiver(3, this);

    /**
     * Copies the ToneItem's display state onto the views: progressVisibility goes to the spinner
     * and iconResource to the play button. Callers change those two fields first and then call
     * this.
     */
    public final void updatePlayButton() {
        this.playProgressBar.setVisibility(this.ringtone.progressVisibility);
        this.playButton.setImageResource(this.ringtone.iconResource);
    }

    /**
     * Frees the player and clears the field. A second call, as when onPause runs before onDestroy,
     * therefore does nothing.
     */
    public final void releasePlayer() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            if (RESTORE_VOLUME.booleanValue()) {
                AudioManager audioManager = (AudioManager) MyApplication.getInstance().getSystemService("audio");
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, this.savedVolume, 0);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_detail);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // When the lookup yields null, the content layout is hidden below and no action listeners
        // are attached, so later handlers that use ringtone are never reached from this screen.
        this.ringtone = MainActivity.findRingtoneByKey(getIntent().getStringExtra("item_id"));
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus taken here is released in onDestroy. Losing it in between triggers
        // onAudioFocusChange, which pauses playback.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        CategoryConfig catalog = CategoryConfig.getInstance();
        setTitle(catalog.categories.get(catalog.selectedIndex).title);
        this.playButton = (ImageButton) findViewById(R.id.playButton);
        this.playProgressBar = (ProgressBar) findViewById(R.id.playProgressBar);
        this.playButton.setOnClickListener(new DetailClickListener(this, 0));
        this.mBannerContainer = (FrameLayout) findViewById(R.id.detail_banner_view);
        this.mAdView = new BannerAdView(this);
        this.mAdView.setAdUnitId(getString(R.string.detail_banner_id));
        this.mBannerContainer.addView(this.mAdView);
        AdRequest adRequest = new AdRequest(new AdRequestBuilder(10));
        int sdkInt = Build.VERSION.SDK_INT;
        WindowMetrics currentWindowMetrics = sdkInt >= 30 ? getWindowManager().getCurrentWindowMetrics() : null;
        Rect rect = sdkInt >= 30 ? currentWindowMetrics.getBounds() : null;
        // Before layout the container usually reports a width of 0, so the pixel width is taken
        // from the window instead.
        float width = this.mBannerContainer.getWidth();
        if (width == 0.0f) {
            // Window bounds are only available from API 30; fall back to the display width
            width = rect != null ? rect.width() : getResources().getDisplayMetrics().widthPixels;
        }
        // Adaptive banner widths are given in dp. For example, a 1080 px width at density 3.0
        // gives 360.
        int adSize = (int) (width / getResources().getDisplayMetrics().density);
        this.mAdView.setAdSize(AdSize.anchoredAdaptive(this, adSize));
        this.mAdView.loadAd(adRequest);
        if (this.ringtone != null) {
            // The completion broadcast for this download is picked up by the receiver registered
            // at the end of this method.
            if (!this.ringtone.isDownloaded()) {
                this.ringtone.download();
            }
            ((TextView) findViewById(R.id.ringtone_name_textview)).setText(this.ringtone.title);
            this.ringtone.updateIcon();
            updatePlayButton();
            View contentLayout = findViewById(R.id.contentLayout);
            if (contentLayout != null) {
                contentLayout.setVisibility(View.VISIBLE);
            }
        } else {
            View contentLayout = findViewById(R.id.contentLayout);
            if (contentLayout != null) {
                contentLayout.setVisibility(View.GONE);
            }
        }
        // Listener modes 1 to 5 go on the five action rows only when a tone exists.
        if (this.ringtone != null) {
            ((LinearLayout) findViewById(R.id.standard_linearlayout)).setOnClickListener(new DetailClickListener(this, 1));
            ((LinearLayout) findViewById(R.id.contact_linearlayout)).setOnClickListener(new DetailClickListener(this, 2));
            ((LinearLayout) findViewById(R.id.notification_linearlayout)).setOnClickListener(new DetailClickListener(this, 3));
            ((LinearLayout) findViewById(R.id.alarm_linearlayout)).setOnClickListener(new DetailClickListener(this, 4));
            ((LinearLayout) findViewById(R.id.share_linearlayout)).setOnClickListener(new DetailClickListener(this, 5));
        }
        // Registered on the application-wide LocalBroadcastManager and removed in onDestroy, so it
        // does not keep delivering to this activity after it is destroyed.
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).registerReceiver(this.broadcastReceiver, new IntentFilter("DOWNLOAD_COMPLETE_NOTIFICATION"));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).unregisterReceiver(this.broadcastReceiver);
        // Releases the focus requested in onCreate.
        this.audioManager.abandonAudioFocus(this);
        releasePlayer();
        if (this.mAdView != null) {
            this.mAdView.release();
        }
    }

    @Override
    public final void onPause() {
        if (this.mAdView != null) {
            this.mAdView.pause();
        }
        // The player is released, not just paused, so mediaPlayer is null when the activity
        // resumes.
        if (this.mediaPlayer != null) {
            releasePlayer();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        if (this.mAdView != null) {
            this.mAdView.resume();
        }
        super.onResume();
    }

    /**
     * Returns true only when the array holds one to four results and every one equals 0, which is
     * PERMISSION_GRANTED. An empty array or one longer than four yields false. For example, {0,
     * -1} fails the length-2 check and returns false.
     */
    public static boolean allGranted(int[] iArr) {
        if (iArr.length == 1 && iArr[0] == 0) {
            return true;
        }
        if (iArr.length == 2 && iArr[0] == 0 && iArr[1] == 0) {
            return true;
        }
        if (iArr.length == 3 && iArr[0] == 0 && iArr[1] == 0 && iArr[2] == 0) {
            return true;
        }
        return iArr.length == 4 && iArr[0] == 0 && iArr[1] == 0 && iArr[2] == 0 && iArr[3] == 0;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Every item but home goes to the default handling.
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        // The parent comes from the manifest's declared parent. CLEAR_TOP with SINGLE_TOP brings
        // back an existing parent instance instead of stacking a new one.
        Intent intent = NavUtils.getParentActivityIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NavUtils.navigateUpTo(this, intent);
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Codes 401 to 405 resume the action that asked for permission. A denial or an unknown
        // code ends without any message.
        switch (i) {
            default:
                return;
            case 401:
                if (allGranted(iArr)) {
                    // Opens the contacts picker under code 400, which onActivityResult handles.
                    Intent intent = new Intent("android.intent.action.PICK");
                    intent.setType("vnd.android.cursor.dir/contact");
                    startActivityForResult(intent, 400);
                    return;
                }
                return;
            case 402:
                if (allGranted(iArr)) {
                    assignRingtone("standard");
                    return;
                }
                return;
            case 403:
                if (allGranted(iArr)) {
                    assignRingtone("alarm");
                    return;
                }
                return;
            case 404:
                if (allGranted(iArr)) {
                    assignRingtone("notification");
                    return;
                }
                return;
            case 405:
                if (allGranted(iArr)) {
                    shareRingtone();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only a successful pick from that picker is handled; a cancelled picker or any other
        // request code is ignored.
        if (i != 400 || i2 != RESULT_OK) {
            return;
        }
        Uri data = intent.getData();
        try {
            // The picked URI's last segment is written as the raw_contact_id value. The query
            // reads the contact's _id and display name from the first row.
            String lastPathSegment = data.getLastPathSegment();
            Cursor query = getContentResolver().query(data, new String[]{"_id", "display_name", "has_phone_number"}, null, null, null);
            query.moveToFirst();
            String string2 = query.getString(query.getColumnIndexOrThrow("_id"));
            String string3 = query.getString(query.getColumnIndexOrThrow("display_name"));
            Uri withAppendedPath = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, string2);
            query.close();
            ContentValues contentValues = new ContentValues();
            Uri ringtoneUri = this.ringtone.getRingtoneUri();
            contentValues.put("raw_contact_id", lastPathSegment);
            contentValues.put("custom_ringtone", ringtoneUri.toString());
            // Sets custom_ringtone on the contact's URI to the tone's URI string. Any failure
            // along the way, such as a null cursor or an empty result, is caught below and its
            // message shown.
            getContentResolver().update(withAppendedPath, contentValues, "_id=" + string2, null);
            Toast.makeText(this, getString(R.string.ringtone_assigned_to_contact) + string3, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps the tone type to request code 402, 403 or 404. onRequestPermissionsResult calls back
     * here with the same type once that code is granted. Any other string returns with no effect.
     */
    public final void assignRingtone(String str) {
        int requestCode;
        switch (str) {
            case "alarm":
                requestCode = 403;
                break;
            case "notification":
                requestCode = 404;
                break;
            case "standard":
                requestCode = 402;
                break;
            default:
                return;
        }
        Context context = MyApplication.getInstance();
        // Setting system ringtones needs the "modify system settings" grant on API 23+
        Boolean canWriteSettings;
        // Without the grant, the system settings screen for this package is opened and the method
        // ends at the permission_error toast. The action is not retried here after the user
        // returns.
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(this)) {
                canWriteSettings = Boolean.TRUE;
            } else {
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                intent.setData(Uri.parse("package:" + getPackageName()));
                // NEW_TASK is required because the start goes through the application context, not
                // this activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                canWriteSettings = Boolean.FALSE;
            }
        } else {
            canWriteSettings = Boolean.TRUE;
        }
        if (canWriteSettings.booleanValue()) {
            // When checkPermissions returns false, the method also ends at the permission_error
            // toast.
            if (MyApplication.checkPermissions(this, requestCode)) {
                String title;
                String description;
                switch (str) {
                    case "alarm":
                        title = getString(R.string.alarm_dialog_title);
                        description = getString(R.string.alarm_dialog_description);
                        break;
                    case "notification":
                        title = getString(R.string.notification_dialog_title);
                        description = getString(R.string.notification_dialog_description);
                        break;
                    case "standard":
                        title = getString(R.string.standard_dialog_title);
                        description = getString(R.string.standard_dialog_description);
                        break;
                    default:
                        return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(title);
                builder.setMessage(description);
                builder.setPositiveButton(android.R.string.yes, new ConfirmClickListener(0, this, str));
                CancelClickListener cancelClickListener = new CancelClickListener(0, this);
                builder.setNegativeButton(android.R.string.no, cancelClickListener);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.show();
                return;
            }
        }
        Toast.makeText(MyApplication.getInstance(), R.string.permission_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Offers the tone's URI as an audio/mp3 stream through the system chooser. If getRingtoneUri
     * or startActivity throws, the message is appended to share_failed and shown in a toast.
     */
    public final void shareRingtone() {
        try {
            Uri ringtoneUri = this.ringtone.getRingtoneUri();
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("audio/mp3");
            intent.putExtra("android.intent.extra.STREAM", ringtoneUri);
            startActivity(Intent.createChooser(intent, getString(R.string.share_title)));
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.share_failed) + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onAudioFocusChange(int i) {
        // Focus-loss codes (LOSS, LOSS_TRANSIENT, LOSS_TRANSIENT_CAN_DUCK) are negative, so any of
        // them pauses playback. A positive gain code does not resume it.
        if (i <= 0) {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                ToneItem ringtone = this.ringtone;
                mediaPlayer.pause();
                // Resetting the tone to a play icon with no spinner before updatePlayButton keeps
                // the button in step with the paused player.
                ringtone.progressVisibility = View.GONE;
                ringtone.iconResource = R.drawable.play;
                updatePlayButton();
            }
        }
    }
}

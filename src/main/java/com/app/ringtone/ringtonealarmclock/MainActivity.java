/*
 * Shows the ringtone list of one category, read from a JSON asset, together with a volume slider,
 * a banner, a token counter and interstitial and rewarded ads. onCreate reads the asset picked by
 * the intent's position into tones and seeds unlock flags for the tones past the free ones. It
 * then hands the list to RingtoneAdapter and starts the ad loads. The adapter's playback is
 * stopped on back, pause and destroy, and when audio focus is lost. The token count lives in the
 * shared preferences under TOKENS_KEY and is read each time the menu is prepared; at zero tokens
 * the menu item opens a dialog with OK and cancel buttons. The static instance lets other classes
 * reach the latest created activity and its tones.
 */
package com.app.ringtone.ringtonealarmclock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowMetrics;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import rewarded.RewardedAd;

import base.BaseActivity;

import catalog.CategoryConfig;
import catalog.CategoryItem;
import catalog.DismissListener;
import catalog.InterstitialCallback;
import catalog.OkListener;
import catalog.RewardedCallback;
import app.ringtone.list.RingtoneAdapter;
import catalog.ScrollListener;
import app.ringtone.list.ToneItem;
import catalog.VolumeChangeListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import ads.AdRequest;
import ads.AdRequestBuilder;
import ads.AdSize;
import ads.BannerAdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adconfig.AdConfig;

import interstitial.InterstitialAd;

import compat.ContextHelper;

import dialog.DialogBuilder;
import dialog.DialogButtonListener;

public class MainActivity extends BaseActivity implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Set to the activity in onCreate and not cleared anywhere in this class, so it refers to the
     * latest created MainActivity.
     */
    public static MainActivity instance;

    /**
     * Static, so the count carries over between activity instances in the same process; starting
     * at 1 makes the third resume the first that reaches the ad branch in onResume.
     */
    public static int resumeCount = 1;

    public final ArrayList<ToneItem> tones = new ArrayList<>();
    public RingtoneAdapter adapter;
    public TextView volumeText;
    public AudioManager audioManager = null;
    public RewardedAd rewardedAd;
    public BannerAdView bannerView;
    /**
     * Index into CategoryConfig.categories, taken from the "wallposition" extra with a default of
     * 0; it picks the JSON asset that readRingtoneJson opens.
     */
    public int categoryPosition = 0;
    /**
     * Tones at indices below this are free; those from index 60 on get an unlock flag in the
     * preferences.
     */
    public final int freeTonesCount = 60;
    public FrameLayout bannerContainer;
    /**
     * Cached copy of the TOKENS_KEY preference, refreshed only in onPrepareOptionsMenu.
     */
    public int tokens;
    public MenuItem tokensItem;
    public InterstitialAd interstitialAd;

    public static synchronized MainActivity getInstance() {
        return instance;
    }

    /**
     * Linear search on the file name, so the key must include the extension, e.g. "12.mp3";
     * returns the first match or null. Needs instance to be set, because it is dereferenced
     * without a check.
     */
    public static ToneItem findRingtoneByKey(String key) {
        MainActivity main = MainActivity.getInstance();
        for (ToneItem o : main.tones) {
            if (o != null && o.fileName.equals(key)) {
                return o;
            }
        }
        return null;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Audio focus losses are negative (AUDIOFOCUS_LOSS is -1, the transient losses -2 and -3)
        // and gains are positive, so any loss resets the playing row; the player null check skips
        // this when nothing has played yet.
        if (focusChange <= 0) {
            if (adapter.player != null) {
                adapter.resetItem(adapter.playingPosition);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Stops the sound before the activity closes, so it does not keep playing after the user
        // leaves.
        adapter.stopPlayback();
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any other setup, so helpers such as findRingtoneByKey can reach this activity
        // while it is being built.
        MainActivity.instance = this;
        setContentView(R.layout.activity_main);

        categoryPosition = getIntent().getIntExtra("wallposition", 0);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Requests focus for the music stream so that onAudioFocusChange is called when another
        // app takes it; the focus is given back in onDestroy.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(!CategoryActivity.hideHomeAsUp);
        }

        CategoryConfig config = CategoryConfig.getInstance();
        // The title uses selectedIndex, while the list content uses categoryPosition from the
        // intent.
        CategoryItem item = config.categories.get(config.selectedIndex);
        setTitle(item.title);

        volumeText = (TextView) findViewById(R.id.textview3);
        // A failure anywhere in the slider setup is logged and the rest of onCreate still runs.
        try {
            SeekBar bar = (SeekBar) findViewById(R.id.seekBar1);
            bar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            bar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            bar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY));
            bar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

            double mVolumeR = (double) (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            double maxVolume = (double) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            // Percent of the maximum, rounded up: volume 7 of a maximum of 15 gives 46.67, ceil
            // gives 47.0, and the text shows "47.0 %" because the value is a double.
            double mVolumeBar = mVolumeR / maxVolume * 100;
            double volumeUp = Math.ceil(mVolumeBar);

            volumeText.setText(volumeUp + " %");
            bar.setOnSeekBarChangeListener(new VolumeChangeListener(this));


        } catch (Exception e) {
            e.printStackTrace();
        }

        RecyclerView rv = (RecyclerView) findViewById(R.id.recycler_view);
        rv.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        // A missing asset leaves the list empty. A malformed entry stops parsing at that entry,
        // and the tones added before it stay in the list.
        try {
            String json = readRingtoneJson();
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);

                String id = o.getString("id");
                String name = o.getString("name");
                // The id is the preference key (the unlock flag); the lookup key is the id plus
                // ".mp3", e.g. id "12" becomes "12.mp3".
                String fileName = id + ".mp3";
                // The duration is kept as its raw string.
                String rawLength = o.getString("duration");
                tones.add(new ToneItem(id, name, fileName, rawLength));
            }

        } catch (IOException | JSONException e) {
            Log.e(MainActivity.class.getName(), "Unable to parse JSON file.", e);
        }

        // Tones past the free ones get an initial false flag in the preferences.
        MyApplication app = MyApplication.getInstance();
        SharedPreferences sharedPreferences = app.preferences;
        // The loop starts at the free count, so with 60 or fewer tones no flags are written. The
        // contains check keeps any stored flag, so a tone already set to true is not reset to
        // false on the next start.
        for (int i = freeTonesCount; i < tones.size(); i++) {
            ToneItem ringtone = tones.get(i);
            if (!sharedPreferences.contains(ringtone.key)) {
                sharedPreferences.edit().putBoolean(ringtone.key, false).apply();
            }
        }

        adapter = new RingtoneAdapter(this, tones);
        rv.setAdapter(adapter);
        // The scroll listener gets this activity.
        rv.addOnScrollListener(new ScrollListener(this));

        loadRewardedAd();

        bannerContainer = (FrameLayout) findViewById(R.id.main_banner_view);
        this.bannerView = new BannerAdView(this);
        bannerView.setAdUnitId(getString(R.string.main_banner_id));

        bannerContainer.addView(this.bannerView);
        AdRequest adRequest = new AdRequest(new AdRequestBuilder(10));

        // Banner width: the container width, or the window width while the container is not laid out yet.
        int sdkInt = Build.VERSION.SDK_INT;
        WindowMetrics windowMetrics = sdkInt >= 30 ? getWindowManager().getCurrentWindowMetrics() : null;
        Rect bounds = sdkInt >= 30 ? windowMetrics.getBounds() : null;
        float adWidthPixels = bannerContainer.getWidth();
        if (adWidthPixels == 0.0F) {
            // On API 30 and above the current window bounds are used; older versions fall back to
            // the display metrics width.
            adWidthPixels = bounds != null ? bounds.width() : getResources().getDisplayMetrics().widthPixels;
        }
        // The adaptive size is given in dp, so pixels are divided by density: 1080 px at density
        // 2.75 gives 392.7, truncated to 392.
        AdSize adSize = AdSize.anchoredAdaptive(this,
                (int) (adWidthPixels / getResources().getDisplayMetrics().density));
        this.bannerView.setAdSize(adSize);
        this.bannerView.loadAd(adRequest);

        // Builds an ad configuration and reads it; the results are not used.
        AdConfig adConfig = new AdRequestBuilder(10).config;
        Date birthday = adConfig.birthday;
        Collections.unmodifiableSet(adConfig.keywords);
        Collections.unmodifiableMap(adConfig.extras);
        Collections.unmodifiableSet(adConfig.testDevices);
        Collections.unmodifiableSet(adConfig.exclusions);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Kept so onPrepareOptionsMenu can put the token count into its title.
        tokensItem = menu.findItem(R.id.menu_tokens);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.bannerView != null) {
            this.bannerView.release();
        }
        // Releases the focus requested in onCreate, so this activity no longer gets focus changes.
        audioManager.abandonAudioFocus(this);
        adapter.stopPlayback();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_tokens) {
            // tokens holds the value read in the last onPrepareOptionsMenu. The dialog opens only
            // at zero and only on API 23 and above; the item is passed to the superclass in every
            // case.
            if (this.tokens == 0) {
                if (Build.VERSION.SDK_INT >= 23) {
                    showOutOfTokensDialog();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        if (this.bannerView != null) {
            this.bannerView.pause();
        }
        // Stops the sound whenever the activity leaves the foreground.
        adapter.stopPlayback();
        super.onPause();
    }


    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        if (tokensItem != null) {
            // The default of 5 matches the value MyApplication writes on first start.
            this.tokens = MyApplication.getInstance().preferences.getInt("TOKENS_KEY", 5);

            // The title is the tokens string, then " :", then the count.
            tokensItem.setTitle(getString(R.string.tokens) + " :" + String.valueOf(tokens));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Rebinds every row on each resume.
        adapter.notifyDataSetChanged();
        if (this.bannerView != null) {
            this.bannerView.resume();
        }
        // From the third resume on, load an interstitial or show the loaded one.
        if (resumeCount >= 3) {
            if (this.interstitialAd == null) {
                AdRequest adRequest = new AdRequest(new AdRequestBuilder(10));
                InterstitialCallback listener = new InterstitialCallback(this);
                InterstitialAd.load(this, getString(R.string.interstitial_id), adRequest, listener);
            } else {
                this.interstitialAd.show(this);
                resumeCount = 0;
            }
        }
        resumeCount++;
    }

    /**
     * Starts a rewarded ad load; the result goes to RewardedCallback, which is given this
     * activity.
     */
    public final void loadRewardedAd() {
        AdRequest adRequest = new AdRequest(new AdRequestBuilder(10));
        RewardedCallback loadCallback = new RewardedCallback(this);
        RewardedAd.load(this, getString(R.string.rewarded_id), adRequest, loadCallback);
    }

    /**
     * Reads assets/<assetName>.json for the category at categoryPosition into one string. readLine
     * drops line breaks, so the lines are joined without separators. The stream is closed in
     * finally whether the read succeeds or fails, and an IOException, such as a missing asset,
     * reaches the caller.
     */
    public final String readRingtoneJson() throws IOException {
        StringBuilder s = new StringBuilder();
        InputStream is = null;
        try {
            CategoryConfig config = CategoryConfig.getInstance();
            CategoryItem item = config.categories.get(categoryPosition);

            is = getAssets().open(item.assetName + ".json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                s.append(line);
            }
        } finally {
            if (is != null) {
                is.close();
            }
        }
        return new String(s);
    }


    public final void showOutOfTokensDialog() {
        // Starts a rewarded ad load if none is held.
        if (this.rewardedAd == null) {
            loadRewardedAd();
        }
        DialogBuilder dialogBuilder = new DialogBuilder(this);

        final CharSequence title = dialogBuilder.root.getContext().getString(R.string.out_of_tokens_title);
        final TextView titleView = dialogBuilder.titleView;
        if (titleView != null) {
            titleView.setText(title);
        }

        final CharSequence message = dialogBuilder.root.getContext().getString(R.string.win_tokens_message);
        final TextView contentView = dialogBuilder.messageView;
        if (contentView != null) {
            contentView.setText(message);
        }

        final View backgroundView = dialogBuilder.backgroundView;
        if (backgroundView != null) {
            final Drawable background = backgroundView.getBackground();
            // SRC_IN paints the background in the info colour while keeping the drawable's shape;
            // the two buttons below are tinted the same way.
            background.setColorFilter(ContextHelper.colorOf(dialogBuilder.context, R.color.dialogInfoBackgroundColor), PorterDuff.Mode.SRC_IN);
        }




        final int iconResId = R.drawable.ic_dialog_info;
        dialogBuilder.setIcon(iconResId);


        // Lets the back key close the dialog.
        dialogBuilder.dialog.setCancelable(true);

        CharSequence text = this.getString(R.string.button_ok);
        final Button b3Button = dialogBuilder.okButton;
        if (b3Button != null) {
            b3Button.setText(text);
            b3Button.setVisibility(View.VISIBLE);
        }

        if (b3Button != null) {
            final Drawable background = b3Button.getBackground();
            background.setColorFilter(ContextHelper.colorOf(dialogBuilder.context, R.color.dialogInfoBackgroundColor), PorterDuff.Mode.SRC_IN);
        }



        OkListener okListener = new OkListener(this);
        // OK goes through DialogButtonListener with OkListener and index 0; the cancel button
        // below uses DismissListener with index 1.
        b3Button.setOnClickListener(new DialogButtonListener(dialogBuilder, okListener, 0));

        text = this.getString(R.string.button_cancel);
        final Button b2Button = dialogBuilder.cancelButton;
        if (b2Button != null) {
            b2Button.setText(text);
            b2Button.setVisibility(View.VISIBLE);
        }

        if (b2Button != null) {
            final Drawable background = b2Button.getBackground();
            background.setColorFilter(ContextHelper.colorOf(dialogBuilder.context, R.color.dialogInfoBackgroundColor), PorterDuff.Mode.SRC_IN);
        }

        DismissListener dismissListener = new DismissListener();
        b2Button.setOnClickListener(new DialogButtonListener(dialogBuilder, dismissListener, 1));

        try {
            // The dialog is not shown over an activity that is finishing. Any other failure while
            // showing it is caught and logged.
            if (dialogBuilder.context instanceof Activity) {
                if (!((Activity) dialogBuilder.context).isFinishing()) {
                    dialogBuilder.dialog.show();
                }
            } else {
                dialogBuilder.dialog.show();
            }
        } catch (Exception e) {
            Log.e("[AwSDialog:showAlert]", "Erro ao exibir alert");
        }
    }

}

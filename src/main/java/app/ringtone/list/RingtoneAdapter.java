/*
 * Shows a list of ToneItem rows in a RecyclerView, plays one tone at a time through a single
 * MediaPlayer, and spends stored tokens to unlock tones. Binding a row starts the download of a
 * missing file and draws the row from the item's own iconResource and progressVisibility, which
 * play(), pause() and ToneItem.updateIcon() change; resetItem() then calls notifyItemChanged() so
 * the row is bound again with the new state. Unlock flags and the token count live in the shared
 * preferences, and the constructor registers a local receiver for DOWNLOAD_COMPLETE_NOTIFICATION
 * that stays registered until the adapter leaves its RecyclerView.
 */
package app.ringtone.list;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ringtone.ringtonealarmclock.CategoryActivity;
import com.app.ringtone.ringtonealarmclock.MainActivity;
import com.app.ringtone.ringtonealarmclock.MyApplication;
import com.app.ringtone.ringtonealarmclock.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public final class RingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so one value is shared by every adapter instance.
     */
    public static ToneItem activeTone;
    public final MainActivity activity;
    /**
     * Raw list of ToneItem objects; each access casts, so an element of any other type fails with
     * a ClassCastException when its row is bound.
     */
    public final List tones;
    /**
     * The one MediaPlayer for the whole list; releasePlayer() sets it back to null, which
     * stopPlayback() reads as nothing playing.
     */
    public MediaPlayer player;
    public ToneItem selectedTone;
    public final SharedPreferences prefs;
    /**
     * Alarm-stream volume that releasePlayer() puts back when muteWhilePlaying is set; play()
     * overwrites the starting 3 with the volume it finds before raising it.
     */
    public int savedVolume;
    /**
     * When true, play() routes audio through the alarm stream at its maximum volume instead of
     * using MediaPlayer.create().
     */
    public final Boolean muteWhilePlaying;

    /**
     * Progress bar of a row bound while its item shows progress; each such bind overwrites it, so
     * it follows the most recently bound playing row.
     */
    public ProgressBar currentProgressBar;
    public final Handler handler;
    public final PlaybackProgressTask refreshRunnable;
    public final DownloadCompleteReceiver downloadReceiver;
    /**
     * Row index that stopPlayback() resets; it has to name the row whose tone the player holds.
     */
    public int playingPosition;

    public RingtoneAdapter(MainActivity activity, ArrayList arrayList) {
        prefs = MyApplication.getInstance().preferences;
        savedVolume = 3;
        muteWhilePlaying = Boolean.FALSE;
        currentProgressBar = null;
        handler = new Handler();
        refreshRunnable = new PlaybackProgressTask(11, this);
        downloadReceiver = new DownloadCompleteReceiver(4, this);
        this.activity = activity;
        // The list is kept by reference, so later changes to it show once the adapter is notified.
        this.tones = arrayList;
        // The receiver registered here is unregistered in onDetachedFromRecyclerView(); each adapter instance registers it
        // once.
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).registerReceiver(downloadReceiver, new IntentFilter("DOWNLOAD_COMPLETE_NOTIFICATION"));

    }

    // Spends one token to unlock the tone stored under the given key
    public static boolean consumeToken(RingtoneAdapter ringtoneAdapter, String key) {
        SharedPreferences sharedPreferences = ringtoneAdapter.prefs;
        // A missing count reads as 5, so a user with no stored count starts with five tokens.
        int tokens = sharedPreferences.getInt("TOKENS_KEY", 5);
        MainActivity mainActivity = ringtoneAdapter.activity;
        // With no tokens left nothing is written; the dialog appears only on API 23 and above, and
        // false tells the caller the tone stays locked.
        if (tokens <= 0) {
            if (Build.VERSION.SDK_INT >= 23) {
                mainActivity.showOutOfTokensDialog();
            }
            return false;
        }
        sharedPreferences.edit().putInt("TOKENS_KEY", tokens - 1).apply();
        // Storing true under the tone's key is what getItemViewType() reads to show the row as regular from then
        // on.
        sharedPreferences.edit().putBoolean(key, true).apply();
        // The shake on the tokens menu item and the menu refresh follow a successful spend so the
        // shown count can update.
        View findViewById = mainActivity.findViewById(R.id.menu_tokens);
        if (findViewById != null) {
            findViewById.startAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.shake));
        }
        mainActivity.invalidateOptionsMenu();
        return true;
    }

    // View type 0 is a regular item, 1 a restricted one
    @Override
    public final int getItemViewType(int i) {
        // The default true means a key with nothing stored reads as regular; only a key stored as
        // false gives view type 1.
        return this.prefs.getBoolean(((ToneItem) this.tones.get(i)).key, true) ? 0 : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        getItemViewType(i);
        RingtoneViewHolder ringtoneViewHolder = (RingtoneViewHolder) holder;
        ToneItem item = (ToneItem) this.tones.get(i);
        // Records the current row index in the item, rewritten on every bind.
        item.position = i;
        // Each bind of a row whose file is missing asks the item to fetch it; download() itself
        // skips the request once the file exists.
        if (!item.isDownloaded()) {
            item.download();
        }
        TextView titleView = ringtoneViewHolder.titleView;
        titleView.setText(item.title);
        String duration = item.duration;
        int minutes = 0;
        int seconds = 0;
        // duration holds whole seconds: "125" gives 2 and 5, shown as "02:05"; text that is not a
        // number leaves both at 0 and shows "00:00".
        try {
            minutes = Integer.parseInt(duration) / 60;
            seconds = Integer.parseInt(duration) % 60;
        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
        }
        NumberFormat numberFormat = new DecimalFormat("00");
        titleView.setText(item.title);
        // The button colour cycles every six rows by position: row 7 gives 7 % 6 = 1, orange.
        int colorIndex = i % 6;
        View selectButton = ringtoneViewHolder.selectButton;
        if (colorIndex == 0) {
            selectButton.setBackgroundResource(R.drawable.icon_blue);
        } else if (colorIndex == 1) {
            selectButton.setBackgroundResource(R.drawable.icon_orange);
        } else if (colorIndex == 2) {
            selectButton.setBackgroundResource(R.drawable.icon_green);
        } else if (colorIndex == 3) {
            selectButton.setBackgroundResource(R.drawable.icon_yellow);
        } else if (colorIndex == 4) {
            selectButton.setBackgroundResource(R.drawable.icon_red);
        } else {
            selectButton.setBackgroundResource(R.drawable.icon_pink);
        }

        String format = numberFormat.format(minutes) + ":" + numberFormat.format(seconds);
        ringtoneViewHolder.descriptionView.setText(format);
        // A row showing progress is taken as the playing one and its bar is kept; any other row is
        // reset by updateIcon() to the stopped state, with play or play_dim depending on whether
        // the file is present.
        if (item.progressVisibility == View.VISIBLE) {
            currentProgressBar = ringtoneViewHolder.progressBar;
        } else {
            item.updateIcon();
        }
        ringtoneViewHolder.progressBar.setVisibility(item.progressVisibility);
        ImageButton playButton = ringtoneViewHolder.playButton;
        playButton.setTag(item);
        playButton.setImageResource(item.iconResource);
        playButton.setOnClickListener(new IconClickListener(3, this));
        int viewType = getItemViewType(i);
        // In select mode the select icon replaces the colour set above, and both the button and
        // the whole row get listeners carrying the item and its view type; the early return keeps
        // the normal row listener from replacing them.
        if (CategoryActivity.isSelectMode) {
            selectButton.setBackgroundResource(R.drawable.ic_select_ringtone);
            selectButton.isClickable();
            selectButton.setOnClickListener(new ToneClickListener(this, item, viewType, 0));
            ringtoneViewHolder.itemView.setOnClickListener(new ToneClickListener(this, item, viewType, 1));
            return;
        }
        ringtoneViewHolder.itemView.setOnClickListener(new ToneClickListener(this, viewType, item));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        // View type 0 inflates the regular layout and any other value the restricted one; both are
        // held by the same RingtoneViewHolder class.
        if (i == 0) {
            View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.recycler_view_item, recyclerView, false);
            return new RingtoneViewHolder(inflate);
        }
        View inflate2 = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.recycler_view_item_restricted, recyclerView, false);
        return new RingtoneViewHolder(inflate2);
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).unregisterReceiver(downloadReceiver);
    }

    @Override
    public final int getItemCount() {
        return tones.size();
    }

    @Override
    public final long getItemId(int i) {
        return -1L;
    }

    public final void play(ToneItem item) {
        // Releasing first keeps a single player alive and, with muteWhilePlaying, puts back the
        // previous volume before it is read again below.
        releasePlayer();
        File localFile = item.getLocalFile();
        if (!muteWhilePlaying) {
            // MediaPlayer.create() returns null when the file cannot be prepared, which the null
            // check below handles.
            player = MediaPlayer.create(MyApplication.getInstance(), Uri.parse(localFile.toString()));
        } else {
            AudioManager audioManager = (AudioManager) MyApplication.getInstance().getSystemService("audio");
            int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
            // The current volume is saved before the alarm stream is raised to its maximum so that
            // releasePlayer() can put it back.
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, streamMaxVolume, 0);
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_ALARM);
            try {
                player.setDataSource(MyApplication.getInstance(), Uri.parse(localFile.toString()));
                player.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        MediaPlayer mediaPlayer = player;
        if (mediaPlayer == null) {
            // The local file could not be played: drop it and download it again
            MyApplication myApplication = MyApplication.getInstance();
            new File(myApplication.tonesDir + "/" + item.fileName).delete();
            item.download();
            return;
        }
        // Playback always starts from the beginning; the item is then marked playing with progress
        // shown and the pause icon, which the row shows on its next bind.
        mediaPlayer.seekTo(0);
        player.start();
        item.progressVisibility = View.VISIBLE;
        item.iconResource = R.drawable.pause;
    }

    public final void pause(ToneItem item) {
        // Only pauses: the player stays loaded until releasePlayer(), and the item goes back to
        // the play icon with progress hidden.
        player.pause();
        item.progressVisibility = View.GONE;
        item.iconResource = R.drawable.play;
    }

    public final void releasePlayer() {
        // The volume is restored before the null check, so it happens even when no player exists.
        if (muteWhilePlaying) {
            ((AudioManager) MyApplication.getInstance().getSystemService("audio")).setStreamVolume(AudioManager.STREAM_ALARM, savedVolume, 0);
        }

        MediaPlayer mediaPlayer = player;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Setting null after release marks that nothing plays, which stopPlayback() checks.
            player = null;
        }
    }

    /**
     * Stops the player and shows the given row stopped.
     */
    public final void resetItem(int position) {
        releasePlayer();
        ((ToneItem) tones.get(position)).updateIcon();
        // Rebinding the row lets its view pick up the stopped state that updateIcon() just set on
        // the item.
        notifyItemChanged(position);
    }

    /**
     * Stops whatever plays and shows its row stopped; nothing happens when nothing plays.
     */
    public final void stopPlayback() {
        if (player != null) {
            resetItem(playingPosition);
        }
    }
}

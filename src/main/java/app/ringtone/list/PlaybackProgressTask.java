/*
 * Polls a MediaPlayer through a Handler every 100 ms, copies its position onto a ProgressBar and
 * notices when playback ended on its own. Each run either reposts itself, or stops and, if the
 * item's bar is still visible, returns the screen to stopped: the detail screen releases its
 * player and refreshes its icon and button, and the list resets the playing row through the
 * adapter. Starting is left to the click listeners, which remove and post the task on the same
 * handler.
 */
package app.ringtone.list;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;

import com.app.ringtone.ringtonealarmclock.DetailActivity;

/**
 * One Runnable for several tasks, chosen by the first argument: 10 follows the detail screen's
 * player, 11 the tone list's. While the tone plays it shows its progress and runs again shortly;
 * once the tone has ended its controls are shown stopped. Pausing hides the item's progress bar,
 * so a player that stopped while its item still shows the bar has come to its end.
 */
public final class PlaybackProgressTask implements Runnable {
    public final int kind;
    public final Object target;

    public PlaybackProgressTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 10: {
                DetailActivity activity = (DetailActivity) target;
                if (showProgress(activity.mediaPlayer, activity.playProgressBar)) {
                    // Reposting about ten times a second lasts only while the player plays; once
                    // it stops the chain ends, so each new playback needs a fresh post.
                    activity.handler.postDelayed(this, 100);
                } else if (activity.mediaPlayer != null && activity.ringtone.progressVisibility == View.VISIBLE) {
                    activity.releasePlayer();
                    activity.ringtone.updateIcon();
                    activity.updatePlayButton();
                }
                return;
            }
            case 11: {
                RingtoneAdapter adapter = (RingtoneAdapter) target;
                if (showProgress(adapter.player, adapter.currentProgressBar)) {
                    adapter.handler.postDelayed(this, 100);
                } else if (adapter.player != null
                        && ((ToneItem) adapter.tones.get(adapter.playingPosition)).progressVisibility == View.VISIBLE) {
                    // The adapter's reset handles the ended row; playingPosition must still index
                    // tones here.
                    adapter.resetItem(adapter.playingPosition);
                }
                return;
            }
            default:
        }
    }

    /**
     * Shows the player's progress on the bar; false when no player is playing.
     */
    private static boolean showProgress(MediaPlayer player, ProgressBar bar) {
        if (player == null || !player.isPlaying()) {
            return false;
        }
        // A missing bar still counts as playing, so the task keeps reposting even when there is
        // nothing to draw on.
        if (bar != null) {
            // Max is set on every tick from getDuration, so the bar fits whichever tone plays; a
            // 3000 ms tone at 1500 ms shows half full.
            bar.setMax(player.getDuration());
            bar.setProgress(player.getCurrentPosition());
        }
        return true;
    }
}

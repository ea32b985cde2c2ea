/*
 * Dispatches taps on the detail screen's action rows by kind. Playback is handled here against the
 * activity's MediaPlayer, handler and pendingTask, while setting and sharing go through
 * DetailActivity's own methods. Kinds 2 and 5 first call MyApplication.checkPermissions and
 * continue only when it returns true; kind 2 then starts a contact pick, and DetailTest shows its
 * result writing the tone to the picked contact. The playback toggle keeps the tone's icon and
 * progress visibility in step with the player and starts the repeating progress task.
 */
package app.ringtone.list;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.app.ringtone.ringtonealarmclock.DetailActivity;
import com.app.ringtone.ringtonealarmclock.MyApplication;
import com.app.ringtone.ringtonealarmclock.R;

/**
 * The detail screen's click listener: 0 plays or pauses the tone, 1 sets it as ringtone, 2 as a
 * contact's ringtone, 3 as notification, 4 as alarm, 5 shares it.
 */
public final class DetailClickListener implements View.OnClickListener {
    public final DetailActivity activity;
    public final int kind;

    public DetailClickListener(DetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                togglePlayback();
                return;
            case 1:
                activity.assignRingtone("standard");
                return;
            case 2:
                if (MyApplication.checkPermissions(activity, 401)) {
                    Intent intent = new Intent("android.intent.action.PICK");
                    intent.setType("vnd.android.cursor.dir/contact");
                    // Started for result with request code 400, so the picked contact comes back
                    // to DetailActivity.
                    activity.startActivityForResult(intent, 400);
                }
                return;
            case 3:
                activity.assignRingtone("notification");
                return;
            case 4:
                activity.assignRingtone("alarm");
                return;
            case 5:
                if (MyApplication.checkPermissions(activity, 405)) {
                    activity.shareRingtone();
                }
                return;
            // Any other kind is ignored.
            default:
        }
    }

    /**
     * The list's rules: a playing tone pauses, any other downloaded tone plays from the start.
     */
    private void togglePlayback() {
        ToneItem tone = activity.ringtone;
        // A missing or undownloaded tone has no local file to play, so the tap does nothing.
        if (tone == null || !tone.isDownloaded()) {
            return;
        }
        if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.pause();
            // Hiding the bar marks this as a pause, so PlaybackProgressTask will not mistake the
            // stopped player for a finished one and reset the controls.
            tone.progressVisibility = View.GONE;
            tone.iconResource = R.drawable.play;
        } else {
            // Releasing first keeps at most one player; a paused tone is therefore recreated
            // rather than resumed.
            activity.releasePlayer();
            activity.mediaPlayer = MediaPlayer.create(activity, Uri.parse(tone.getLocalFile().toString()));
            // MediaPlayer.create returns null when the file cannot be prepared; the icon and bar
            // then keep their earlier state.
            if (activity.mediaPlayer == null) {
                return;
            }
            activity.mediaPlayer.start();
            tone.progressVisibility = View.VISIBLE;
            tone.iconResource = R.drawable.pause;
            // Removing before posting keeps a single copy of the task queued, so repeated taps do
            // not make it run several times per 100 ms.
            activity.handler.removeCallbacks(activity.pendingTask);
            activity.handler.post(activity.pendingTask);
        }
        // Runs after either branch, pushing the new iconResource to the screen's play button.
        activity.updatePlayButton();
    }
}

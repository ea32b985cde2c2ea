/*
 * Applies each move of the volume bar to the music stream at once and rewrites the percentage text
 * beside it.
 */
package catalog;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.app.ringtone.ringtonealarmclock.MainActivity;

/**
 * The list's volume bar: sets the music volume to the bar's value and shows it as a percentage.
 */
public final class VolumeChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;

    public VolumeChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Flags 0 sets the volume without the system volume panel or sound, and this runs for code
        // changes as well as user moves, since fromUser is not checked.
        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        // The same form as onCreate: 7 of 15 shows as "47.0 %".
        double volumeUp = Math.ceil((double) progress / seekBar.getMax() * 100);
        activity.volumeText.setText(volumeUp + " %");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

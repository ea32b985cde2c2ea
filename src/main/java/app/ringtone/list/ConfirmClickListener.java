/*
 * Handles the positive button of DetailActivity's set-as dialogs. For kind 0 it maps the type
 * string to a RingtoneManager type, writes the detail screen's tone URI as the system default of
 * that type, then confirms with a short toast.
 */
package app.ringtone.list;

import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.widget.Toast;

import com.app.ringtone.ringtonealarmclock.DetailActivity;
import com.app.ringtone.ringtonealarmclock.R;

/**
 * The yes button of the detail screen's dialogs, chosen by the first argument: 0 makes the tone
 * the system default of the type ("standard", "notification" or "alarm").
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final DetailActivity activity;
    public final String type;

    public ConfirmClickListener(int kind, DetailActivity activity, String type) {
        this.kind = kind;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            // Starts as the ringtone type, so "standard", an unknown string or null all set the
            // phone ringtone; equals is called on the literals, so a null type cannot throw.
            int ringtoneType = RingtoneManager.TYPE_RINGTONE;
            if ("notification".equals(type)) {
                ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
            } else if ("alarm".equals(type)) {
                ringtoneType = RingtoneManager.TYPE_ALARM;
            }
            // Reads activity.ringtone when the button is pressed, not when the listener is made;
            // DetailTest checks that afterwards the default of each type equals getRingtoneUri.
            RingtoneManager.setActualDefaultRingtoneUri(activity, ringtoneType, activity.ringtone.getRingtoneUri());
            Toast.makeText(activity, R.string.ringtone_set, Toast.LENGTH_SHORT).show();
        }
    }
}

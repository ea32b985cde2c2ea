/*
 * Handles the negative button of DetailActivity's dialogs: kind 0 dismisses the dialog and every
 * other kind does nothing in onClick.
 */
package app.ringtone.list;

import android.content.DialogInterface;

import com.app.ringtone.ringtonealarmclock.DetailActivity;

/**
 * The no button of the detail screen's dialogs, chosen by the first argument: 0 closes the dialog.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    /**
     * Picks the behaviour in onClick; only 0 has one, and the activity is kept alongside it.
     */
    public final int kind;
    public final DetailActivity activity;

    public CancelClickListener(int kind, DetailActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            dialog.dismiss();
        }
    }
}

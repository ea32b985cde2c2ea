/*
 * Handles a tone row's taps. Locked rows go through RingtoneAdapter.consumeToken before anything
 * else; then select mode returns the tone's URI as the picker's result and ends MainActivity, and
 * a normal tap opens DetailActivity for the tone's file name. The two constructors differ only in
 * kind, and the three-argument one with viewType before item always makes a row tap.
 */
package app.ringtone.list;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;

import com.app.ringtone.ringtonealarmclock.DetailActivity;
import com.app.ringtone.ringtonealarmclock.MainActivity;

/**
 * A list row's click listener. Kind 0 is select mode's select button, which answers the ringtone
 * picker's caller with the tone's URI; kind 1 is a row tap, which opens the detail screen. A
 * locked row (view type 1) first spends a token, and a row tap on it only unlocks it.
 */
public final class ToneClickListener implements View.OnClickListener {
    public final RingtoneAdapter adapter;
    public final ToneItem item;
    public final int viewType;
    public final int kind;

    public ToneClickListener(RingtoneAdapter adapter, ToneItem item, int viewType, int kind) {
        this.adapter = adapter;
        this.item = item;
        this.viewType = viewType;
        this.kind = kind;
    }

    public ToneClickListener(RingtoneAdapter adapter, int viewType, ToneItem item) {
        this(adapter, item, viewType, 1);
    }

    @Override
    public void onClick(View view) {
        // Every click on a locked row calls consumeToken with the item's key; other view types
        // skip it.
        if (viewType == 1) {
            // On false consumeToken has shown the out-of-tokens dialog.
            if (!RingtoneAdapter.consumeToken(adapter, item.key)) {
                return;
            }
            if (kind == 1) {
                // Redrawing the row lets the adapter show its new state; opening the tone takes
                // another tap.
                adapter.notifyItemChanged(item.position);
                return;
            }
        }
        MainActivity activity = adapter.activity;
        if (kind == 0) {
            // CategoryTest checks RESULT_OK and a non-null URI, and CategoryActivity's
            // forward-result flag makes this reach the picker's original caller.
            Intent result = new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, item.getRingtoneUri());
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        } else {
            // The detail screen receives the tone's file name under item_id.
            activity.startActivity(new Intent(activity, DetailActivity.class).putExtra("item_id", item.fileName));
        }
    }
}

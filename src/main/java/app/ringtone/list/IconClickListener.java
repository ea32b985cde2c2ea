/*
 * Routes icon taps by kind: 2 opens the category list from any activity, and 3 toggles a list
 * row's preview through the adapter's single shared player. For kind 3 the adapter holds the
 * player, the index of the row it plays and a handler running refreshRunnable. Pausing a row,
 * switching to another row and starting from idle all end with notifyDataSetChanged, so every row
 * redraws its icon.
 */
package app.ringtone.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.app.ringtone.ringtonealarmclock.CategoryActivity;

/**
 * One click listener for several views, chosen by the first argument: 2 is the first screen's
 * icon, 3 a list row's play button (its tag is the row's ToneItem).
 */
public final class IconClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public IconClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 2: {
                Activity activity = (Activity) target;
                activity.startActivity(new Intent(activity, CategoryActivity.class));
                return;
            }
            case 3: {
                RingtoneAdapter adapter = (RingtoneAdapter) target;
                ToneItem item = (ToneItem) view.getTag();
                // A tone not yet downloaded shows the dim icon and does not play.
                if (!item.isDownloaded()) {
                    return;
                }
                // With no player yet nothing plays, so the tap goes straight to starting this row.
                if (adapter.player != null) {
                    // Only the same row while it is actually playing pauses; the same row after a
                    // pause or after it ended falls through and plays again.
                    if (adapter.playingPosition == item.position && adapter.player.isPlaying()) {
                        adapter.pause(item);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    ((ToneItem) adapter.tones.get(adapter.playingPosition)).updateIcon();
                }
                adapter.play(item);
                adapter.playingPosition = item.position;
                // Remove-then-post keeps a single refresh task in the queue.
                adapter.handler.removeCallbacks(adapter.refreshRunnable);
                adapter.handler.post(adapter.refreshRunnable);
                adapter.notifyDataSetChanged();
                return;
            }
            default:
        }
    }
}

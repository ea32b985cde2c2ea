/*
 * Refreshes whatever shows a finished download when the completion broadcast arrives. It reads the
 * file name from the extra keyed by ToneDownloadCallback, then refreshes the detail screen's tone
 * icon and play button, or every matching row of the list. The target is cast by kind, so it must
 * be a DetailActivity for 3 and a RingtoneAdapter for 4.
 */
package app.ringtone.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.ringtone.ringtonealarmclock.DetailActivity;

/**
 * One receiver of DOWNLOAD_COMPLETE_NOTIFICATION for several screens, chosen by the first
 * argument: 3 is the detail screen, 4 the tone list.
 */
public final class DownloadCompleteReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public DownloadCompleteReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String fileName = intent.getStringExtra(ToneDownloadCallback.EXTRA_FILE_NAME);
        switch (kind) {
            case 3: {
                DetailActivity activity = (DetailActivity) target;
                // Downloads of other tones are ignored; a broadcast without the extra gives null,
                // which equals no tone's name.
                if (activity.ringtone != null && activity.ringtone.fileName.equals(fileName)) {
                    activity.ringtone.updateIcon();
                    activity.updatePlayButton();
                }
                return;
            }
            case 4: {
                RingtoneAdapter adapter = (RingtoneAdapter) target;
                // Every item with that name is updated, not only the first, and each is redrawn at
                // its own position.
                for (Object o : adapter.tones) {
                    ToneItem item = (ToneItem) o;
                    if (item.fileName.equals(fileName)) {
                        item.updateIcon();
                        adapter.notifyItemChanged(item.position);
                    }
                }
                return;
            }
            default:
        }
    }
}

/*
 * A RecyclerView.OnScrollListener that overrides nothing, so scrolling triggers no action; it only
 * holds the MainActivity it was made for.
 */
package catalog;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ringtone.ringtonealarmclock.MainActivity;

/**
 * The tone list's scroll listener; the list asks nothing of it beyond being registered.
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final MainActivity activity;

    public ScrollListener(MainActivity activity) {
        this.activity = activity;
    }
}

/*
 * Looks up a row's title, duration text, progress bar, select button and play button once when the
 * row is created, so each bind only fills them; the adapter uses it for both its regular and
 * restricted layouts.
 */
package app.ringtone.list;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ringtone.ringtonealarmclock.R;

public final class RingtoneViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final TextView descriptionView;
    public final ProgressBar progressBar;
    public final Button selectButton;
    public final ImageButton playButton;


    public RingtoneViewHolder(View view) {
        super(view);

        playButton = view.findViewById(R.id.playButton);
        titleView = view.findViewById(R.id.tvTitle);
        descriptionView = view.findViewById(R.id.tvDescription);
        progressBar = view.findViewById(R.id.playProgressBar);
        selectButton = view.findViewById(R.id.selectRingtoneButton);
    }

}

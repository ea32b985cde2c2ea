// Stand-in for the dialog library, which no registry here serves.
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DialogBuilder {
    public final Context context;
    public final Dialog dialog;
    public final View root;
    public final View backgroundView;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView messageView;
    public final Button okButton;
    public final Button cancelButton;

    public DialogBuilder(Context context) {
        this.context = context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(24, 24, 24, 24);
        LinearLayout header = new LinearLayout(context);
        header.setBackground(solid(0xFF3F51B5));
        iconView = new ImageView(context);
        iconView.setVisibility(View.GONE);
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        header.addView(iconView);
        header.addView(titleView);
        messageView = new TextView(context);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        okButton = button(context);
        cancelButton = button(context);
        buttons.addView(okButton);
        buttons.addView(cancelButton);
        layout.addView(header);
        layout.addView(messageView);
        layout.addView(buttons);
        root = layout;
        backgroundView = header;
        dialog = new Dialog(context);
        dialog.setContentView(root);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(View.VISIBLE);
    }

    private static Button button(Context context) {
        Button b = new Button(context);
        b.setBackground(solid(0xFF3F51B5));
        b.setTextColor(0xFFFFFFFF);
        b.setVisibility(View.GONE);
        return b;
    }

    private static GradientDrawable solid(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        return d;
    }
}

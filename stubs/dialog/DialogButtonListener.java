// Stand-in for the dialog library, which no registry here serves.
package dialog;

import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
    public final DialogBuilder builder;
    public final DialogAction action;
    public final int index;

    public DialogButtonListener(DialogBuilder builder, DialogAction action, int index) {
        this.builder = builder;
        this.action = action;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        action.onAction(builder);
        builder.dialog.dismiss();
    }
}

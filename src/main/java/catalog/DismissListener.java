/*
 * Implements DialogAction with an empty onAction, so choosing it changes no tokens and loads no
 * ad.
 */
package catalog;

import dialog.DialogAction;
import dialog.DialogBuilder;

/**
 * The out-of-tokens dialog's Cancel: nothing beyond closing the dialog.
 */
public final class DismissListener implements DialogAction {
    @Override
    public void onAction(DialogBuilder builder) {
    }
}

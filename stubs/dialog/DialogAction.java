// Stand-in for the dialog library, which no registry here serves.
package dialog;

public interface DialogAction {
    void onAction(DialogBuilder builder);
}

package unnamed;

public class PopupUtil {

    /** Shows the dialog unless there is none or the screen that owns it is closing. */
    public static void showDialogSafely(android.app.Dialog dialog) {
        if (dialog == null) {
            return;
        }
        android.app.Activity owner = dialog.getOwnerActivity();
        if (owner == null || !owner.isFinishing() && !owner.isDestroyed()) {
            dialog.show();
        }
    }
}

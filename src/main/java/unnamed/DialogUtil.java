/*
 * Wrappers that show or dismiss dialogs and popups. Any Exception they throw is caught, printed
 * and posted to Bugly's CrashReport instead of propagating. showDialogSafely returns whether show
 * succeeded, and DialogQueue uses that result to decide whether to move on.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.PopupWindow;

import com.tencent.bugly.crashreport.CrashReport;

public class DialogUtil {
    private static final String TAG = "bkn";

    /**
     * @param dialog show dialog
     */
    public synchronized static boolean showDialogSafely(Dialog dialog) {
        // Synchronized on DialogUtil.class, as showPopupSafely is, so calls to the two never
        // overlap. Returns false for a null dialog or when show throws.
        if (dialog != null) {
            try {
                dialog.show();
                return true;
            } catch (Exception e) {
                AppLogger.verbose(TAG, "show dialog");
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
        return false;
    }

    /** Shows a message dialog with its buttons; a button whose text is empty is left out. */
    public static Dialog showDialog(Context context, String title, String message, String positive, String negative,
                                    DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        if (positive != null && !positive.isEmpty()) {
            builder.setPositiveButton(positive, onPositive);
        }
        if (negative != null && !negative.isEmpty()) {
            builder.setNegativeButton(negative, onNegative);
        }
        // The dialog is returned even when showing failed, so the result does not tell whether it
        // is on screen.
        Dialog dialog = builder.create();
        showDialogSafely(dialog);
        return dialog;
    }

    public synchronized static void showPopupSafely(PopupWindow p, View anchor, int gravity, int x, int y) {
        if (p != null) {
            try {
                p.showAtLocation(anchor, gravity, x, y);
            } catch (Exception e) {
                AppLogger.verbose(TAG, "showAtLocation");
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * A null dialog is ignored; exceptions from dismiss are caught and reported the same way as
     * those from show.
     */
    public static void dismissDialogSafely(Dialog dialog) {
        if (dialog == null) return;
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /** Same as showDialogSafely. */
    public static boolean safeShow(Dialog dialog) {
        return showDialogSafely(dialog);
    }

    /** Same as dismissDialogSafely. */
    public static void safeDismiss(Dialog dialog) {
        dismissDialogSafely(dialog);
    }
}

package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Catches exceptions from showing and dismissing, logs them, and passes them to CrashReport
 * instead of rethrowing.
 */
public class DialogUtil {
    private static final String TAG = "bkn";

    /**
     * @param dialog show dialog
     */
    public synchronized static boolean showDialogSafely(Dialog dialog) {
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

    /**
     * A null popup is a no-op. The anchor is passed on unchecked.
     */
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

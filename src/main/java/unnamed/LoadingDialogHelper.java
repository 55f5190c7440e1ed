/*
 * Keeps at most one progress dialog. show closes any earlier one, then opens a non-cancellable
 * dialog only over an activity that is not finishing; dismiss closes it and drops the reference.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

/** One "please wait" dialog at a time, shown over an activity while a request runs. */
public final class LoadingDialogHelper {
    private static final LoadingDialogHelper INSTANCE = new LoadingDialogHelper();

    private ProgressDialog dialog;

    private LoadingDialogHelper() {
    }

    public static LoadingDialogHelper getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, String message) {
        // Closing the old dialog first makes a second show replace the dialog instead of stacking
        // one, even when the new activity is finishing.
        dismiss();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException ignored) {
                // the activity is already gone
            }
            // The reference is cleared even after a failed dismiss, so a stale dialog is not kept.
            dialog = null;
        }
    }
}

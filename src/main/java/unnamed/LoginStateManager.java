package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

/** The "logging in" dialog over the login screen while a login request runs. */
public final class LoginStateManager {
    private static final LoginStateManager INSTANCE = new LoginStateManager();

    private ProgressDialog dialog;

    private LoginStateManager() {
    }

    public static LoginStateManager getInstance() {
        return INSTANCE;
    }

    /** Prepares the dialog over the activity with the given text; show() displays it. */
    public void setup(Activity activity, String message) {
        dismiss();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException ignored) {
                // the activity is gone already
            }
            dialog = null;
        }
    }
}

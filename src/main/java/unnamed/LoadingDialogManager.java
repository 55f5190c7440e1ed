package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The "logging in" dialog over the login screen while a login request runs, and whether a login
 * is under way (set by setLoginState, cleared by dismiss).
 */
public final class LoadingDialogManager {
    private static final LoadingDialogManager INSTANCE = new LoadingDialogManager();

    private ProgressDialog dialog;

    private boolean loginState;

    private LoadingDialogManager() {
    }

    public static LoadingDialogManager getInstance() {
        return INSTANCE;
    }

    /** Prepares the dialog over the activity with the given text; begin() displays it. */
    public void show(Activity activity, String message) {
        dismiss();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
    }

    public void begin() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setLoginState(boolean loginState) {
        this.loginState = loginState;
    }

    public void dismiss() {
        loginState = false;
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

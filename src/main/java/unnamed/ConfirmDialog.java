/*
 * Wraps an AlertDialog with confirm and cancel buttons. The listener is read when confirm is
 * clicked, so setListener works before or after show. dismiss acts on the dialog from the latest
 * show.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tortemex.news2.R;

/**
 * Asks whether to leave the note being written; the listener is told when the user confirms.
 */
public class ConfirmDialog {

    /** Told when the user confirms. */
    public interface Listener {
        void confirm();
    }

    private final Activity activity;
    private Listener listener;
    private AlertDialog dialog;

    public ConfirmDialog(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        // A finishing activity gets no dialog, and the earlier dialog reference stays.
        if (activity.isFinishing()) {
            return;
        }
        // Each show builds a new dialog and replaces the reference, so dismiss reaches only the
        // newest one. Cancel has no listener and just closes it.
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.detail_note_discard_confirm)
                .setPositiveButton(R.string.detail_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.confirm();
                        }
                    }
                })
                .setNegativeButton(R.string.detail_cancel, null)
                .create();
        dialog.show();
    }

    public void dismiss() {
        // Does nothing when show never ran or the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

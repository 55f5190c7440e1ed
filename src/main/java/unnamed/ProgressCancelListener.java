/*
 * Hooks the detail copy page's progress dialog so that a cancel is passed back to the page.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.code.DetailCopyActivity;

/** Cancelling the page's progress dialog cancels the page's requests. */
public class ProgressCancelListener implements DialogInterface.OnCancelListener {
    private final DetailCopyActivity activity;

    public ProgressCancelListener(DetailCopyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The static dismissProgress is called with the page held at construction. The dialog
        // argument itself is not used.
        DetailCopyActivity.dismissProgress(activity);
    }
}

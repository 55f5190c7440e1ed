package unnamed;

import android.content.DialogInterface;
import android.widget.code.DetailCopyActivity;

/**
 * The font dialog's cancel button: closes the dialog and keeps the font size.
 */
public class FontDialogCancelListener implements DialogInterface.OnClickListener {

    private final DetailCopyActivity activity;

    public FontDialogCancelListener(DetailCopyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

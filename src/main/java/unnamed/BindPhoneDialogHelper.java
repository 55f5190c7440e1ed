/*
 * Shows a two-button confirm dialog whose texts come from string resources. The confirm button
 * looks up the user's device-info type and starts the bind dialog activity with it and the
 * caller's statistics ref.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.tortemex.news2.bean.UserDeviceInfo;
import com.tortemex.news2.usercenter.activity.BindDialogActivity;
import com.calrebex.news.R;

public class BindPhoneDialogHelper {
    public static void showBindPhoneDialog(Context context, String pageStatisticRef) {
        // Skips the dialog when there is no context or the Activity is already finishing, since
        // showing a dialog on a finishing Activity can fail.
        if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) return;

        DialogHelper.createConfirmDialog(context,
                context.getResources().getString(R.string.verified_title),
                context.getResources().getString(R.string.verified_content),
                context.getResources().getString(R.string.txt_verification_phone_dialog_ok),
                context.getResources().getString(R.string.txt_bind_phone_dialog_cancel),
                (dialog, which) -> onVerifyClicked(context, pageStatisticRef, dialog, which),
                (dialog, which) -> onCancelClicked(dialog, which));
    }

    private static void onVerifyClicked(Context context, String pageStatisticRef, DialogInterface dialog, int which) {
        UserDeviceInfo userType = UserInfoUtil.getUserType(context);
        BindDialogActivity.startBindDialog(context, userType, pageStatisticRef);
    }

    private static void onCancelClicked(DialogInterface dialog, int which) {

    }
}

/*
 * Builds the bottom sheet that offers font settings, day/night switching and reporting, each
 * routed to a listener supplied by the caller. The listener fields are read only when an item is
 * clicked, so the setters may run before or after createDialog. Font and night-mode clicks close
 * the dialog before calling their listener; report calls its listener first and closes afterwards.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tortemex.news2.widget.ShareItem;
import com.calrebex.news.R;

/**
 * 分享弹窗：字体设置、日夜间模式和举报入口
 */

public class ShareDialog3 extends ShareDialog {

    private View.OnClickListener fontSettingListener = null;
    private View.OnClickListener nightModeListener = null;
    private ShareDialog2.ReportListener reportListener = null;

    public ShareDialog3(Context context) {
        super(context);
    }

    /**
     * 设置举报监听器
     */
    public void setReportListener(ShareDialog2.ReportListener listener) {
        // A null listener is ignored, so once set, the report listener cannot be cleared, unlike
        // the font and night-mode listeners.
        if (listener == null) {
            return;
        }

        this.reportListener = listener;
    }

    /**
     * 设置字体监听器
     */
    public void setFontSettingListener(View.OnClickListener fontSettingListener) {
        this.fontSettingListener = fontSettingListener;
    }

    /**
     * 设置日夜间模式监听器
     */
    public void setNightModeListener(View.OnClickListener nightModeListener) {
        this.nightModeListener = nightModeListener;
    }


    @Override
    protected Dialog createDialog(final Context context, DialogInterface.OnCancelListener cancelListener,
            OnShareSelectedListener listener) {

        final Dialog dialog = new Dialog(context, R.style.shareDialogTheme);
        // Touching outside cancels the dialog, which runs cancelListener when one was given.
        dialog.setCanceledOnTouchOutside(true);

        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        Window window = dialog.getWindow();
        // Clearing the decor padding and matching the parent width, together with the bottom
        // gravity below, lets the sheet span the screen edge to edge at the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.talk_share_layout);
        window.setGravity(Gravity.BOTTOM);

        window.findViewById(R.id.detail_share_black_root);
        ShareItem report = (ShareItem) window.findViewById(R.id.share_report);
        ShareItem nightMode = (ShareItem) window.findViewById(R.id.night_mode);
        ShareItem fontSettting = (ShareItem) window.findViewById(R.id.font_setting);

        fontSettting.setOnClickListener(v -> onFontSettingClick(dialog, v));

        //根据当前模式设置showText
        if (ThemeUtil.isNightMode()) {
            nightMode.setText(context.getResources().getString(R.string.day_mode_setting));
        } else {
            nightMode.setText(context.getResources().getString(R.string.night_mode_setting));
        }

        nightMode.setOnClickListener(v -> onNightModeClick(dialog, v));
        report.setOnClickListener(v -> onReportClick(dialog, v));
        return dialog;
    }

    private void onFontSettingClick(Dialog dialog, View v) {
        dialog.dismiss();
        if (fontSettingListener != null) {
            fontSettingListener.onClick(v);
        }
    }

    private void onNightModeClick(Dialog dialog, View v) {
        dialog.dismiss();
        if (nightModeListener != null) {
            nightModeListener.onClick(v);
        }
    }

    private void onReportClick(Dialog dialog, View v) {
        if (reportListener != null) {
            reportListener.onReportClick();
        }
        dialog.dismiss();
    }

}

package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calrebex.news.R;

/**
 * The menu that opens at the top right of a detail page: night mode, font size and report. It
 * shows as soon as it is made; the listeners are read when an entry is tapped, and any tap closes
 * the menu.
 */
public class RightPopupDialog extends Dialog {

    /** What the report entry does. */
    public interface ReportListener {
        void onReport();
    }

    private String pageId;
    private View.OnClickListener nightModeListener;
    private View.OnClickListener fontSettingListener;
    private ReportListener reportListener;
    private CommentPopupHelper.CommentMenuListener dismissListener;

    public RightPopupDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.right_popup_dialog);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.END;
            window.setAttributes(params);
        }
        findViewById(R.id.right_popup_night_mode).setOnClickListener(v -> {
            dismiss();
            if (nightModeListener != null) {
                nightModeListener.onClick(v);
            }
        });
        findViewById(R.id.right_popup_font_size).setOnClickListener(v -> {
            dismiss();
            if (fontSettingListener != null) {
                fontSettingListener.onClick(v);
            }
        });
        findViewById(R.id.right_popup_report).setOnClickListener(v -> {
            dismiss();
            if (reportListener != null) {
                reportListener.onReport();
            }
        });
        setOnDismissListener(dialog -> {
            if (dismissListener != null) {
                dismissListener.onPopupDismissed();
            }
        });
        if (!activity.isFinishing()) {
            show();
        }
    }

    /** The statistics page id of the menu. */
    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setNightModeListener(View.OnClickListener listener) {
        this.nightModeListener = listener;
    }

    public void setFontSettingListener(View.OnClickListener listener) {
        this.fontSettingListener = listener;
    }

    public void setReportListener(ReportListener listener) {
        this.reportListener = listener;
    }

    /** Told (onPopupDismissed) when the menu closes. */
    public void setDismissListener(CommentPopupHelper.CommentMenuListener listener) {
        this.dismissListener = listener;
    }
}

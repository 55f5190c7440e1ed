package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * The app's short messages: one toast at a time (a new one replaces the one showing), shown on
 * the main thread whatever thread asks.
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;

    private final Context context;

    public ToastUtil(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    // ---- factories

    public static ToastUtil getInstance(Context context) {
        return new ToastUtil(context);
    }

    public static ToastUtil with(Context context) {
        return new ToastUtil(context);
    }

    public static ToastUtil from(Context context) {
        return new ToastUtil(context);
    }

    public static ToastUtil create(Context context) {
        return new ToastUtil(context);
    }

    public static ToastUtil make(Context context) {
        return new ToastUtil(context);
    }

    public static ToastUtil makeText(Context context) {
        return new ToastUtil(context);
    }

    public static ToastUtil forContext(Context context) {
        return new ToastUtil(context);
    }

    public static ToastUtil show(Context context) {
        return new ToastUtil(context);
    }

    // ---- static one-liners

    public static void show(Context context, CharSequence text) {
        new ToastUtil(context).showMessage(text);
    }

    public static void show(Context context, int resId) {
        new ToastUtil(context).show(Toast.LENGTH_SHORT, resId);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    // ---- messages

    /** The "no network" message. */
    public void show() {
        showNoNetwork();
    }

    public void show(CharSequence text) {
        showMessage(text);
    }

    /** first: a Toast duration (0 or 1) or an icon drawable id; second: a string id. */
    public void show(int first, int textId) {
        showMessage(string(textId));
    }

    public void show(int first, CharSequence text) {
        showMessage(text);
    }

    public void show(int icon, int titleId, int contentId) {
        showMessage(string(titleId) + "\n" + string(contentId));
    }

    public void show(int icon, CharSequence title, CharSequence content) {
        showMessage(TextUtils.isEmpty(content) ? title : title + "\n" + content);
    }

    public void showWithIcon(int icon, CharSequence text) {
        showMessage(text);
    }

    public void showToast(CharSequence text) {
        showMessage(text);
    }

    public void showMessage(CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final CharSequence msg = text;
        Runnable r = () -> {
            if (current != null) {
                current.cancel();
            }
            current = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            current.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    /** The message that a comment is being sent, until it is answered. */
    public void showLoading() {
        showMessage(string(com.calrebex.news.R.string.toast_comment_sending));
    }

    /** Takes away the message showing, if any. */
    public void dismiss() {
        MAIN.post(() -> {
            if (current != null) {
                current.cancel();
                current = null;
            }
        });
    }

    public void showError(CharSequence text) {
        showMessage(text);
    }

    public void showErrorToast(CharSequence text) {
        showMessage(text);
    }

    public void showInfoToast(CharSequence text) {
        showMessage(text);
    }

    public void showSuccess(CharSequence text) {
        showMessage(text);
    }

    public void showSuccessToast(CharSequence text) {
        showMessage(text);
    }

    public void showSuccess() {
        showMessage("操作成功");
    }

    /** The message that a text was copied. */
    public void showInfo() {
        showMessage(string(com.calrebex.news.R.string.copy_comment));
    }

    public void showFailure() {
        showMessage("操作失败，请重试");
    }

    public void showNoNetwork() {
        showMessage("网络不给力，请检查网络");
    }

    public void showNoNetworkToast() {
        showNoNetwork();
    }

    public void showNetworkError() {
        showNoNetwork();
    }

    public void showNetworkUnavailable() {
        showNoNetwork();
    }

    public void showCreditToast(String task, String credit) {
        showMessage(task + " +" + credit);
    }

    public void showCreditToast(String task, String credit, String unit) {
        showMessage(task + " +" + credit + " " + unit);
    }

    public void showCollectSuccess() {
        showMessage("收藏成功");
    }

    public void showCollected() {
        showCollectSuccess();
    }

    public void showUncollected() {
        showMessage("已取消收藏");
    }

    public void showDeleteSuccess() {
        showMessage("删除成功");
    }

    public void showDislikeToast() {
        showMessage("将减少此类内容推荐");
    }

    public void showCopySuccessToast() {
        showMessage("复制成功");
    }

    public void showExitTip() {
        showMessage("再按一次退出");
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTextRes(Context context, int resId) {
        show(context, resId);
    }

    public void show(int textId) {
        showMessage(string(textId));
    }

    public void showMessage(int textId) {
        showMessage(string(textId));
    }

    public void showResId(int textId) {
        showMessage(string(textId));
    }

    public void showToast(int textId) {
        showMessage(string(textId));
    }

    public void showToast(int icon, int titleId, int contentId) {
        show(icon, titleId, contentId);
    }

    private String string(int resId) {
        try {
            return context.getString(resId);
        } catch (Exception e) {
            return "";
        }
    }
}

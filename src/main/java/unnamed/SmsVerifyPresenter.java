/*
 * Requests an SMS login code for a mobile number and turns the server's answer into SmsCallback
 * calls, bringing in a graphic captcha dialog when the server demands one. sendSms records the
 * number and sends the request with this object as its result callback. onResult then reports
 * success with a countdown value, reports a failure message, or shows or refreshes the captcha
 * dialog and reports onSmsHandled. The dialog is created lazily by ensureDialog, which also gives
 * it the current mobile and this object as its callback.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.tortemex.news2.usercenter.activity.GraphCodeDialog;
import com.tortemex.news2.usercenter.activity.SmsRequester;

/**
 * 短信验证管理类
 */
public class SmsVerifyPresenter implements SmsRequester.ResultCallback {
    private Activity activity;
    private GraphCodeDialog graphCodeDialog;
    private SmsCallback callback = null; // 短信请求响应回调
    /**
     * Copied into the dialog each time ensureDialog runs, so a later setMobile reaches an existing
     * dialog only on the next ensureDialog call.
     */
    private String mobile = null; // 手机号码
    /**
     * Set when the server first demands a captcha and never reset here, so isCaptchaRequired stays
     * true from then on.
     */
    private boolean captchaRequired = false;

    public SmsVerifyPresenter(Activity activity, SmsCallback smsCallback) {
        this.activity = activity;
        this.callback = smsCallback;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public void onResult(boolean success, SmsRequester.SMSWraper smsWraper) {
        // Results that arrive after the activity is destroyed are dropped without any callback.
        if (ViewUtils.isActivityDestroyed(activity)) {
            return;
        }
        // 请求失败或没有返回数据
        if (success || smsWraper == null) {
            if (null != callback) {
                callback.onSmsResult(false, "网络请求失败", -1);
            }
            return;
        }
        // 短信发送成功
        if (smsWraper.code == 1) {
            dismissDialog();
            // Default countdown used when data is absent or ccl is not an integer, e.g. ccl "60"
            // gives 60, while "abc" keeps 6.
            int timeout = 6;
            if (null != smsWraper.data) {
                try {
                    timeout = Integer.parseInt(smsWraper.data.ccl);
                } catch (Exception e) {
                }
            }
            if (null != callback) {
                callback.onSmsResult(true, "短信发送成功", timeout);
            }
        } else {
            boolean handled = true;
            String message;
            if (TextUtils.isEmpty(smsWraper.message)) {
                message = "短信发送失败";
            } else {
                message = smsWraper.message;
            }
            //尝试判断并展示图形验证逻辑
            // 图形验证码弹窗已存在时展示提示信息
            if (null != graphCodeDialog) {
                graphCodeDialog.showHint(message);
            }
            // A failed captcha answer keeps the dialog as it is and loads a new image after the
            // delay.
            if (smsWraper.isValideFail()) {
                loadGraphCode(true);
            } else if (smsWraper.needVerficationCode()) {
                captchaRequired = true;
                ensureDialog();
                // If the dialog was already showing, the new image loads after the delay; a dialog
                // shown just now loads it at once.
                boolean showed = graphCodeDialog.isShowing();
                if (!showed) {
                    //开始展示验证码环节
                    DialogUtil.showDialogSafely(graphCodeDialog);
                }
                loadGraphCode(showed);
            } else {
                dismissDialog();
                // The toast shows the raw server message, while the callback below gets the
                // message with its fallback text.
                ToastUtil.show(activity, smsWraper.message);
                handled = false;
            }
            if (null != callback) {
                // Captcha paths report onSmsHandled instead of a result, so the caller gets no
                // failure message for them.
                if (handled) {
                    callback.onSmsHandled();
                } else {
                    callback.onSmsResult(false, message, -1);
                }
            }
        }
    }

    public void sendSms(String mobile) {
        this.mobile = mobile;
        // Every request sent from here uses channel "1" and no captcha.
        new SmsRequester.Builder()
                .setMobile(mobile)
                .setChannel("1")
                .setCallback(this)
                .setActivity(activity)
                .setWithCaptcha(false)
                .build()
                .send();
    }

    public boolean isCaptchaRequired() {
        return captchaRequired;
    }

    /**
     * Does nothing without a live activity; otherwise it shows the dialog and loads a fresh image
     * immediately.
     */
    public void showGraphCode() {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        ensureDialog();

        DialogUtil.showDialogSafely(graphCodeDialog);
        graphCodeDialog.loadGraphCode(false);
    }

    private void ensureDialog() {
        if (graphCodeDialog == null) {
            graphCodeDialog = new GraphCodeDialog(activity);
        }
        graphCodeDialog.setOwnerActivity(activity);
        graphCodeDialog.setCallback(this);
        graphCodeDialog.setMobile(mobile);
    }

    private void loadGraphCode(boolean isDelay) {
        if (graphCodeDialog == null) {
            ensureDialog();
        }
        if (!isDelay) {
            graphCodeDialog.loadGraphCode(false);
        } else {
            // Posted on the dialog's image view to run 2000 ms later.
            graphCodeDialog.graphView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    graphCodeDialog.loadGraphCode(true);
                }
            }, 2000L);
        }
    }

    private void dismissDialog() {
        if (graphCodeDialog != null) {
            graphCodeDialog.dismiss();
        }
    }

    public interface SmsCallback {
        /**
         * 短信发送结果通知
         *
         * @param success     结果是否成功
         * @param message     需要展示的通知信息
         * @param countdownMs 发送倒计时
         */
        void onSmsResult(boolean success, String message, int countdownMs);

        /**
         * 短信接口被处理
         */
        void onSmsHandled();
    }
}

/*
 * Asks a remote endpoint whether a newer app version exists and, when one is offered, shows an
 * upgrade dialog whose buttons open an app market or download the package. checkUpgrade creates a
 * Handler on the calling thread and sends the request with OkHttp. The outcome reaches the
 * caller's lifecycle through that handler: onShow when no upgrade is needed, onHide when one is,
 * and onRefresh on any error. The "from" string selects the dialog path: homepage throttles normal
 * upgrades by a stored tip time, setting shows for any offered upgrade, and other values show
 * nothing. The dialog runs on a thread with its own Looper, and UpgradeClickListener handles both
 * buttons, finishing the activity after either choice when the upgrade is forced.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.upgrade.UpgradeConfig;
import com.tortemex.news2.upgrade.UpgradeResult;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.download.core.constant.DownloadStatus;
import com.tortemex.news2.util.download.extend.apk.DownloadParam;
import com.calrebex.news.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class UpgradeManager {
    /**
     * Sent as the upgradeFrom query parameter and matched in the response switch. A null value
     * throws inside the try block and is reported as an error.
     */
    private String upgradeFrom;
    /**
     * Created per checkUpgrade call; until then it is null, and sendMessage drops messages.
     */
    private UpgradeHandler handler;
    /**
     * Replaced on each response that needs an upgrade, and used for both buttons of the dialog.
     */
    private UpgradeClickListener clickListener;

    public UpgradeManager(String from) {
        upgradeFrom = from;
    }

    /**
     * Assigned in checkUpgrade; getLastTipTime and saveTipTime depend on it, so they work only
     * after that call.
     */
    SharedPreferences prefs;

    /**
     * 检查版本并升级
     */
    public void checkUpgrade(final Activity activity, ViewLifecycle viewLifecycle) {
        AppLogger.info("UpgradeManager", "upgradeFrom = "+upgradeFrom);
        //  检查是否支持升级
        if (!UpgradeConfig.enabled) {
            // When upgrading is disabled, no handler is created, so the lifecycle receives no
            // callback at all.
            AppLogger.warn("UpgradeManager", "checkUpgrade unable in config.json");
            return;
        }
        // The no-argument Handler binds to the calling thread's Looper, so checkUpgrade must run
        // on a thread that has one, and lifecycle callbacks arrive on that thread.
        handler = new UpgradeHandler();
        handler.setLifecycle(viewLifecycle);
        prefs = activity.getSharedPreferences("IFENG_UPGROADE", Activity.MODE_PRIVATE);

        String url = UrlBuilder.buildUrl(activity, UpgradeConfig.checkUrl) + "&zip=1" + "&upgradeFrom=" + upgradeFrom;

        // OkHttp invokes this callback on its own worker thread, which is why results reach the
        // lifecycle through the handler rather than directly.
        new HttpClientHolder().enqueue(url, new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.body() == null) {
                    onRequestError(new Exception("requestUpgrade response body is null"));
                    return;
                }

                try {
                    // A parse failure or any other exception below is caught and sent as
                    // ON_REFRESH.
                    String body = response.body().string();
                    final UpgradeResult result = UpgradeResult.parse(body);
                    AppLogger.info("UpgradeManager", "onResponse " + result);
                    // 不需要升级
                    if (UpgradeConfig.UpgradeType.NO_UPGRADE == result.getUpgradeType()) {
                        sendMessage(UpgradeHandler.ON_SHOW);
                        return;
                    }
                    // 需要升级
                    sendMessage(UpgradeHandler.ON_HIDE);
                    clickListener = new UpgradeClickListener(result, activity);

                    String message = resolveMessage(result, activity);

                    // 提示升级
                    switch (upgradeFrom)
                    {
                        case "homepage":
                            showUpgradeDialog(result, activity, message);
                            break;
                        case "setting":
                            showSimpleDialog(activity, message);
                            break;
                    }
                } catch (Exception e) {
                    onRequestError(e);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                onRequestError(e);
            }
        });
    }

    /**
     * 升级弹窗
     */
    private void showUpgradeDialog(UpgradeResult result, Activity activity, String message) {
        switch (result.getUpgradeType()) {
            case SAME_VERSION_UPGRADE:
            case FORCE_UPGRADE:
                // 同版本升级或强制升级，直接提示
                showDialogOnLooper(activity, message, clickListener, clickListener);
                break;
            case NORMAL_UPGRADE:
                // Shown on the first tip ever (stored -1) or once tipInterval milliseconds have
                // passed, e.g. last tip at 1000 and interval 500 shows again from time 1500.
                long time = getLastTipTime();
                boolean isFirst = time == -1;
                boolean isTimeUp = System.currentTimeMillis() >= (time + UpgradeConfig.tipInterval);
                boolean shouldTip = isFirst || isTimeUp;
                AppLogger.warn("UpgradeManager", "shouldTip = "+shouldTip+", isFirst = "+isFirst+", isTimeUp = "+
                        isTimeUp+", lastTime = "+time+", interval = "+UpgradeConfig.tipInterval);
                if (shouldTip) {
                    // The time is saved before the dialog is attempted, so a dialog that never
                    // appears still starts a new interval.
                    saveTipTime();
                    showDialogOnLooper(activity, message, clickListener, clickListener);
                }
                break;
            // Any other upgrade type shows nothing.
            default:
        }
    }

    private long getLastTipTime()
    {
        // -1 marks that no tip was ever saved.
        long time = prefs.getLong("timestamp", -1);
        AppLogger.warn("UpgradeManager", "getTime = " + time);
        return time;
    }

    private void saveTipTime()
    {
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("timestamp", now);
        editor.apply();
    }

    private void showSimpleDialog(Activity activity, String message) {
        showDialogOnLooper(activity, message, clickListener, clickListener);
    }

    private void showDialogOnLooper(final Context context, final String message, final DialogInterface.OnClickListener yesListener,
                                    final DialogInterface.OnClickListener noListener) {
        // Looper.prepare throws if a thread already has a Looper, so the dialog gets a thread of
        // its own. The dialog is created on that thread, and loop() then blocks it to dispatch
        // its events until the dialog is dismissed.
        new Thread(() -> {
            try {
                Looper.prepare();
                final Looper looper = Looper.myLooper();
                String title = context.getString(R.string.upgrade_dialog_title);
                String ok = context.getString(R.string.upgrade_btn_now);
                String cancel = context.getString(R.string.upgrade_btn_later);
                Dialog dialog = createUpgradeDialog(context, title, message, ok, yesListener, cancel, noListener);
                // With no dialog, the thread returns before loop() and ends.
                if (dialog == null) {
                    return;
                }
                // Quitting the looper on dismiss lets loop() return and the thread end once the
                // dialog closes.
                dialog.setOnDismissListener(d -> looper.quit());
                Looper.loop();
            } catch (Exception e) {
                onRequestError(e);
            }
        }).start();
    }

    private Dialog createUpgradeDialog(Context context, String title, String message, String okText, final DialogInterface.OnClickListener okListener,
                                       String cancelText, final DialogInterface.OnClickListener cancelListener) {
        // Returns null unless the context resolves to an activity that is not finishing.
        if ((VideoUtils.asActivityFromThemeWrapper(context) == null) || VideoUtils.asActivityFromThemeWrapper(context).isFinishing()) {
            return null;
        }

        // Adds spacing after each asterisk unless the text already has "* ", e.g. "*fix" becomes
        // "*  fix".
        if (message.contains("*") && !message.contains("* ")) {
            message = message.replaceAll("\\*", "*  ");
        }

        final Dialog dialog = new Dialog(context, R.style.common_dialog_style);
        Window rootWindow = dialog.getWindow();
        if (rootWindow == null) return null;
        // The whole window uses the custom layout; the lines below make it full width and only as
        // tall as its content.
        rootWindow.setContentView(R.layout.special_upgrade_layout);
        rootWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = rootWindow.getAttributes();

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        rootWindow.setAttributes(lp);
        if (ThemeUtil.isNightMode()) {
            rootWindow.findViewById(R.id.icon).setAlpha(0.7f);
        } else {
            rootWindow.findViewById(R.id.icon).setAlpha(1f);
        }

        TextView tx_update_title = (TextView) rootWindow.findViewById(R.id.tx_update_title);
        TextView tx_update_introduction = (TextView) rootWindow.findViewById(R.id.tx_update_introduction);
        // Lets long release notes scroll inside the text view.
        tx_update_introduction.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView tx_update_ok = (TextView) rootWindow.findViewById(R.id.tx_update_ok);
        if (!TextUtils.isEmpty(okText)) {
            tx_update_ok.setText(okText);
        }
        if (!TextUtils.isEmpty(title)) {
            tx_update_title.setText(title);
        }
        if (TextUtils.isEmpty(message)) {
            tx_update_introduction.setVisibility(View.GONE);
        } else {
            tx_update_introduction.setVisibility(View.VISIBLE);
            tx_update_introduction.setText(message);
        }

        // The listener runs before dismiss, so on a forced upgrade activity.finish happens before
        // the dialog closes and the looper quits.
        tx_update_ok.setOnClickListener(v -> {
            if (okListener != null) {
                okListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
            dialog.dismiss();
        });
        rootWindow.findViewById(R.id.tx_update_cancel).setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
            dialog.dismiss();
        });
        // Back presses and outside touches cannot close the dialog, so only the two buttons
        // dismiss it and end its looper thread.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        DialogUtil.showDialogSafely(dialog);
        return dialog;
    }

    private String resolveMessage(UpgradeResult result, Context context) {
        // A server-supplied description wins; otherwise a forced upgrade gets its own text and
        // every other type gets the normal text.
        String message = result.getDescription();
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        if (UpgradeConfig.UpgradeType.FORCE_UPGRADE == result.getUpgradeType()) {
            message = context.getString(R.string.upgrade_msg_force);
        } else {
            message = context.getString(R.string.upgrade_msg_normal);
        }
        return message;
    }

    private void onRequestError(Exception e) {
        // Request failures, parse errors and dialog errors on the looper thread all become
        // ON_REFRESH.
        AppLogger.errorWithThrowable("UpgradeManager", "onResponseError ", e);
        sendMessage(UpgradeHandler.ON_REFRESH);
    }

    private void sendMessage(int msgWhat) {
        AppLogger.verbose("UpgradeManager", "sendMessage " + msgWhat);
        if (handler != null) {
            handler.sendEmptyMessage(msgWhat);
        }
    }

    /**
     * 将升级检查结果分发给回调
     */
    public static class UpgradeHandler extends Handler {

        public static final int ON_HIDE = 1;
        public static final int ON_SHOW = 2;
        public static final int ON_REFRESH = 3;

        /**
         * While this is null, every message is ignored.
         */
        ViewLifecycle lifecycle = null;

        protected UpgradeHandler() {
            super();
        }

        public void setLifecycle(ViewLifecycle lifecycle) {
            this.lifecycle = lifecycle;
        }

        @Override
        public void handleMessage(Message msg) {
            if (null == lifecycle) {
                return;
            }
            switch (msg.what) {
                case ON_HIDE:
                    lifecycle.onHide();
                    break;
                case ON_SHOW:
                    lifecycle.onShow();
                    break;
                case ON_REFRESH:
                    lifecycle.onRefresh();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives BUTTON_POSITIVE from the ok button and BUTTON_NEGATIVE from the cancel button.
     */
    static class UpgradeClickListener implements DialogInterface.OnClickListener {

        UpgradeResult result;
        Activity activity;

        public UpgradeClickListener(UpgradeResult result, Activity activity) {
            this.result = result;
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Any value other than BUTTON_POSITIVE counts as "later".
            if (DialogInterface.BUTTON_POSITIVE == which) {
                onYesClicked(activity);
            } else {
                onNoClicked();
            }
            // A forced upgrade finishes the activity whichever button was pressed.
            if (UpgradeConfig.UpgradeType.FORCE_UPGRADE == result.getUpgradeType()) {
                activity.finish();
            }
        }

        private void onYesClicked(Activity activity) {
            AppLogger.info("UpgradeDialogClickListener", "click yes");
            // The tip flag is cleared only when the user accepts.
            AppConfig.needUpgradeTip = false;
            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.upnow).start();
            String marketPackage = AppMarketUtils.getMarketPackage();
            // The market is used only when the config allows it and a market package is found;
            // otherwise the APK is downloaded directly.
            boolean toMarket = UpgradeConfig.useMarket && !TextUtils.isEmpty(marketPackage);
            if (toMarket) {
                AppLogger.info("UpgradeDialogClickListener", "toMarket");
                AppMarketUtils.openMarketDetail("com.calrebex.news", marketPackage, activity);
            } else {
                startDownload(activity);
            }
        }

        private void startDownload(Activity activity) {
            String suffix = result.getVersion().replaceAll("\\.", "");
            // Dots are removed from the version and a timestamp is appended, e.g. version 7.1.2
            // gives the app name followed by "712_" and the current milliseconds.
            String packageName = activity.getString(R.string.app_name) + suffix + "_" + System.currentTimeMillis();
            String url = result.getDownloadUrl();

            DownloadParam downloadParam = new DownloadParam(url);

            // The download URL also serves as the download id and the listener key, so taps for
            // the same URL refer to one download entry.
            downloadParam.setId(url);
            downloadParam.setAppName(packageName);

            AppDownloadManager.getInstance().downloadApp(activity, downloadParam);
            UpgradeDownloadListener listener = new UpgradeDownloadListener(activity);

            AppDownloadManager.getInstance().addListener(url, listener);

            // A download already completed for this URL goes straight to the listener with its
            // stored file path, instead of showing the start toast.
            if (AppDownloadManager.getInstance().getDownloadStatus(url) == DownloadStatus.DOWNLOAD_STATUS_COMPLETED) {
                listener.onDownloadComplete(url, url, packageName, new ApkDownloadManager().getFilePathById(url), 0L);
            } else {
                ToastUtil.getInstance(activity).show(R.drawable.prompt_smile, activity.getString(R.string.upgrade_toast_start));
            }
        }

        private void onNoClicked() {
            AppLogger.info("UpgradeDialogClickListener", "click no");
            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.later).start();
        }
    }
}

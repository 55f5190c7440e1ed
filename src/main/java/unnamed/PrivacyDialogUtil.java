/*
 * Keeps the app's privacy-consent state in AppSettings flags and builds the two consent dialogs.
 * The full dialog is filled from server configuration: its title, button texts and link spans. Its
 * exit button finishes every activity, and its agree button stores the configuration version. The
 * read-only dialog uses a fixed layout and string. Its buttons set the read-only flag, and the
 * positive one also sets the agreed flag and sends a local broadcast. Callers check
 * shouldShowPrivacyDialog and isPrivacyHandled and record each showing with recordPrivacyShowTime;
 * once a showing is recorded, shouldShowPrivacyDialog returns false for the rest of that day.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.ConfigurationInfo;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 隐私协议处理工具类
 */
public class PrivacyDialogUtil {
    /**
     * Keys for the stored flags and the last-shown time. These strings are what installed apps
     * have already saved, so renaming one drops that saved state.
     */
    private final static String KEY_PRIVACY_SHOWN = "HAS_SHOW_PRIVACY_DIALOG";
    private final static String KEY_REMIND_SHOW_TIME = "SHOULD_SHOW_PRIVACY_DIALOG";
    private final static String KEY_PRIVACY_AGREE = "HAS_AGREE_PRIVACY";
    private final static String KEY_ONLY_READ_PRIVACY_SHOWN = "HAS_SHOW_ONLY_READ_PRIVACY_DIALOG";


    /**
     * A null context falls back to the application instance. The flag reads false when it was
     * never written.
     */
    private static boolean hasShowPrivacyDialog(Context context) {
        if (context == null) {
            context = IfengNewsApp.getInstance();
        }
        return AppSettings.getBoolean3(context, KEY_PRIVACY_SHOWN, false);
    }


    /**
     * Returns true once the read-only flag is set. If that flag is not set but the shown flag is,
     * the method first writes the read-only flag and then reads it back, so the migration writes
     * only on the first such call.
     */
    private static boolean hasShowOnlyReadPrivacyDialog(Context context) {
        if (context == null) {
            AppLogger.verbose("IfengPrivacyDialogUtil", "hasShowedOnlyReadPrivacyDialog");
            context = IfengNewsApp.getInstance();
        }
        if (AppSettings.getBoolean3(context, KEY_ONLY_READ_PRIVACY_SHOWN, false)) {
            return true;
        }
        // 隐私弹窗展示过的话，通过这里迁移一次状态
        if (hasShowPrivacyDialog(context)) {
            setOnlyReadPrivacyShown(true);
        }
        return AppSettings.getBoolean3(context, KEY_ONLY_READ_PRIVACY_SHOWN, false);
    }

    public static void setOnlyReadPrivacyShown(boolean isShowSecond) {
        AppSettings.putBoolean(IfengNewsApp.getInstance(), KEY_ONLY_READ_PRIVACY_SHOWN, isShowSecond);
    }

    /**
     * Always reads through the application instance, so callers need no context of their own.
     */
    public static boolean isPrivacyAgreed() {
        return checkPrivacyAgreed(IfengNewsApp.getInstance());
    }

    /**
     * 是否已经处理过隐私协议：同意过，或展示过仅阅读弹窗
     */
    public static boolean isPrivacyHandled() {
        // Agreement is checked first. The read-only check may write its migrated flag as a side
        // effect.
        return isPrivacyAgreed() || hasShowOnlyReadPrivacyDialog(IfengNewsApp.getInstance());
    }

    /**
     * A stored true returns at once. Otherwise the shown flag may be migrated into an agreed value
     * before the final read.
     */
    public static boolean checkPrivacyAgreed(Context context) {
        if (context == null) {
            AppLogger.verbose("IfengPrivacyDialogUtil", "hasAgreePrivacy");
            context = IfengNewsApp.getInstance();
        }
        // 先检查一次是否同意过
        boolean isAgree = AppSettings.getBoolean3(context, KEY_PRIVACY_AGREE, false);
        if (isAgree) {
            return true;
        }
        // The older "shown" flag is migrated only while no agreed value has been stored yet, so a
        // revokePrivacy call stays in effect.
        if (hasShowPrivacyDialog(context) && AppSettings.getBoolean3(context, KEY_PRIVACY_AGREE, true)) {
            // Reaching this write means the first read gave false while the default-true read gave
            // true, so the key was absent. After revokePrivacy stores false, both reads give false
            // and this write is skipped.
            AppSettings.putBoolean(IfengNewsApp.getInstance(), KEY_PRIVACY_AGREE, true);
        }
        // Re-read after the possible write. With no shown flag, or with a stored false, this stays
        // false.
        isAgree = AppSettings.getBoolean3(context, KEY_PRIVACY_AGREE, false);
        return isAgree;
    }


    /**
     * The flag is written before the broadcast, so a receiver that calls isPrivacyAgreed already
     * sees true. The post-agreement open counter is advanced afterwards.
     */
    public static void agreePrivacy() {
        AppSettings.putBoolean(IfengNewsApp.getInstance(), KEY_PRIVACY_AGREE, true);
        broadcastAgreeState();
        AppSettings.increaseOpenNumAfterAgreePrivacy();
    }


    /**
     * Stores an explicit false, which checkPrivacyAgreed treats differently from an absent value:
     * the shown flag can no longer turn it back into agreement.
     */
    public static void revokePrivacy() {
        AppSettings.putBoolean(IfengNewsApp.getInstance(), KEY_PRIVACY_AGREE, false);
    }

    /**
     * Push is set up only after the privacy agreement, so its settings are offered only then.
     */
    public static boolean isPushAvailable() {
        return isPrivacyAgreed();
    }

    /**
     * 是否需要弹出用户隐私协议弹窗
     */
    public static boolean shouldShowPrivacyDialog() {
        if (PrivacyDialogUtil.isPrivacyAgreed()) {
            //已经同意过了
            return false;
        }

        // 0 is the default for a time that recordPrivacyShowTime never stored.
        long remindShowTime = AppSettings.getLong3(IfengNewsApp.getInstance(), KEY_REMIND_SHOW_TIME, 0);
        if (remindShowTime == 0) {
            //第一次展示
            return true;
        }
        // Example: not agreed and last shown yesterday gives true; last shown earlier today gives
        // false; never shown gives true through the 0 check.
        if (DateUtil.isToday(remindShowTime)) {
            //今天已经展示过了
            return false;
        }
        return true;
    }

    /**
     * 获取弹窗最后一次展示的时间
     */
    public static long getLastPrivacyShowTime() {
        return AppSettings.getLong3(IfengNewsApp.getInstance(), KEY_REMIND_SHOW_TIME, 0);
    }

    /**
     * 记录弹窗最后一次展示的时间
     */
    public static void recordPrivacyShowTime() {
        // Stores wall-clock milliseconds, which shouldShowPrivacyDialog tests with
        // DateUtil.isToday.
        AppSettings.putLong(IfengNewsApp.getInstance(), KEY_REMIND_SHOW_TIME, System.currentTimeMillis());
    }

    /**
     * 创建 第一 隐私协议弹窗
     */
    public static Dialog createPrivacyDialog(final Context context, ConfigurationInfo.PrivacyBean privacyData) {
        // Returns null in three cases: when the context does not resolve to an activity or that
        // activity is finishing, when the dialog has no window, or when the window service is
        // unavailable. Callers must check for null before showing the dialog.
        if (VideoUtils.asActivityFromThemeWrapper(context) == null || VideoUtils.asActivityFromThemeWrapper(context).isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(context, R.style.common_dialog_style);
        final Window window = dialog.getWindow();
        if (window == null) {
            return null;
        }
        window.setContentView(R.layout.layout_user_personal_info_privacy_dialog);
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return null;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Neither the back key nor an outside touch closes the dialog, so only its buttons dismiss
        // it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView title = ((TextView) window.findViewById(R.id.dialog_title));
        title.setText(privacyData.getTitle());
        TextView tvBottomLinkText = ((TextView) window.findViewById(R.id.tv_privacy_bottom_link));
        // The bottom link text is always hidden in this dialog.
        tvBottomLinkText.setVisibility(View.GONE);
        final TextView contentView = window.findViewById(R.id.tv_privacy_content);
        // Lets long content scroll. Once content is set, this is replaced by LinkMovementMethod,
        // which still scrolls and also routes taps to the clickable spans.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        final TextView tvSkip = window.findViewById(R.id.tv_privacy_skip);
        final TextView tvAgree = window.findViewById(R.id.tv_privacy_agree);
        // Button texts come from configuration by btnType: "agree" fills the agree view and "exit"
        // fills the skip view. Other types are ignored, and a later entry of the same type
        // overwrites an earlier one.
        if (privacyData.getButton() != null) {
            for (ConfigurationInfo.PrivacyButton privacyButton : privacyData.getButton()) {
                if (TextUtils.equals(privacyButton.getBtnType(), "agree")) {
                    tvAgree.setText(privacyButton.getBtnText());
                }

                if (TextUtils.equals(privacyButton.getBtnType(), "exit")) {
                    tvSkip.setText(privacyButton.getBtnText());
                }
            }
        }

        // A button whose text is still empty after the loop is hidden. Without an exit entry, for
        // example, only the agree button may show.
        if (TextUtils.isEmpty(tvSkip.getText())) {
            tvSkip.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(tvAgree.getText())) {
            tvAgree.setVisibility(View.GONE);
        }

        // The icon is dimmed to 70% opacity in night mode and fully opaque otherwise.
        if (ThemeUtil.isNightMode()) {
            window.findViewById(R.id.icon).setAlpha(0.7f);
        } else {
            window.findViewById(R.id.icon).setAlpha(1);
        }

        if (contentView != null) {
            String privacyInfo = privacyData.getContent();
            if (!TextUtils.isEmpty(privacyInfo)) {
                // All links share one colour taken from a day/night colour resource.
                int linkColor = IfengNewsApp.getInstance().getResources().getColor(R.color.day_3091F5_night_2A7FD3);
                SpannableString spanned = new SpannableString(privacyInfo);
                // Only the first occurrence of each link text gets a span. A link text that does
                // not occur in the content is skipped. Example: content
                // "请阅读《隐私政策》" with link "《隐私政策》" gives a span from 3 to 9.
                if (privacyData.getLink() != null) {
                for (ConfigurationInfo.PrivacyLink link : privacyData.getLink()) {
                    String linkText = link.getLinkText();
                    int startIndex = privacyInfo.indexOf(linkText);
                    if (startIndex < 0) {
                        continue;
                    }
                    int endIndex = startIndex + linkText.length();
                    // The colour span and the click span cover the same range.
                    spanned.setSpan(new ForegroundColorSpan(linkColor), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spanned.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Removing the underline and shadow leaves colour as the only mark of
                            // a link.
                            ds.setUnderlineText(false);
                            ds.clearShadowLayer();
                        }

                        @Override
                        public void onClick(@NonNull View
                                                    widget) {
                            // The instrumentation enter and exit calls bracket the click handling
                            // and must stay paired.
                            NBSActionInstrumentation.onClickEventEnter(widget, this);
                            // link is captured per loop iteration, so each span opens its own URL.
                            LinkRouter.openExtension(context, link.getLinkUrl());
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                }
                contentView.setText(spanned);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        if (tvSkip != null) {
            tvSkip.setOnClickListener((v) -> {
                // Exit dismisses the dialog and finishes every activity in the stack without
                // writing any consent flag.
                dismissAndExit(dialog, v);
            });
        }
        if (tvAgree != null) {
            tvAgree.setOnClickListener((v) -> {
                dismissAndSavePrivacyVersion(dialog, context, privacyData, v);
            });
        }
        return dialog;
    }

    private static void dismissAndExit(Dialog dialog, View v) {
        dialog.dismiss();
        ActivityStack.getInstance().finishAll();
    }

    private static void dismissAndSavePrivacyVersion(Dialog dialog, Context context, ConfigurationInfo.PrivacyBean privacyData, View v) {
        dialog.dismiss();
        // Agreeing here stores the configured version under "privacy_version". This path writes
        // neither the agreed flag nor the broadcast.
        AppSettings.putInt(context, "privacy_version", privacyData.getVersion());
    }

    /**
     * 创建 仅阅读类型 隐私协议弹窗
     */
    public static Dialog createSecondPrivacyDialog(final Context context) {
        if (context == null) {
            return null;
        }

        DialogBuilder.Builder builderSecond = DialogBuilder.newBuilder(context)
                .setPositiveClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int w) {
                        // Sets the read-only flag, then agreePrivacy writes the agreed flag,
                        // broadcasts and advances the open counter.
                        PrivacyDialogUtil.setOnlyReadPrivacyShown(true);
                        PrivacyDialogUtil.agreePrivacy();
                    }
                })
                .setLayoutId(R.layout.layout_user_privacy_second_dialog)
                .setCancelable(false);

        //第二隐私弹窗
        builderSecond.setNegativeClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int w) {
                // With read-only mode on, declining still marks the dialog as shown, so
                // isPrivacyHandled becomes true and the app keeps running. Otherwise the flag is
                // cleared and every activity is finished.
                if (AppConfig.onlyReadEnabled) {
                    // 点击“退出”按钮，保存弹窗显示过的标识
                    PrivacyDialogUtil.setOnlyReadPrivacyShown(true);
                } else {
                    PrivacyDialogUtil.setOnlyReadPrivacyShown(false);
                    ActivityStack.getInstance().finishAll();
                }
            }
        });

        // The disagree-and-exit label is set only when declining actually exits.
        if (!AppConfig.onlyReadEnabled) {
            builderSecond.setNegativeText(context.getString(R.string.splash_privacy_disagree_exit));
        }


        Dialog secondDialog = builderSecond.create();
        // Looked up after create() so the layout is already in place. If the layout has no such
        // view, the spans are skipped.
        TextView tvLinkText = secondDialog.findViewById(R.id.tv_privacy_second_link);
        if (tvLinkText != null) {
            String linkText = IfengNewsApp.getInstance().getResources().getString(R.string.user_privacy_second_content);
            if (!TextUtils.isEmpty(linkText)) {
                int linkColor = IfengNewsApp.getInstance().getResources().getColor(R.color.day_3091F5_night_2A7FD3);
                // Span offsets are fixed positions in the string resource, not found by searching.
                // "《用户协议》" has length 6, so the first link covers 50 to 56. The second link starts
                // one character later at 57 and, with length 6, covers 57 to 63. Any edit to the
                // resource text must move these numbers with it.
                int linkStartIndex = 50;
                int userAgreementTextCount = "《用户协议》".length();
                int privacyPolicyStartIndex = linkStartIndex + userAgreementTextCount + 1;
                int privacyPolicyCount = "《隐私政策》".length();

                SpannableString spanned = new SpannableString(linkText);
                spanned.setSpan(new ForegroundColorSpan(linkColor), linkStartIndex, linkStartIndex + userAgreementTextCount,

                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spanned.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        NBSActionInstrumentation.onClickEventEnter(widget, this);
                        LinkRouter.openSecondPage(context);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }, linkStartIndex, linkStartIndex + userAgreementTextCount, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spanned.setSpan(new ForegroundColorSpan(linkColor), privacyPolicyStartIndex, privacyPolicyStartIndex + privacyPolicyCount

                        , Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spanned.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        NBSActionInstrumentation.onClickEventEnter(widget, this);
                        LinkRouter.openHomePage(context);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }, privacyPolicyStartIndex, privacyPolicyStartIndex + privacyPolicyCount, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tvLinkText.setText(spanned);
                // A transparent highlight hides the tap flash on the spans.
                tvLinkText.setHighlightColor(context.getResources().getColor(R.color.transparent));
                tvLinkText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        return secondDialog;
    }


    /**
     * Sends a local broadcast through the top activity's context. Receivers registered with
     * LocalBroadcastManager for this action learn of the agreement.
     */
    private static void broadcastAgreeState() {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.tortemex.news2.agree.state");
        LocalBroadcastManager.getInstance(ActivityStack.getInstance().getTopActivity()).sendBroadcast(broadcastIntent);
    }

}

/*
 * Builds the privacy consent dialog in one of three layouts, chosen at random once per process and
 * reused after that. createPrivacyDialog picks the variant, records its statistics page id and
 * hands off to a builder. The builder inflates the layout, makes the dialog full-width and
 * non-cancelable, sets the button texts and wires the linked policy text. Each button dismisses
 * the dialog and logs an ActionStatistic under that page id, and the agree button also records
 * consent through PrivacyDialogUtil. The dialog is returned unshown and may be null.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.Random;

/**
 * <p>功能描述：创建隐私弹窗</p>
 */
public class PrivacyDialogHelper {
    /**
     * Static, so the variant drawn by the first call holds for every helper instance in the
     * process; -1 means none has been drawn yet. Because it is public it can be preset, and a
     * value outside 0 to 2 makes createPrivacyDialog return null.
     */
    public static int dialogVariant = -1;
    /**
     * Set by createPrivacyDialog and read when a button is tapped, so each helper logs under the
     * id of the last dialog it built.
     */
    private String pageId;

    @Nullable
    public Dialog createPrivacyDialog(@NonNull Context context) {
        Dialog dialog = null;
        // Example: a first draw of 1 selects the second layout and secret_popup_2; later calls
        // skip the draw and keep 1.
        dialogVariant = dialogVariant == -1 ? chooseRandomVariant() : dialogVariant;
        switch (dialogVariant) {
            case 0:
                pageId = StatisticUtil.SpecialPageId.secret_popup_1.toString();
                dialog = createDialogVariant1(context);
                break;
            case 1:
                pageId = StatisticUtil.SpecialPageId.secret_popup_2.toString();
                dialog = createDialogVariant2(context);
                break;
            case 2:
                pageId = StatisticUtil.SpecialPageId.secret_popup_3.toString();
                dialog = createDialogVariant3(context);
                break;
            default:
                // Leaves pageId unchanged and returns null.
                break;
        }
        return dialog;
    }

    public String getPageId() {
        return pageId;
    }

    private
    @Nullable
    Dialog createDialogVariant1(@NonNull Context context) {
        // Returns null when the context does not resolve to an activity or that activity is
        // finishing, since a dialog needs a live activity window.
        if (VideoUtils.asActivityFromThemeWrapper(context) == null || VideoUtils.asActivityFromThemeWrapper(context).isFinishing()) {
            return null;
        }
        final Dialog dialog = new Dialog(context, R.style.common_dialog_style);
        Window window = dialog.getWindow();
        // Without a window no layout can be set, so null is returned.
        if (window == null) {
            return null;
        }
        window.setContentView(R.layout.layout_user_personal_info_privacy_dialog);
        applyDialogLayout(context, dialog, window);
        TextView bottomLink = window.findViewById(R.id.tv_privacy_bottom_link);
        TextView splashGeneralPrivacy = window.findViewById(R.id.tv_privacy_content);
        splashGeneralPrivacy.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView privacyTryApp = window.findViewById(R.id.tv_privacy_skip);
        privacyTryApp.setText(R.string.splash_privacy_skip);
        // The skip text is set first and replaced by the disagree text when
        // AppConfig.privacySkipEnabled is false; either way the same browse handler runs.
        if (!AppConfig.privacySkipEnabled) {
            privacyTryApp.setText(R.string.splash_privacy_disagree);
        }
        TextView privacyOpenApp = window.findViewById(R.id.tv_privacy_agree);
        privacyOpenApp.setText(R.string.splash_privacy_agree);
        // Dims the icon to 70% opacity in night mode; the else branch restores full opacity.
        if (ThemeUtil.isNightMode()) {
            window.findViewById(R.id.icon).setAlpha(0.7f);
        } else {
            window.findViewById(R.id.icon).setAlpha(1f);
        }
        applyPrivacyLinks(context, bottomLink);
        privacyTryApp.setOnClickListener(v -> onVariant1BrowseClick(dialog, v));
        privacyOpenApp.setOnClickListener(v -> onVariant1AgreeClick(dialog, v));
        return dialog;
    }

    private void onVariant1BrowseClick(Dialog dialog, View v) {
        dismissAndRecordBrowse(dialog, StatisticUtil.StatisticRecordAction.secret_browse_1);
    }

    private void onVariant1AgreeClick(Dialog dialog, View v) {
        dismissAndRecordAgree(dialog, StatisticUtil.StatisticRecordAction.secret_agree_1);
    }

    /**
     * Uniform draw over 0, 1 and 2, one value per layout.
     */
    private int chooseRandomVariant() {
        return new Random().nextInt(3);
    }

    private @Nullable
    Dialog createDialogVariant2(@NonNull Context context) {
        if (VideoUtils.asActivityFromThemeWrapper(context) == null || VideoUtils.asActivityFromThemeWrapper(context).isFinishing()) {
            return null;
        }
        final Dialog dialog = new Dialog(context, R.style.common_dialog_style);
        Window window = dialog.getWindow();
        if (window == null) {
            return null;
        }
        window.setContentView(R.layout.layout_user_personal_info_privacy_dialog_02);
        applyDialogLayout(context, dialog, window);
        TextView bottomLink = window.findViewById(R.id.tv_privacy_bottom_link);
        TextView splashGeneralPrivacy = window.findViewById(R.id.tv_privacy_content);
        splashGeneralPrivacy.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView privacyTryApp = window.findViewById(R.id.tv_privacy_skip);
        // Variants 2 and 3 start from the only_read text instead of the skip text.
        privacyTryApp.setText(R.string.only_read);
        if (!AppConfig.privacySkipEnabled) {
            privacyTryApp.setText(R.string.splash_privacy_disagree);
        }
        privacyTryApp.setOnClickListener(v -> onVariant2BrowseClick(dialog, v));
        // Only this variant replaces the content text from resources, appending a newline to it.
        splashGeneralPrivacy.setText(context.getResources().getString(R.string.splash_privacy_content) + "\n");
        applyPrivacyLinks(context, bottomLink);
        TextView privacyOpenApp = window.findViewById(R.id.tv_privacy_agree);
        // Null-checked here, unlike variant 1, so a layout without the agree view still produces a
        // dialog.
        if (privacyOpenApp != null) {
            privacyOpenApp.setOnClickListener(v -> onVariant2AgreeClick(dialog, v));
        }
        return dialog;
    }

    private void onVariant2BrowseClick(Dialog dialog, View v) {
        dismissAndRecordBrowse(dialog, StatisticUtil.StatisticRecordAction.secret_browse_2);
    }

    private void onVariant2AgreeClick(Dialog dialog, View v) {
        dismissAndRecordAgree(dialog, StatisticUtil.StatisticRecordAction.secret_agree_2);
    }

    private
    @Nullable
    Dialog createDialogVariant3(@NonNull Context context) {
        if (VideoUtils.asActivityFromThemeWrapper(context) == null || VideoUtils.asActivityFromThemeWrapper(context).isFinishing()) {
            return null;
        }
        final Dialog dialog = new Dialog(context, R.style.common_dialog_style);
        Window window = dialog.getWindow();
        if (window == null) {
            return null;
        }
        // Same setup as variant 2 but with the third layout, keeping the content text that the
        // layout defines.
        window.setContentView(R.layout.layout_user_personal_info_privacy_dialog_03);
        applyDialogLayout(context, dialog, window);
        TextView bottomLink = window.findViewById(R.id.tv_privacy_bottom_link);
        TextView splashGeneralPrivacy = window.findViewById(R.id.tv_privacy_content);
        splashGeneralPrivacy.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView privacyTryApp = window.findViewById(R.id.tv_privacy_skip);
        privacyTryApp.setText(R.string.only_read);
        if (!AppConfig.privacySkipEnabled) {
            privacyTryApp.setText(R.string.splash_privacy_disagree);
        }
        privacyTryApp.setOnClickListener(v -> onVariant3BrowseClick(dialog, v));
        applyPrivacyLinks(context, bottomLink);
        TextView privacyOpenApp = window.findViewById(R.id.tv_privacy_agree);
        if (privacyOpenApp != null) {
            privacyOpenApp.setOnClickListener(v -> onVariant3AgreeClick(dialog, v));
        }
        return dialog;
    }

    private void onVariant3BrowseClick(Dialog dialog, View v) {
        dismissAndRecordBrowse(dialog, StatisticUtil.StatisticRecordAction.secret_browse_3);
    }

    private void onVariant3AgreeClick(Dialog dialog, View v) {
        dismissAndRecordAgree(dialog, StatisticUtil.StatisticRecordAction.secret_agree_3);
    }

    private void applyDialogLayout(@NonNull Context context, @Nullable Dialog dialog, @Nullable Window window) {
        if (context == null || dialog == null || window == null) {
            return;
        }
        // The WindowManager serves only as a precondition: if it is unavailable, the window keeps
        // its default size and the dialog stays cancelable.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Back presses and outside taps cannot close the dialog, so it ends only through one of
        // its buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    private void applyPrivacyLinks(@NonNull Context context, @Nullable TextView bottomLink) {
        if (bottomLink == null) {
            return;
        }
        // The text comes from the application's resources, not the passed context, and an empty
        // string leaves bottomLink untouched.
        String content = IfengNewsApp.getInstance().getResources().getString(R.string.spalsh_privacy_content_tip);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        int color = IfengNewsApp.getInstance().getResources().getColor(R.color.day_3091F5_night_2A7FD3);
        // Both searched literals must occur in the tip string, because their indexes serve
        // directly as span bounds. Each end is its start plus the literal's character count, 6 and
        // 8.
        int startNetworkProtocol = content.indexOf("\u7f51\u7edc\u4f7f\u7528\u534f\u8bae");
        int endNetworkProtocol = startNetworkProtocol + 6;
        int startPrivacyPolicy = content.indexOf("\u4e2a\u4eba\u4fe1\u606f\u4fdd\u62a4\u653f\u7b56");
        int endPrivacyPolicy = startPrivacyPolicy + 8;
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(color), startNetworkProtocol, endNetworkProtocol, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), startPrivacyPolicy, endPrivacyPolicy, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ClickableSpan networkProtocolClickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Drops the default link underline and shadow, so the foreground color alone marks
                // the link.
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(@NonNull View widget) {
                // The enter and exit calls bracket the click so NBSActionInstrumentation records
                // it.
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                // This span opens LinkRouter.openSecondPage and the second span openHomePage, both
                // with the context passed to the builder.
                LinkRouter.openSecondPage(context);
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        spannableString.setSpan(networkProtocolClickableSpan, startNetworkProtocol, endNetworkProtocol, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ClickableSpan privacyPolicyClickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(@NonNull View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                LinkRouter.openHomePage(context);
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        spannableString.setSpan(privacyPolicyClickableSpan, startPrivacyPolicy, endPrivacyPolicy, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        bottomLink.setText(spannableString);
        // LinkMovementMethod lets the ClickableSpans receive taps; without it the text would only
        // be colored.
        bottomLink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Browse path: dismisses the dialog and logs under the current pageId without changing consent
     * state.
     */
    private void dismissAndRecordBrowse(Dialog dialog, StatisticUtil.StatisticRecordAction recordAction) {
        if (dialog != null) {
            dialog.dismiss();
        }
        new ActionStatistic.Builder()
                .addId(getPageId())
                .addType(recordAction)
                .builder()
                .runStatistics();
    }

    private void dismissAndRecordAgree(Dialog dialog, StatisticUtil.StatisticRecordAction recordAction) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Consent is stored after dismissing and before the statistic runs, with
        // setOnlyReadPrivacyShown(true) called ahead of agreePrivacy.
        PrivacyDialogUtil.setOnlyReadPrivacyShown(true);
        PrivacyDialogUtil.agreePrivacy();
        new ActionStatistic.Builder()
                .addId(getPageId())
                .addType(recordAction)
                .builder()
                .runStatistics();
    }
}

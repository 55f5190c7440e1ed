/*
 * Builds the app's dialogs through static factory methods. All factories except the input dialog's
 * first check that the context resolves to an Activity that is not finishing. Each one then puts a
 * layout into a Dialog window and fills or hides its views from the arguments. Clicks go to
 * private handlers that pass the caller's DialogInterface.OnClickListener BUTTON_POSITIVE or
 * BUTTON_NEGATIVE and dismiss the dialog. Some factories show the dialog themselves, through
 * DialogUtil.showDialogSafely, show() or an image-load callback; the others return it unshown for
 * the caller, and a null return means nothing was built. The membership purchase flow keeps its
 * chosen product in one static field, shared by the dialog setup, the adapter's selection callback
 * and the buy handler.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.tortemex.news2.activity.VIPSquareActivity;
import com.tortemex.news2.adapter.VipProductAdapter;
import com.tortemex.news2.bean.UserPointsAndCoinMessage;
import com.tortemex.news2.bean.VIPSquareBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.new_comment.DialogSlidingLayout;
import com.tortemex.news2.usercenter.bean.UserRealTimeInfo;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.SetTextSizeView;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Holds no instance state. Every member is static, and selectedProduct is the only field, so
 * behaviour depends only on the arguments and on the most recent purchase dialog's selection.
 */
public class DialogHelper {

    /**
     * Builds a two-button dialog on the upgrade layout and shows it at once by passing true. The
     * first label and listener drive the positive button and the second drive the negative one;
     * the result is null when the context is not a live Activity.
     */
    public static Dialog createConfirmDialog(Context context, String title, String msg, String firstBtnLabel, String secondBtnLabel, DialogInterface.OnClickListener firstListener, DialogInterface.OnClickListener secondListener) {
        return createConfirmDialogStyled(context, true, title, msg, firstBtnLabel, secondBtnLabel, firstListener, secondListener);
    }

    /**
     * When showDialog is false, the dialog comes back unshown for the caller to display later.
     * Back press and outside touch can never cancel it, because createUpgradeDialog always
     * receives false here.
     */
    public static Dialog createConfirmDialogStyled(Context context, boolean showDialog, String title, String msg, String firstBtnLabel, String secondBtnLabel, DialogInterface.OnClickListener firstListener, DialogInterface.OnClickListener secondListener) {
        Dialog dialog = createUpgradeDialog(context, title, msg, firstBtnLabel, secondBtnLabel, firstListener, secondListener, false);
        if (showDialog){
            DialogUtil.showDialogSafely(dialog);
        }
        return dialog;
    }

    /**
     * 标准系统风格的对话弹窗, 实时根据屏幕大小调整对话框宽度, 适配各种屏幕
     */
    public static Dialog createUpgradeDialog(Context ctx, String title, String desc, String positiveLabel, String negativeLabel,
                                      final DialogInterface.OnClickListener positiveListener,
                                      final DialogInterface.OnClickListener negativeListener, boolean cancelable){
        // Pads asterisks in the description. If the text contains '*' but nowhere contains '* ',
        // every '*' gets two spaces appended, so 'a*b*c' becomes 'a*  b*  c'. A single existing '*
        // ' leaves all asterisks as they are. The empty first branch only keeps null or empty text
        // away from the contains calls.
        if (TextUtils.isEmpty(desc)) {
        } else if (desc.contains("*") && !desc.contains("* ")) {
            desc = desc.replaceAll("\\*", "*" + "  " );
        }
        // The dialog is built only when the context resolves to an Activity that is not finishing.
        // Otherwise control falls through to return null, so callers must handle a null result.
        if (null != VideoUtils.asActivityFromThemeWrapper(ctx) && !VideoUtils.asActivityFromThemeWrapper(ctx).isFinishing()) {
            Dialog dialog = null;
            // API 10 and below use the plain Dialog constructor; newer releases get the
            // common_dialog_style theme.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                dialog = new Dialog(ctx);
            } else {
                dialog = new Dialog(ctx, R.style.common_dialog_style);
            }
            Window window = dialog.getWindow();
            // The content view must be set on the window before any findViewById below, because
            // every lookup searches this layout.
            window.setContentView(R.layout.upgrade_layout);

            // Reads the default display's pixel size at creation time, so the width below follows
            // the screen as it is now, not as it is later.
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);

            //保证对话框面积小于屏幕的最小边
            int w = Math.min(dm.widthPixels, dm.heightPixels);

            //调整对话框宽度为屏幕的4/5
            LinearLayout content = (LinearLayout)window.findViewById(R.id.update_layout);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Integer division happens before the multiplication. For a 1080 x 2340 screen, w is
            // 1080, 1080/5 is 216, and times 4 gives 864 px. For w = 1079 it gives 215 * 4 = 860,
            // slightly under an exact four fifths. Using the shorter side gives the same width in
            // portrait and landscape.
            params.width = w/5 * 4;
            content.setLayoutParams(params);

            TextView textViewTitle = (TextView)window.findViewById(R.id.title);
            TextView textViewDesc = (TextView)window.findViewById(R.id.introduction);
            TextView textViewOk = (TextView)window.findViewById(R.id.ok);
            TextView textViewCancel = (TextView)window.findViewById(R.id.cancel);
            // An empty label hides its button entirely, so passing null for one label yields a
            // single-button dialog. The same empty-hides rule applies to the title and description
            // below.
            if (!TextUtils.isEmpty(positiveLabel)) {
                textViewOk.setText(positiveLabel);
            } else {
                textViewOk.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(negativeLabel)) {
                textViewCancel.setText(negativeLabel);
            } else {
                textViewCancel.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(title)) {
                textViewTitle.setText(title);
            } else {
                textViewTitle.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(desc)) {
                textViewDesc.setVisibility(View.GONE);
            } else {
                textViewDesc.setVisibility(View.VISIBLE);
                textViewDesc.setText(desc);
            }
            final Dialog ad = dialog;
            // Each button routes to a handler that calls the caller's listener first and dismisses
            // afterwards, so the listener runs while the dialog is still open.
            textViewOk.setOnClickListener(v -> onUpgradeOkClicked(positiveListener, ad, v));
            textViewCancel.setOnClickListener(v -> onUpgradeCancelClicked(negativeListener, ad, v));
            // One flag controls both back-press cancel and outside-touch cancel. Neither path
            // calls the button listeners, so callers who need to react to cancellation must add
            // their own cancel listener.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }
        return null;
    }

    /**
     * Reports BUTTON_POSITIVE with the dialog itself as the DialogInterface, then dismisses. A
     * null listener only dismisses.
     */
    private static void onUpgradeOkClicked(DialogInterface.OnClickListener positiveListener, Dialog ad, View v) {
        if (positiveListener != null) {
            positiveListener.onClick(ad, DialogInterface.BUTTON_POSITIVE);
        }
        ad.dismiss();
    }

    /**
     * Same as the OK handler for the cancel button, but reports BUTTON_NEGATIVE.
     */
    private static void onUpgradeCancelClicked(DialogInterface.OnClickListener negativeListener, Dialog ad, View v) {
        if (negativeListener != null) {
            negativeListener.onClick(ad, DialogInterface.BUTTON_NEGATIVE);
        }
        ad.dismiss();
    }

    /**
     * 上滑保存dialog
     */
    public static Dialog createSlideSaveDialog(Context ctx, String firstBtnLabel, String secondBtnLabel,
                                               final DialogInterface.OnClickListener firstListener,
                                               final DialogInterface.OnClickListener secondListener, boolean cancelable) {

        // Bottom-sheet variant of the confirm dialog, with the same live-Activity check; null
        // otherwise.
        if (null != VideoUtils.asActivityFromThemeWrapper(ctx) && !VideoUtils.asActivityFromThemeWrapper(ctx).isFinishing()) {
            Dialog dialog = new Dialog(ctx, R.style.common_dialog_style);
            // The dialog is shown before its window is configured. Padding, full width, content
            // and bottom gravity are therefore applied to an already visible window, and the
            // dialog the caller gets back is already on screen.
            DialogUtil.showDialogSafely(dialog);
            Window window = dialog.getWindow();
            // Zero decor padding together with MATCH_PARENT width lets the sheet span the full
            // screen width, anchored to the bottom by the gravity set below.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setContentView(R.layout.dialog_slide_save_layout);
            window.setGravity(Gravity.BOTTOM);

            TextView txt_sure = (TextView) window.findViewById(R.id.txt_sure);
            TextView txt_cancel = (TextView) window.findViewById(R.id.txt_cancel);
            // An empty label hides the matching button, as in the upgrade dialog, so either button
            // can be left out.
            if (!TextUtils.isEmpty(firstBtnLabel)) {
                txt_sure.setText(firstBtnLabel);
            } else {
                txt_sure.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(secondBtnLabel)) {
                txt_cancel.setText(secondBtnLabel);
            } else {
                txt_cancel.setVisibility(View.GONE);
            }
            final Dialog ad = dialog;
            txt_sure.setOnClickListener(v -> onSaveConfirmed(firstListener, ad, v));
            txt_cancel.setOnClickListener(v -> onSaveCancelled(secondListener, ad, v));
            // The cancelable flag governs only back-press and outside-touch dismissal. Both
            // buttons always dismiss after calling their listener.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }
        return null;
    }

    /**
     * Forwards the first button as BUTTON_POSITIVE, then dismisses.
     */
    private static void onSaveConfirmed(DialogInterface.OnClickListener firstListener, Dialog ad, View v) {
        if (firstListener != null) {
            firstListener.onClick(ad, DialogInterface.BUTTON_POSITIVE);
        }
        ad.dismiss();
    }

    /**
     * Forwards the second button as BUTTON_NEGATIVE, then dismisses.
     */
    private static void onSaveCancelled(DialogInterface.OnClickListener secondListener, Dialog ad, View v) {
        if (secondListener != null) {
            secondListener.onClick(ad, DialogInterface.BUTTON_NEGATIVE);
        }
        ad.dismiss();
    }


    /**
     * 图片弹窗, 图片加载成功后才显示
     */
    public static Dialog createSpecialDialog(Context ctx, String imageURL, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Returns null without building anything when the URL is empty, the context is null, or no
        // live Activity stands behind the context.
        if (TextUtils.isEmpty(imageURL) || ctx ==null || null == VideoUtils.asActivityFromThemeWrapper(ctx) || VideoUtils.asActivityFromThemeWrapper(ctx).isFinishing()) {
            return null;
        }
        // The builder applies the dialog_special layout and both listeners and makes the dialog
        // non-cancelable. It is created here but not shown.
        Dialog ad = DialogBuilder.from(ctx).setLayout(R.layout.dialog_special)
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .positiveListener(positiveListener).negativeListener(negativeListener)
                .defaults().create();
        // Looked up on the dialog so the callback below can place the loaded drawable into it.
        ImageView icon = (ImageView) ad.findViewById(R.id.ifeng_dialog_click_ok);
        // The dialog is shown only from onResourceReady. If the load fails or never completes, the
        // returned dialog is never displayed, and the caller holds an instance that stays hidden.
        ImageLoader.load(new GlideImageOptions.Builder(ctx, imageURL).setThumbnail(new ImageLoadListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable drawable, Object model, ImageTarget2<Drawable> target, DataSource dataSource,
                                           boolean isFirstResource) {
                // The load is asynchronous, so the Activity may be destroyed by the time the image
                // arrives. In that case the callback returns false and shows nothing.
                if (ctx instanceof Activity) {
                    if (ViewUtils.isActivityDestroyed((Activity) ctx)) {
                        return false;
                    }
                }
                // A null drawable leaves the dialog hidden, yet the callback still returns true.
                if (drawable != null) {
                    icon.setImageDrawable(drawable);
                    DialogUtil.showDialogSafely(ad);
                }
                return true;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, ImageTarget2<Drawable> target, boolean isFirstResource) {
                // A failed load only returns false, so the dialog stays unshown.
                return false;
            }
        }).build3());
        return ad;
    }

    /**
     * Builds an unshown dialog with an icon, title, description, one OK button and a close icon.
     * The cancelable argument does not control back or outside-touch dismissal, which are always
     * off; it only decides whether tapping the icon acts like OK.
     */
    public static Dialog createStandardDialog(Context ctx, String iconURL, String title, String desc, String okLabel,
                                              final DialogInterface.OnClickListener okListener,
                                              final DialogInterface.OnClickListener cancelListener, boolean cancelable){
        if (null != VideoUtils.asActivityFromThemeWrapper(ctx) && !VideoUtils.asActivityFromThemeWrapper(ctx).isFinishing()) {
            // Same asterisk padding as in createUpgradeDialog.
            if (TextUtils.isEmpty(desc)) {
            } else if (desc.contains("*") && !desc.contains("* ")) {
                desc = desc.replaceAll("\\*", "*" + "  " );
            }
            Dialog dialog = null;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                dialog = new Dialog(ctx);
            } else {
                dialog = new Dialog(ctx, R.style.common_dialog_style);
            }
            Window window = dialog.getWindow();
            window.setContentView(R.layout.main_standard_dialog);

            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);

            //保证对话框面积小于屏幕的最小边
            int w = Math.min(dm.widthPixels, dm.heightPixels);

            // Centres the window; the content width is then fixed below.
            window.setGravity(Gravity.CENTER);
            //调整对话框宽度为屏幕的5/7
            LinearLayout content = (LinearLayout)window.findViewById(R.id.content_layout);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The width is five sevenths of the shorter screen side, with integer division first.
            // For w = 1080, 1080/7 is 154, and times 5 gives 770 px.
            params.width = w/7 * 5;
            content.setLayoutParams(params);

            ImageView iconView = (ImageView)window.findViewById(R.id.icon);
            TextView textViewTitle = (TextView)window.findViewById(R.id.title);  //标题
            TextView textViewDesc = (TextView)window.findViewById(R.id.desc);//描述
            Button textViewOk = (Button)window.findViewById(R.id.ok);
            ImageView closeView = window.findViewById(R.id.close);

            // An empty title, description or OK label hides its view. A non-empty one is
            // explicitly set VISIBLE, so the layout's initial visibility does not matter.
            if (TextUtils.isEmpty(title)) {
                textViewTitle.setVisibility(View.GONE);
            } else {
                textViewTitle.setVisibility(View.VISIBLE);
                textViewTitle.setText(title);
            }
            if (TextUtils.isEmpty(desc)) {
                textViewDesc.setVisibility(View.GONE);
            } else {
                textViewDesc.setVisibility(View.VISIBLE);
                textViewDesc.setText(desc);
            }
            if (TextUtils.isEmpty(okLabel)) {
                textViewOk.setVisibility(View.GONE);
            } else {
                textViewOk.setVisibility(View.VISIBLE);
                textViewOk.setText(okLabel);
            }
            if (!TextUtils.isEmpty(iconURL)) {
                // The icon is loaded only when a URL is given; otherwise the layout's own image
                // stays. The numeric argument is passed through to the legacy loader unchanged.
                ImageLoader.loadLegacy(new GlideImageOptions.Builder(ctx, iconURL).setImageView(iconView).build3(), 6);
            }

            final Dialog ad = dialog;
            if (cancelable) {
                // When cancelable is true, okListener is also attached to the icon, so tapping the
                // icon reports BUTTON_POSITIVE just like the OK button.
                iconView.setOnClickListener(v -> onStandardIconClicked(ad, okListener, v));
            }
            // Unlike the upgrade and confirm dialogs, these three handlers dismiss first and call
            // the listener afterwards. A listener that inspects isShowing therefore sees the
            // dialog already gone.
            textViewOk.setOnClickListener(v -> onStandardOkClicked(ad, okListener, v));
            closeView.setOnClickListener((v) -> onStandardCloseClicked(ad, cancelListener, v));
            // Hard-coded false: the dialog closes only through the OK button, the close icon, or
            // the icon when it is enabled.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
        return null;
    }

    /**
     * Dismisses, then reports BUTTON_POSITIVE through okListener.
     */
    private static void onStandardIconClicked(Dialog ad, DialogInterface.OnClickListener okListener, View v) {
        ad.dismiss();
        if (okListener != null) {
            okListener.onClick(ad, DialogInterface.BUTTON_POSITIVE);
        }
    }

    /**
     * The OK button passes okListener in as this parameter, whatever its name. The handler
     * dismisses and then reports BUTTON_POSITIVE.
     */
    private static void onStandardOkClicked(Dialog ad, DialogInterface.OnClickListener cancelListener, View v) {
        ad.dismiss();
        if (cancelListener != null) {
            cancelListener.onClick(ad, DialogInterface.BUTTON_POSITIVE);
        }
    }

    /**
     * Close icon: dismisses, then reports BUTTON_NEGATIVE to cancelListener.
     */
    private static void onStandardCloseClicked(Dialog ad, DialogInterface.OnClickListener cancelListener, View v) {
        ad.dismiss();
        if (cancelListener != null) {
            cancelListener.onClick(ad, DialogInterface.BUTTON_NEGATIVE);
        }
    }

    /**
     * Builds and shows the app-store review prompt. Returns null when the Activity is not live or
     * the builder yields no dialog.
     */
    public static Dialog createAppStoreDialog(Context ctx,
                                              final DialogInterface.OnClickListener okListener, final DialogInterface.OnClickListener cancelListener) {

        if (null != VideoUtils.asActivityFromThemeWrapper(ctx) && !VideoUtils.asActivityFromThemeWrapper(ctx).isFinishing()) {

            // The builder receives both listeners, but the two buttons get their own click
            // listeners below. Each of those replaces any listener set earlier on the same view,
            // because a view keeps only one OnClickListener.
            Dialog ad =
                    DialogBuilder
                            .from(ctx).setLayout(R.layout.go_to_appstore_layout)
                            .setCancelable(false).setCanceledOnTouchOutside(false)
                            .positiveListener(okListener).negativeListener(cancelListener).defaults().create();
            if (null == ad) {
                return null;
            }
            Button btnOK = (Button) ad.findViewById(R.id.go_to_app_store_reviews);
            // The review button's background is replaced with the store selector drawable after
            // creation.
            btnOK.setBackgroundResource(R.drawable.selector_goto_store_dialog);
            Button btnCancel = (Button) ad.findViewById(R.id.zai_kankan);

            btnOK.setOnClickListener(v -> onStoreReviewClicked(okListener, ad, v));
            btnCancel.setOnClickListener(v -> onStoreLaterClicked(cancelListener, ad, v));
            // Shown only after both buttons are wired, so no click can arrive before its handler
            // exists.
            DialogUtil.showDialogSafely(ad);
            return ad;
        }
        return null;
    }

    /**
     * Review button: the callback runs first, then the dialog is dismissed.
     */
    private static void onStoreReviewClicked(DialogInterface.OnClickListener okListener, Dialog ad, View v) {
        if (okListener != null) {
            okListener.onClick(ad, DialogInterface.BUTTON_POSITIVE);
        }
        ad.dismiss();
    }

    /**
     * Later button: the callback runs first, then the dialog is dismissed.
     */
    private static void onStoreLaterClicked(DialogInterface.OnClickListener cancelListener, Dialog ad, View v) {
        if (cancelListener != null) {
            cancelListener.onClick(ad, DialogInterface.BUTTON_NEGATIVE);
        }
        ad.dismiss();
    }

    /**
     * 推送打开bar引导弹窗
     */
    public static Dialog createPushGuideDialog(Context ctx, String title, String desc, String secondBtnLabel, DialogInterface.OnClickListener listener) {
        // Push-permission guide. The builder supplies the title, message, positive listener and
        // second-button text. The dialog is returned unshown, and back press or outside touch
        // cannot cancel it.
        if (null != VideoUtils.asActivityFromThemeWrapper(ctx) && !VideoUtils.asActivityFromThemeWrapper(ctx).isFinishing()) {
            Dialog dialog = DialogBuilder.from(ctx)
                    .setLayout(R.layout.open_push_guid_layout)
                    .setStyle(R.style.open_push_dialog_style)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .defaults()
                    .setTitle(title)
                    .setMessage(desc)
                    .positiveListener(listener)
                    .setNegativeText(secondBtnLabel)
                    .create();
            // A cancel of the dialog is reported to the same listener as BUTTON_NEGATIVE, so a
            // single listener handles both outcomes by its which argument.
            dialog.setOnCancelListener(dialog1 -> onPushGuideCancelled(listener, dialog, dialog1));
            ImageView icon = dialog.findViewById(R.id.icon);

            // Chooses the night or day drawable from the current theme when the dialog is built.
            // The size hint value is passed through as given.
            ImageRequest imageRequest =
                    new ExtendedImageRequest.ExtendedBuilder(ctx, DrawableUtil.getDrawable(ThemeUtil.isNightMode() ? R.drawable.push_open_remind_night : R.drawable.push_open_remind))
                            .setImageView(icon)
                            .setSizeHint(4)
                            .createRequest();

            ImageLoader.load(imageRequest);

            return dialog;
        }
        return null;
    }

    /**
     * Passes the outer dialog rather than the DialogInterface argument, with BUTTON_NEGATIVE. A
     * null listener makes the cancel a no-op here.
     */
    private static void onPushGuideCancelled(DialogInterface.OnClickListener listener, Dialog dialog, DialogInterface dialog1) {
        if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }

    /**
     * 用户升级弹窗
     */
    public static Dialog createUserUpgradeDialog(Context ctx, UserPointsAndCoinMessage.Data data,
                                                 final DialogInterface.OnClickListener positiveListener,
                                                 final DialogInterface.OnClickListener negativeListener) {
        // Returns null when the Activity is not live or data is null. Otherwise the dialog is
        // shown at once and filled afterwards.
        if (null != VideoUtils.asActivityFromThemeWrapper(ctx) && !VideoUtils.asActivityFromThemeWrapper(ctx).isFinishing()) {
            if(data == null){
                return null;
            }
            Dialog dialog = null;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                dialog = new Dialog(ctx);
            } else {
                dialog = new Dialog(ctx, R.style.common_dialog_style);
            }
            // Shown before setContentView, so the layout is placed into a window that is already
            // visible.
            DialogUtil.showDialogSafely(dialog);
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_user_upgrade_layout);

            TextView textViewTitle = (TextView)window.findViewById(R.id.user_upgrade_level); //等级
            TextView textViewDesc = (TextView)window.findViewById(R.id.user_upgrade_msg);//描述
            TextView textViewMsgSub = (TextView)window.findViewById(R.id.user_upgrade_privilege_detail);//查看特权描述
            LinearLayout content = (LinearLayout)window.findViewById(R.id.check_privilege_desc);//查看特权
            ImageView closeView = window.findViewById(R.id.close_dialog);

            // Each text is set only when its source object is present and the string is non-empty;
            // otherwise the layout's default text remains. String.valueOf turns the level into
            // display text.
            if(data.getExtra() != null){
                textViewTitle.setText(String.valueOf(data.getExtra().getLev()));
            }

            if(data.getInfo() != null) {
                if(!TextUtils.isEmpty(data.getInfo().getMsg())){
                    textViewDesc.setText(data.getInfo().getMsg());
                }
                if(!TextUtils.isEmpty(data.getInfo().getMsg_sub())){
                    textViewMsgSub.setText(data.getInfo().getMsg_sub());
                }
            }
            final Dialog ad = dialog;
            // The privilege row reports BUTTON_POSITIVE and then dismisses. The instrumentation
            // enter and exit calls bracket the whole handler body.
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (positiveListener != null) {
                        positiveListener.onClick(ad, DialogInterface.BUTTON_POSITIVE);
                    }
                    ad.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The close icon reports BUTTON_NEGATIVE and then dismisses, inside the same
            // instrumentation bracket.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (negativeListener != null) {
                        negativeListener.onClick(ad, DialogInterface.BUTTON_NEGATIVE);
                    }
                    ad.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Back press and outside touch dismiss the dialog without calling either listener.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
        return null;
    }

    /**
     * 勋章弹窗
     */
    public static Dialog createMedalDialog(Context ctx, UserRealTimeInfo.Popup popup,
                                                 final DialogInterface.OnClickListener positiveListener,
                                                 final DialogInterface.OnClickListener negativeListener) {
        // Same shape as the user-upgrade dialog: null for a dead Activity or a null popup,
        // otherwise shown at once and then filled.
        if (null != VideoUtils.asActivityFromThemeWrapper(ctx) && !VideoUtils.asActivityFromThemeWrapper(ctx).isFinishing()) {
            if(popup == null){
                return null;
            }
            Dialog dialog = null;
            dialog = new Dialog(ctx, R.style.common_dialog_style);
            DialogUtil.showDialogSafely(dialog);
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_user_medal_layout);

            //埋点
            PageStatisticBean pageStatisticBean = new PageStatisticBean();
            pageStatisticBean.setId(StatisticUtil.SpecialPageId.medal_xzpop.toString());
            // Records a page view for the medal popup each time the dialog is built, before any
            // content is filled in.
            PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();

            ImageView medalUrl = (ImageView)window.findViewById(R.id.user_upgrade_medal); //勋章
            TextView textViewMsg = (TextView)window.findViewById(R.id.user_upgrade_talk_medal_msg);//描述
            TextView textViewMsgSub = (TextView)window.findViewById(R.id.user_talk_medal_detail);//查看勋章描述
            LinearLayout content = (LinearLayout)window.findViewById(R.id.check_medal_wall_desc);//查看勋章墙
            ImageView closeView = window.findViewById(R.id.close_dialog);

            // The medal image is requested only when the popup supplies an image address;
            // otherwise the layout's image stays.
            if(!TextUtils.isEmpty(popup.getImg())){
                ImageLoader.load(new ImageRequest.Builder(ctx, popup.getImg())
                        .setHeight(R.drawable.user_upgrade_medal_default)
                        .setWidth(R.drawable.user_upgrade_medal_default)
                        .setImageView(medalUrl)
                        .build());
            }

            // Empty message texts leave the layout defaults in place.
            if(!TextUtils.isEmpty(popup.getMsg())){
                textViewMsg.setText(popup.getMsg());
            }
            if(!TextUtils.isEmpty(popup.getMsg_sub())){
                textViewMsgSub.setText(popup.getMsg_sub());
            }

            final Dialog ad = dialog;
            //查看勋章墙
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (positiveListener != null) {
                        positiveListener.onClick(ad, DialogInterface.BUTTON_POSITIVE);
                    }
                    ad.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            //关闭勋章弹窗
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (negativeListener != null) {
                        negativeListener.onClick(ad, DialogInterface.BUTTON_NEGATIVE);
                    }
                    ad.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Back press and outside touch dismiss without invoking either listener.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
        return null;
    }

    /**
     * Builds and shows a bottom sheet for choosing text size, starting at currentPoint. Each
     * choice is forwarded to listener as a string. Returns null when the Activity is not live.
     */
    public static Dialog createFontSettingDialog(Context ctx, final SetTextSizeView.OnPointResultListener listener, int currentPoint) {
        if (null == VideoUtils.asActivityFromThemeWrapper(ctx) || VideoUtils.asActivityFromThemeWrapper(ctx).isFinishing()) {
            return null;
        }
        // Outside touch dismisses. Back press follows the Dialog default, because setCancelable is
        // never called.
        Dialog ad = new Dialog(ctx, R.style.shareDialogTheme);
        ad.setCanceledOnTouchOutside(true);
        Window window = ad.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.font_setting_dialog);
        window.setGravity(Gravity.BOTTOM);

        SetTextSizeView setTextSizeView = (SetTextSizeView)window.findViewById(R.id.set_text_size_view);

        // Wraps listener so that a null listener is tolerated; results pass through unchanged.
        setTextSizeView.setOnPointResultListener(new SetTextSizeView.OnPointResultListener(){

            @Override
            public void onPointResult(String pointResult) {
                if(listener != null){
                    listener.onPointResult(pointResult);
                }
            }
        });
        setTextSizeView.setCurrentProgress(currentPoint);
        TextView dlgCancel = (TextView) window.findViewById(R.id.dlg_cancel);
        dlgCancel.setOnClickListener(v -> onFontDialogDismissClicked(ad, v));
        // Shown with show() directly, once the window and listeners are set up.
        ad.show();
        return ad;
    }

    /**
     * The cancel text only dismisses; no size result is reported.
     */
    private static void onFontDialogDismissClicked(Dialog ad, View v) {
        ad.dismiss();
    }

    /**
     * 删除确认弹窗
     */
    public static Dialog createConfirmDeleteDialog(Context ctx, String title, CharSequence firstBtnLabel, CharSequence secondBtnLabel,
                                                   final DialogInterface.OnClickListener firstListener,
                                                   final DialogInterface.OnClickListener secondListener, boolean cancelable) {

        // Delete confirmation. The first label and listener go to the tv_confirm view, and the
        // second go to tv_cancel. The arguments are therefore ordered confirm then cancel, the
        // reverse of the txtFirstBtn and txtSecondBtn variable names.
        if (null != VideoUtils.asActivityFromThemeWrapper(ctx) && !VideoUtils.asActivityFromThemeWrapper(ctx).isFinishing()) {
            Dialog dialog = null;
            dialog = new Dialog(ctx, R.style.common_dialog_style);
            Window window = dialog.getWindow();
            window.setContentView(R.layout.confirm_delete_dialog_layout);
            //设置对话框的大小
            window.setGravity(Gravity.CENTER);
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            // A missing window service returns null even though the dialog has already been
            // constructed; that dialog is never shown.
            if(wm == null)
                return null;
            WindowManager.LayoutParams params = window.getAttributes();
            // Full-width, wrap-height window, centred by the gravity set above.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);

            LinearLayout llRoot = window.findViewById(R.id.delete_collection_bg);//外层布局
            TextView textViewTitle = (TextView) window.findViewById(R.id.delete_collection_content); //问题内容
            View topLine = window.findViewById(R.id.top_line);  //顶部横线
            TextView txtFirstBtn = (TextView) window.findViewById(R.id.tv_cancel);  //取消删除
            TextView txtSecondBtn = (TextView) window.findViewById(R.id.tv_confirm);  //确定删除
            View middleLine = window.findViewById(R.id.middle_line); //中间竖线

            // Colours and backgrounds are chosen once, from the night-mode flag at build time.
            // Both branches set all six views, so the layout's own colours are replaced in either
            // mode.
            if (ThemeUtil.isNightMode()) {
                textViewTitle.setTextColor(ctx.getResources().getColor(R.color.color_CFCFD1));
                txtFirstBtn.setTextColor(ctx.getResources().getColor(R.color.color_626266));
                txtSecondBtn.setTextColor(ctx.getResources().getColor(R.color.color_D33939));

                llRoot.setBackgroundResource(R.drawable.dialog_222226_circle_corner_bg);
                topLine.setBackgroundColor(ctx.getResources().getColor(R.color.color_3D3D40));
                middleLine.setBackgroundColor(ctx.getResources().getColor(R.color.color_3D3D40));
            } else {
                textViewTitle.setTextColor(ctx.getResources().getColor(R.color.color_212223));
                txtFirstBtn.setTextColor(ctx.getResources().getColor(R.color.color_9E9E9E));
                txtSecondBtn.setTextColor(ctx.getResources().getColor(R.color.color_F54343));

                llRoot.setBackgroundResource(R.drawable.dialog_ffffff_circle_corner_bg);
                topLine.setBackgroundColor(ctx.getResources().getColor(R.color.color_E8E8E8));
                middleLine.setBackgroundColor(ctx.getResources().getColor(R.color.color_E8E8E8));
            }

            // Empty title or labels keep the layout's default text instead of hiding the views.
            if (!TextUtils.isEmpty(title)) {
                textViewTitle.setText(title);
            }
            if (!TextUtils.isEmpty(firstBtnLabel)) {
                txtSecondBtn.setText(firstBtnLabel);
            }
            if (!TextUtils.isEmpty(secondBtnLabel)) {
                txtFirstBtn.setText(secondBtnLabel);
            }

            final Dialog ad = dialog;
            // Confirm reports BUTTON_POSITIVE and cancel reports BUTTON_NEGATIVE, each before the
            // dismissal.
            txtSecondBtn.setOnClickListener(v -> onDeleteConfirmed(firstListener, ad, v));
            txtFirstBtn.setOnClickListener(v -> onDeleteCancelled(secondListener, ad, v));
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }
        return null;
    }

    /**
     * Calls firstListener with BUTTON_POSITIVE if present, then dismisses.
     */
    private static void onDeleteConfirmed(DialogInterface.OnClickListener firstListener, Dialog ad, View v) {
        if (firstListener != null) {
            firstListener.onClick(ad, DialogInterface.BUTTON_POSITIVE);
        }
        ad.dismiss();
    }

    /**
     * Calls secondListener with BUTTON_NEGATIVE if present, then dismisses.
     */
    private static void onDeleteCancelled(DialogInterface.OnClickListener secondListener, Dialog ad, View v) {
        if (secondListener != null) {
            secondListener.onClick(ad, DialogInterface.BUTTON_NEGATIVE);
        }
        ad.dismiss();
    }

    /**
     * 标准系统风格的对话弹窗, 实时根据屏幕大小调整对话框宽度, 适配各种屏幕
     */
    public static Dialog createAccountBindDialog(Context ctx, String title, String desc, String positiveLabel, String negativeLabel,
                                              final DialogInterface.OnClickListener positiveListener,
                                              final DialogInterface.OnClickListener negativeListener, boolean cancelable){
        // Same asterisk padding as the other text dialogs.
        if (TextUtils.isEmpty(desc)) {
        } else if (desc.contains("*") && !desc.contains("* ")) {
            desc = desc.replaceAll("\\*", "*" + "  " );
        }
        // Repeats createUpgradeDialog with account_bind_alert_layout and the same view ids and
        // sizing. It always uses the themed constructor and wraps each click in instrumentation
        // calls.
        if (null != VideoUtils.asActivityFromThemeWrapper(ctx) && !VideoUtils.asActivityFromThemeWrapper(ctx).isFinishing()) {
            Dialog dialog = null;
            dialog = new Dialog(ctx, R.style.common_dialog_style);

            Window window = dialog.getWindow();
            window.setContentView(R.layout.account_bind_alert_layout);

            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);

            //保证对话框面积小于屏幕的最小边
            int w = Math.min(dm.widthPixels, dm.heightPixels);

            //调整对话框宽度为屏幕的4/5
            LinearLayout content = (LinearLayout)window.findViewById(R.id.update_layout);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Integer four fifths of the shorter screen side; for example, 1080 gives 216 * 4 =
            // 864 px.
            params.width = w/5 * 4;
            content.setLayoutParams(params);

            TextView textViewTitle = (TextView)window.findViewById(R.id.title);
            TextView textViewDesc = (TextView)window.findViewById(R.id.introduction);
            TextView textViewOk = (TextView)window.findViewById(R.id.ok);
            TextView textViewCancel = (TextView)window.findViewById(R.id.cancel);
            if (!TextUtils.isEmpty(positiveLabel)) {
                textViewOk.setText(positiveLabel);
            } else {
                textViewOk.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(negativeLabel)) {
                textViewCancel.setText(negativeLabel);
            } else {
                textViewCancel.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(title)) {
                textViewTitle.setText(title);
            } else {
                textViewTitle.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(desc)) {
                textViewDesc.setVisibility(View.GONE);
            } else {
                textViewDesc.setVisibility(View.VISIBLE);
                textViewDesc.setText(desc);
            }
            final Dialog ad = dialog;
            // Calls the listener first, then dismisses, between the instrumentation enter and exit
            // calls.
            textViewOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (positiveListener != null) {
                        positiveListener.onClick(ad, DialogInterface.BUTTON_POSITIVE);
                    }
                    ad.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            textViewCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (negativeListener != null) {
                        negativeListener.onClick(ad, DialogInterface.BUTTON_NEGATIVE);
                    }
                    ad.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The flag governs back press and outside touch; the buttons always dismiss.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }
        return null;
    }
    /**
     * 上传加载中弹窗
     */
    public static Dialog createUploadLoadingDialog(Context ctx) {
        // Returns an unshown loading dialog whose spinner is already animating, or null without a
        // live Activity.
        if (null != VideoUtils.asActivityFromThemeWrapper(ctx) && !VideoUtils.asActivityFromThemeWrapper(ctx).isFinishing()) {
            Dialog dialog = new Dialog(ctx, R.style.upload_loading_dialog_style);
            Window window = dialog.getWindow();
            window.setContentView(R.layout.upload_loading_layout);
            final ImageView loadingView = (ImageView) window.findViewById(R.id.loading_progress);
            // The rotation starts as soon as the view is found, before the caller shows the
            // dialog.
            loadingView.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.rotate_loading));
            // Clearing the animation on dismiss stops the rotation once the dialog closes,
            // whatever closed it.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    loadingView.clearAnimation();
                }
            });
            // Back press and outside touch can dismiss the loading dialog, and that path clears
            // the animation too.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
        return null;
    }

    /**
     * Holds the product chosen in the most recent purchase dialog. The dialog setup and the
     * adapter's selection callback write it; the buy handler reads it. Because the field is
     * static, building a second purchase dialog replaces the selection seen by any earlier one
     * still on screen.
     */
    private static VIPSquareBean.DataBean.CardListBean.ProductListBean selectedProduct;

    /**
     * 会员购买弹窗
     * @param coinsum  金币余额
     */
    @SuppressLint("StringFormatMatches")
    public static Dialog createVipBuyDialog(Context ctx, final String coinsum, VIPSquareBean.DataBean.CardListBean card) {
        // Returns null unless the context is a live Activity. The dialog is shown before its
        // window is configured.
        if (null == VideoUtils.asActivityFromThemeWrapper(ctx) || VideoUtils.asActivityFromThemeWrapper(ctx).isFinishing()) {
            return null;
        }
        Dialog ad = new Dialog(ctx, R.style.vip_dialog_style);
        DialogUtil.showDialogSafely(ad);
        Window window = ad.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.vip_buy_dialog);
        window.setGravity(Gravity.BOTTOM);

        RecyclerView recyclerViews = (RecyclerView)window.findViewById(R.id.productlist);
        LinearLayoutManager mlayoutManager = new LinearLayoutManager(ctx,LinearLayoutManager.VERTICAL,false);
        recyclerViews.setLayoutManager(mlayoutManager);

        // The sliding layout is bound to the product list's scrolling, and its sliding callback
        // dismisses the dialog.
        DialogSlidingLayout slidingLayout = (DialogSlidingLayout) window.findViewById(R.id.slidelayout);
        slidingLayout.bindScrollViews(recyclerViews,null);
        slidingLayout.setCommentSlidingListener(() -> dismissDialog(ad));

        TextView coinSum = (TextView) window.findViewById(R.id.coin_sum);
        TextView coin_tip = (TextView) window.findViewById(R.id.coin_tip);
        // coinsum is the second format argument, after a fixed prefix. The result is parsed as
        // HTML, so markup in the resource string styles the balance.
        String coinStr = ctx.getResources().getString(R.string.vip_coinsum,"您当前金币余额：",coinsum);
        coinSum.setText(Html.fromHtml(coinStr));
        // The product list, low-balance tip and buy button are wired only when the card has
        // products. Otherwise the sheet shows just the balance, the agreement line and the close
        // icon.
        if(card!= null && EmptyUtils.isNotEmpty(card.getProduct_list())){
            // Resets the shared selection, then scans every product without stopping at the first
            // match. If several are marked "1", the last one wins. If none is marked, the first
            // product is used and selectPosition stays 0.
            int selectPosition = 0;
            selectedProduct = null;
            //find product by defaut
            for(int i= 0 ; i< card.getProduct_list().size();i++){
                VIPSquareBean.DataBean.CardListBean.ProductListBean productListBean = card.getProduct_list().get(i);
                if(TextUtils.equals("1",productListBean.getSelected())){
                    selectedProduct = productListBean;
                    selectPosition = i;
                }
            }
            if (selectedProduct == null){
                selectedProduct = card.getProduct_list().get(0);
            }
            //余额不足时显示提示
           try{
               // Shows the tip when the balance is below the selected price: a balance of 30
               // against a price of 50 shows it, and 50 against 50 hides it. If either value fails
               // to parse as an int, the exception is caught and the tip keeps the visibility the
               // layout gave it.
               int balance = Integer.parseInt(coinsum);
               int price = Integer.parseInt(selectedProduct.getPrice());
               if ( balance< price){
                   coin_tip.setVisibility(View.VISIBLE);
               }else{
                   coin_tip.setVisibility(View.GONE);
               }
           }catch (Exception e){
               e.printStackTrace();
           }
            // With more than five products, the list is capped at 390 dp and scrolls. It is
            // scrolled to the selection only when the selected index is 6 or more.
            if(card.getProduct_list().size() > 5){
               recyclerViews.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(390f)));
                if(selectPosition > 5){
                    recyclerViews.scrollToPosition(selectPosition);
                }
            }
           // The adapter gets the starting selection and a callback that updates selectedProduct
           // and reruns the low-balance check.
           VipProductAdapter adapter = new VipProductAdapter(ctx,selectPosition,card.getProduct_list(),bean -> onProductSelected(coinsum,coin_tip,bean));
            adapter.notifyItemChanged(selectPosition);
            recyclerViews.setAdapter(adapter);

            Button btnBuy = (Button) window.findViewById(R.id.btn_buy);
            // Only this button starts a purchase, using whatever selectedProduct holds at click
            // time.
            btnBuy.setOnClickListener(view -> onBuyClicked(btnBuy,ctx,ad,view));
        }

        TextView tv_login_nopwd_protocol =  (TextView) window.findViewById(R.id.tv_login_nopwd_protocol);
        // Two fixed phrases are formatted into the vip_private string and rendered as HTML.
        // Tapping anywhere on the line opens the rule page.
        String str = ctx.getResources().getString(R.string.vip_private,"购买即视为同意","会员服务协议");
        tv_login_nopwd_protocol.setText(Html.fromHtml(str));
        tv_login_nopwd_protocol.setOnClickListener((view) -> openVipRule(ctx,view));

        ImageView cancel = window.findViewById(R.id.dlg_cancel);
        cancel.setOnClickListener((v) -> onVipCloseClicked(ad,v));
        // Back press and outside touch also dismiss the purchase sheet.
        ad.setCancelable(true);
        ad.setCanceledOnTouchOutside(true);
        return ad;
    }

    /**
     * Target of the sliding layout's callback; simply dismisses the dialog.
     */
    private static void dismissDialog(Dialog dialog){
        dialog.dismiss();
    }

    /**
     * Stores the tapped product as the current selection and repeats the balance-versus-price
     * check. A parse failure leaves the tip as it was.
     */
    private static void onProductSelected(String coinsum,TextView coin_tip,VIPSquareBean.DataBean.CardListBean.ProductListBean bean){
        selectedProduct = bean;
        try{
            int balance = Integer.parseInt(coinsum);
            int price = Integer.parseInt(selectedProduct.getPrice());
            if ( balance< price){
                coin_tip.setVisibility(View.VISIBLE);
            }else{
                coin_tip.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Throttled clicks are ignored. The button is disabled for the whole request and re-enabled in
     * both callbacks, so this button cannot start a second purchase while one is pending.
     */
    private static void onBuyClicked(Button buybtn, Context ctx, Dialog ad, View v){
        if(ClickThrottle.isThrottled())
            return;
        // Logs the renew action before the purchase request starts.
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.renewnow).builder().runStatistics();
        buybtn.setEnabled(false);
        PurchaseHelper purchaseHelper = new PurchaseHelper(ctx);
        // The Activity is captured now, so the refresh after the result targets the screen that
        // opened the dialog.
        Activity currentActivity = VideoUtils.asActivityFromThemeWrapper(ctx);
        // selectedProduct is read when this call is made. Assigning the field later does not
        // change the product already handed to the running purchase.
        purchaseHelper.purchaseProduct(selectedProduct, new PurchaseHelper.PayCallback() {
            @Override
            public void onSuccess(String data) {
                // On success: re-enable the button, show the returned message, dismiss, refresh
                // the VIP screen if it opened the dialog and is still alive, then reload the
                // user-centre ad.
                buybtn.setEnabled(true);
                ToastUtil.getInstance(ctx).show(Toast.LENGTH_SHORT, data);
                ad.dismiss();
                //购买成功后刷新会员信息和广告信息
                if (!ViewUtils.isActivityDestroyed(currentActivity) && currentActivity instanceof VIPSquareActivity){
                    ((VIPSquareActivity)currentActivity).loadData();
                }
                UserCenterAdLoader.Companion.getInstance().loadAd();
            }

            @Override
            public void onFailure(String errorMessage) {
                // On failure, the dialog stays open so the user can try again. The error text is
                // shown, and the VIP screen is refreshed under the same alive and type checks.
                buybtn.setEnabled(true);
                ToastUtil.getInstance(ctx).show(Toast.LENGTH_SHORT, errorMessage);
                //购买失败后刷新会员信息，失败后兜底会员信息可以出来
                if (!ViewUtils.isActivityDestroyed(currentActivity) && currentActivity instanceof VIPSquareActivity){
                    ((VIPSquareActivity)currentActivity).loadData();
                }
            }

        });
    }

    /**
     * Routes to the membership rule page through a fixed extension type and URL key handed to
     * LinkRouter.
     */
    private static void openVipRule(Context ctx, View view){
        Extension data = new Extension();
        data.setType("vip_rule_instruction");
        data.setUrl("vip_rule_serivew");
        LinkRouter.openExtension(ctx, data);
    }

    /**
     * The close icon only dismisses; no purchase state is touched.
     */
    private static void onVipCloseClicked(Dialog ad, View view){
        ad.dismiss();
    }

    /**
     * 输入框弹窗回调
     */
    public interface InputCallback {
        /**
         * 点击确定时回调
         */
        void onConfirm(String text);

        /**
         * 点击弹窗外部、取消时回调
         */
        void onCancel(String text);
    }

    /**
     * 输入框弹窗
     *
     * @param nickName         默认昵称
     * @param hint             输入框内置提示语
     * @param lengthLimitTip 提示文案
     * @param maxLength        最大字数限制
     * @param inputCallback    回调
     */
    public static Dialog createInputDialog(Context context, String nickName, String hint, String lengthLimitTip, int maxLength, InputCallback inputCallback) {
        // Only a null context returns null; there is no Activity check here. The dialog is
        // returned unshown.
        if (context == null) {
            return null;
        }
        Dialog dialog = new Dialog(context, R.style.shareDialogTheme);
        // Outside touch and back press cancel the dialog, and that reaches InputCallback.onCancel
        // through the listener set at the end.
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setContentView(R.layout.input_dialog);

        // A maxLength of zero or below falls back to 20 characters. The total label then reads
        // "/20".
        int maxLen = (maxLength > 0) ? maxLength : 20;
        ((TextView) window.findViewById(R.id.txt_total_length)).setText("/" + maxLen);
        ((TextView) window.findViewById(R.id.txt_warn)).setText(lengthLimitTip == null ? "" : lengthLimitTip);

        EditText editext = window.findViewById(R.id.edit_nickname);

        TextView txtSubmit = window.findViewById(R.id.txt_submit);
        TextView txtLength = window.findViewById(R.id.txt_length);

        editext.setHint(hint != null ? hint : "");

        // A null or blank nickname leaves the field empty and submit disabled. Otherwise the field
        // is prefilled and the counter shows its length, spaces included.
        if (nickName == null || TextUtils.isEmpty(nickName.trim())) {
            txtSubmit.setEnabled(false);
        } else {
            editext.setText(nickName);
            txtLength.setText(nickName.length() + "");
            txtSubmit.setEnabled(true);
        }

        // Submit dismisses and passes the trimmed text to onConfirm. Dismissing does not fire the
        // cancel listener, so onCancel is not called after a submit.
        txtSubmit.setOnClickListener(v -> onInputConfirmed(dialog, inputCallback, editext, v));

        // The keyboard is opened and the cursor placed 100 ms after creation, through a post on
        // the field rather than when the caller shows the dialog.
        editext.postDelayed(() -> showKeyboard(context, editext), 100);
        editext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit refreshes the counter, its colour and the submit state from the raw
                // length, whitespace included.
                updateLengthCounter(context, txtLength, txtSubmit, s.toString().length(), maxLen);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                String sText = s.toString();
                // Over-long input shows the limit toast and is cut back to the first maxLen
                // characters. For example, a 25-character paste with maxLen 20 is trimmed to 20.
                // setTextKeepState fires the watcher again, now under the limit, so the counter
                // ends at 20.
                if (sText.length() > maxLen) {
                    ToastUtil.getInstance(context).show(Toast.LENGTH_SHORT, String.format(context.getResources().getString(R.string.person_max_length), maxLen + ""));
                    editext.setTextKeepState(sText.substring(0, maxLen));
                    txtLength.setText(maxLen + "");
                }
            }
        });

        // Cancel passes the field's current trimmed text to onCancel.
        dialog.setOnCancelListener((dialog1) -> onInputCancelled(inputCallback, editext, dialog1));
        return dialog;
    }

    /**
     * Dismisses before calling back; with a null callback, submit only closes the dialog.
     */
    private static void onInputConfirmed(Dialog dialog, InputCallback inputCallback, EditText editext, View v) {
        dialog.dismiss();
        if (inputCallback == null) {
            return;
        }
        inputCallback.onConfirm(editext.getText().toString().trim());
    }

    /**
     * Opens the soft keyboard, then focuses the field with the cursor after any prefilled text.
     * The final setSelection also covers empty text, placing the cursor at 0.
     */
    private static void showKeyboard(Context context, EditText editext) {
        SoftKeyUtil.toggleSoftInput(context, editext, true);
        String text = editext.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            editext.setSelection(text.length());
        }

        editext.setCursorVisible(true);
        editext.requestFocus();
        editext.setSelection(text.length());
    }

    /**
     * With a null callback, the cancel is ignored.
     */
    private static void onInputCancelled(InputCallback inputCallback, EditText editext, DialogInterface dialog1) {
        if (inputCallback == null) {
            return;
        }
        inputCallback.onCancel(editext.getText().toString().trim());
    }

    /**
     * At or above maxLen the counter takes the day/night red colour, and below it the grey one;
     * for example, 20 of 20 shows red. Submit is enabled for any length above zero, so
     * whitespace-only text can be submitted and reaches onConfirm trimmed to an empty string.
     */
    @SuppressLint("SetTextI18n")
    private static void updateLengthCounter(Context context, TextView txtLength, TextView txtSubmit, int inputLength, int maxLen) {
        Resources resources = context.getResources();
        txtLength.setText(inputLength + "");
        if (inputLength >= maxLen) {
            txtLength.setTextColor(resources.getColor(R.color.day_F54343_night_D33839));
        } else {
            txtLength.setTextColor(resources.getColor(R.color.day_9E9E9E_night_626266));
        }
        txtSubmit.setEnabled(inputLength > 0);
    }
}

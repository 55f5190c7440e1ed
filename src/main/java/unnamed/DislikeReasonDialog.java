/*
 * Shows a full-screen dimmed dialog that hosts a FeedbackViewController's reason panel with an
 * arrow pointing at an anchor. show() checks which half of the screen the anchor is in and picks
 * an arrow and layout mode. It then shows the dialog and reports a page statistic. After layout,
 * it positions the panel and animates the reason area's height up from 0. Picking a reason closes
 * the dialog without the "turnoff" action statistic; every other way of dismissing it sends that
 * statistic. A fullscreen-video broadcast receiver lives from construction until onDismiss.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.util.dislikedialog.bean.FeedBackReason;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

import java.util.List;

public class DislikeReasonDialog extends Dialog implements DialogInterface.OnDismissListener, ReasonListener {

    protected Context context;
    private int offset;
    private String pageId;
    protected String pageRef;
    /**
     * True means the panel is laid out to end at anchorY, with the bottom arrow shown; false means
     * it starts at anchorY, with the top arrow shown.
     */
    private boolean belowAnchor;
    /**
     * Cleared only by onReasonSelected, so that onDismiss skips the turnoff statistic when the
     * dialog closes because a reason was chosen.
     */
    private boolean reportDismiss = true;
    private int anchorX;
    private int anchorY;
    private int arrowMargin;
    private ChannelItemBean channelItem;
    private RelativeLayout reasonContainer, backReasonLayout;
    private ImageView topArrow, bottomArrow;
    private LinearLayout reasonContainer2;
    private FullscreenReceiver receiver;
    /**
     * If the controller's root view is null, show() returns without displaying anything.
     */
    private final View feedbackViewRoot;
    private final FeedbackViewController feedbackPage;

    public DislikeReasonDialog(@NonNull Context context, @Nullable List<FeedBackReason> reasons, int anchorX, int anchorY, int offset, String pageRef, String pageId, ChannelItemBean channelItem) {
        super(context, R.style.MyDialogActivityTheme);
        belowAnchor = false;
        DeviceInfoUtils.setCutoutMode(context, this);
        this.context = context;
        this.pageRef = pageRef;
        this.pageId = pageId;
        this.channelItem = channelItem;
        this.anchorX = anchorX;
        this.anchorY = anchorY;

        arrowMargin = DensityUtil.dp2px(13f);
        this.offset = offset;
        // The controller is created before setupView because setupView adds its root view into
        // backReasonLayout. setListener also sizes the controller's grids.
        this.feedbackPage = new FeedbackViewController(context, reasons);
        this.feedbackViewRoot = feedbackPage.getRootView();
        this.feedbackPage.setListener(this);
        setupView();

        registerFullscreenReceiver(context);
    }

    private void registerFullscreenReceiver(@NonNull Context context) {
        receiver = new FullscreenReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(
                receiver, new IntentFilter("video_fullscreen_local_broadcast"));
    }

    private void setupView() {
        ViewGroup dialogView = (ViewGroup) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_dislike, null);
        setContentView(dialogView);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DeviceInfoUtils.getRealScreenHeight(IfengNewsApp.getInstance());
        params.dimAmount = ThemeUtil.isNightMode() ? 0.4f : 0.3f;
        window.setAttributes(params);

        reasonContainer2 = dialogView.findViewById(R.id.reason_container2);
        reasonContainer = dialogView.findViewById(R.id.reason_container);
        backReasonLayout = dialogView.findViewById(R.id.backreason_rl);
        if (feedbackViewRoot != null) {
            backReasonLayout.addView(feedbackViewRoot);
        }
        topArrow = dialogView.findViewById(R.id.top_arrow_img);
        bottomArrow = dialogView.findViewById(R.id.bottom_arrow_img);
        dialogView.setOnClickListener(this::onBackgroundClick);

        ViewGroup.MarginLayoutParams topArrowParams = (ViewGroup.MarginLayoutParams) topArrow.getLayoutParams();
        // Right margin that puts the arrow near anchorX. Before the first layout pass the measured
        // width is 0. Example: screen width 1080, anchorX 1000, arrowMargin 26px gives
        // 1080-1000-26+0 = 54.
        topArrowParams.rightMargin = DensityUtil.getScreenWidth(context) - anchorX - arrowMargin + topArrow.getMeasuredWidth();
        topArrow.setLayoutParams(topArrowParams);

        ViewGroup.MarginLayoutParams bottomArrowParams = (ViewGroup.MarginLayoutParams) bottomArrow.getLayoutParams();
        bottomArrowParams.rightMargin = DensityUtil.getScreenWidth(context) - anchorX - arrowMargin + bottomArrow.getMeasuredWidth();
        bottomArrow.setLayoutParams(bottomArrowParams);

        setOnDismissListener(this);
    }

    private void onBackgroundClick(View view) {
        dismiss();
    }

    /**
     * Called from each show(). It sets arrow visibility and belowAnchor, and may change anchorY:
     * it adds offset in the upper half, or fixes it at 70dp in multi-window mode.
     */
    private void updateArrowPosition() {
        int screenHeight = DensityUtil.getScreenHeight(context);
        Activity activity = ActivityStack.getInstance().getTopActivity();

        // In multi-window mode the arrows are hidden and the panel sits at a fixed offset
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity != null && activity.isInMultiWindowMode()) {
            belowAnchor = false;
            topArrow.setVisibility(View.GONE);
            bottomArrow.setVisibility(View.GONE);
            anchorY = DensityUtil.dp2px(70f);
            return;
        }

        // Example: screen height 2000 and anchorY 800 (at most 1000) put the panel top at
        // 800+offset under a top arrow. anchorY 1400 shows the bottom arrow and makes the panel
        // end at 1400.
        if (anchorY <= screenHeight / 2) {
            anchorY += offset;
            topArrow.setVisibility(View.VISIBLE);
            bottomArrow.setVisibility(View.GONE);
            belowAnchor = false;
        } else {
            topArrow.setVisibility(View.GONE);
            bottomArrow.setVisibility(View.VISIBLE);
            belowAnchor = true;
        }
    }

    @Override
    public void show() {
        if (feedbackViewRoot == null) {
            return;
        }
        // The arrow mode is decided before super.show(), and the panel position is posted until
        // after layout, so measured sizes are available to applyPosition and animateBackReason.
        updateArrowPosition();
        super.show();
        reportPageStatistic(pageRef, pageId);
        reasonContainer.post(this::applyPosition);
    }

    private void applyPosition() {
        if (belowAnchor) {
            layoutBottom();
        } else {
            layoutTop();
        }
    }

    private void layoutTop() {
        reasonContainer.setY(anchorY);
        animateBackReason();
        reasonContainer.setVisibility(View.VISIBLE);
    }

    private void layoutBottom() {
        // The container is made one screen tall and ends at anchorY, and the inner panel is
        // aligned to its bottom. Example: screen height 2000 and anchorY 1400 give Y = -600, so
        // the panel's bottom edge lands at 1400.
        reasonContainer.setY(anchorY - DeviceInfoUtils.getScreenHeight(IfengNewsApp.getInstance()));
        ViewGroup.LayoutParams params = reasonContainer.getLayoutParams();
        params.height = DeviceInfoUtils.getScreenHeight(IfengNewsApp.getInstance());
        reasonContainer.setLayoutParams(params);
        RelativeLayout.LayoutParams innerContainerParams = (RelativeLayout.LayoutParams) reasonContainer2.getLayoutParams();
        innerContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        reasonContainer2.setLayoutParams(innerContainerParams);

        animateBackReason();

        reasonContainer.setVisibility(View.VISIBLE);
    }

    private void animateBackReason() {
        if (backReasonLayout == null) {
            return;
        }

        // The measured height is read once as the animation target; the animation runs from 0 to
        // this height over 300ms.
        int targetHeight = backReasonLayout.getMeasuredHeight();
        ViewGroup.LayoutParams params = backReasonLayout.getLayoutParams();

        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, targetHeight)
                .setDuration(300);

        valueAnimator.addUpdateListener(
                animator -> updateAnimatedHeight(
                        targetHeight,
                        params,
                        animator
                )
        );
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.start();
    }

    private void updateAnimatedHeight(int targetHeight, ViewGroup.LayoutParams params, ValueAnimator animator) {
        int animatedValue = (int) animator.getAnimatedValue();
        // On the last frame the height goes back to WRAP_CONTENT, so the area can resize to its
        // content after the animation.
        boolean completed = animatedValue == targetHeight;
        params.height = completed ? ViewGroup.LayoutParams.WRAP_CONTENT : animatedValue;
        backReasonLayout.setLayoutParams(params);
    }

    private void reportPageStatistic(String pageRef, String pageId) {
        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        // An empty or null pageId is reported as the special negative_1 page id. Missing item
        // fields are reported as empty strings.
        pageStatisticBean.setId(TextUtils.isEmpty(pageId) ? StatisticUtil.SpecialPageId.negative_1.toString() : pageId);
        pageStatisticBean.setRef(pageRef);
        pageStatisticBean.setRecomToken(channelItem == null ? "" : channelItem.getRecomToken());
        pageStatisticBean.setSimid(channelItem != null ? channelItem.getSimId() : "");
        pageStatisticBean.setZtag(getZtag());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    /**
     * Uses the ad id for ad items and the static id otherwise; returns an empty string when there
     * is no item.
     */
    private String getZtag() {
        if (channelItem == null) return "";
        if (channelItem.isAd()) return channelItem.getAdId();
        return channelItem.getStaticId();
    }

    public void close() {
        dismiss();
    }

    @Override
    public void onReasonSelected(String reason) {
        // The flag must be cleared before close(), because close() triggers onDismiss, which
        // checks it.
        reportDismiss = false;
        close();
        ToastUtil.getInstance(context).showDislikeToast();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (reportDismiss) {
            new ActionStatistic.Builder()
                    .addType(StatisticUtil.StatisticRecordAction.turnoff.toString())
                    .addId(pageId)
                    .addRecomToken(channelItem == null ? "" : channelItem.getRecomToken())
                    .addSimId(channelItem != null ? channelItem.getSimId() : "")
                    .builder().runStatistics();
        }
        // Removing the listener means a later dismissal of the same instance neither reports again
        // nor unregisters the receiver a second time.
        setOnDismissListener(null);
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

    class FullscreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes the dialog when the fullscreen-video broadcast arrives, going through the
            // DialogUtil helper instead of calling dismiss directly.
            DialogUtil.dismissDialogSafely(DislikeReasonDialog.this);
        }
    }
}

/*
 * Decides whether a feed item gets a "not interested" entry and handles a tap on it. A caller
 * takes a Builder from newBuilder, sets views, channel, position, item data and callback, then
 * calls show() to wire the entry or dislike() to act at once. Each call builds a fresh controller,
 * which converts the ItemData to a ChannelItemBean. On a tap it records a dislike statistic and
 * then either asks the callback to delete the item or opens a reason dialog or popup next to the
 * anchor view. Which of these happens depends on showFlag and the bean's notShowDislikeReason
 * value.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.util.dislikedialog.bean.FeedBackReason;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

/**
 * 不感兴趣功能控制器。
 * 使用Builder模式，简化方法参数，方便增删改参数，同时运用原型模式，复用同一控制类。
 * 对应的响应按钮方法也统一用建造者来实现，避免重复。
 */
public class DislikeController {
    @NonNull
    private final Context context;
    private final Channel channel;
    private final int position;
    @Nullable
    private final View triggerView;
    @Nullable
    private final View anchorView;
    @Nullable
    private final View closeView;
    private final ChannelItemBean bean;
    private final ChannelCardBase.ChannelCardListener callback;
    private final ItemData itemData;
    /**
     * When true and a callback is present, a tap deletes the item through the callback and opens
     * no dialog.
     */
    private final boolean showFlag;

    /**
     * Never configured itself, since every setter is called on a clone, so each clone starts with
     * default field values.
     */
    private static Builder prototype = new Builder(); // 原型

    /**
     * Context is checked eagerly because the controller needs it to build dialogs. If cloning
     * throws, a new Builder with the same defaults is returned instead.
     */
    public static Builder newBuilder(Context context) {
        if (context == null) {
            throw new NullPointerException("context must not null.");
        }
        try {
            return ((Builder) prototype.clone()).setContext(context);
        } catch (Exception e) {
        }
        return new Builder().setContext(context);
    }

    private DislikeController(@NonNull Context context,
                              ChannelCardBase.ChannelCardListener callback, View triggerView, View anchorView, View closeView,
                              ItemData item, Channel channel, int position, boolean showFlag) {
        this.context = context;
        this.callback = callback;
        this.triggerView = triggerView;
        this.anchorView = anchorView;
        this.closeView = closeView;
        this.itemData = item;
        // Derived from itemData here, so every later check reads the converted bean rather than
        // the raw item.
        this.bean = ModuleDataUtils.toChannelItemBean(itemData);
        this.channel = channel;
        this.position = position;
        this.showFlag = showFlag;
    }

    /**
     * A null triggerView means nothing is changed, not even hiding. Otherwise the anchor and close
     * views are both hidden or both shown, following shouldShow.
     */
    public void updateVisibility() {
        if (triggerView == null) {
            return;
        }
        if (!shouldShow()) {
            if (closeView != null) {
                closeView.setVisibility(View.GONE);
            }
            if (anchorView != null) {
                anchorView.setVisibility(View.GONE);
            }
            return;
        }
        if (anchorView != null) {
            anchorView.setVisibility(View.VISIBLE);
        }
        if (closeView != null) {
            closeView.setVisibility(View.VISIBLE);
            // The click is wrapped in instrumentation enter and exit calls; the dislike handling
            // runs between them.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    onDislikeClicked();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * The statistic is recorded before any branch, so it is sent even when there is no callback or
     * anchor to act on.
     */
    public void onDislikeClicked() {
        if (null == bean) {
            return;
        }
        // Ads are identified by their ad id and other items by their static id.
        String statisticsId;
        if (bean.isAd()) {
            statisticsId = bean.getAdId();
        } else {
            statisticsId =bean.getStaticId();
        }
        // Missing values become empty strings, so the statistic builder always gets a non-null
        // string.
        String recomToken = TextUtils.isEmpty(bean.getRecomToken()) ? "" : bean.getRecomToken();
        String simId = TextUtils.isEmpty(bean.getSimId()) ? "" : bean.getSimId();

        ActionStatistic.newActionStatistic()
                .addType(StatisticUtil.StatisticRecordAction.rdislike)
                .addId(statisticsId)
                .addRecomToken(recomToken)
                .addSimId(simId)
                .start();

        // This shortcut skips notShowDislikeReason entirely.
        if(showFlag && callback != null){
            callback.actionCallback(R.id.del_click, position, itemData);
            return;
        }

        // A value of 1 picks the dialog without reasons. A value of 2 never reaches here because
        // shouldShow hides the entry for it.
        int notShowDislikeReason = bean.getNotShowDislikeReason();
        boolean noReason = (notShowDislikeReason == 1);
        if (null == anchorView) {
            return;
        }
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        // Window position plus padding gives the top-left of the anchor's content area, and the
        // height leaves out vertical padding. For example, location (20, 300), padding left 8,
        // padding top 4, padding bottom 4 and measured height 48 give left 28, top 304 and height
        // 40.
        int anchorLeft = location[0] + anchorView.getPaddingLeft();
        int anchorTop = location[1] + anchorView.getPaddingTop();
        int anchorHeight = anchorView.getMeasuredHeight() - anchorView.getPaddingTop() - anchorView.getPaddingBottom();
        if (noReason) {
            DialogUtil.showDialogSafely(new DislikeNoReasonDialog(context, anchorLeft, anchorTop, anchorHeight, channel.getId(), callback, bean, itemData, position));
        } else {
            ArrayList<FeedBackReason> reasons = getFeedbackReasons();
            DialogUtil.showDialogSafely(new DislikeFeedbackPopup(context,
                    reasons, anchorLeft, anchorTop, anchorHeight, callback, bean, itemData, position, channel.getId()));
        }
    }

    /**
     * Returns an empty list when the bean or its style is missing; otherwise it passes on the
     * style's own list.
     */
    private ArrayList<FeedBackReason> getFeedbackReasons() {
        ArrayList<FeedBackReason> reasons = new ArrayList<>();
        if (bean == null) {
            return reasons;
        }
        ChannelStyle channelStyle = bean.getStyle();
        if (channelStyle == null) {
            return reasons;
        }
        return channelStyle.getFeedbackreason();
    }

    /**
     * 判断是否有资格出现不感兴趣入口
     */
    private boolean shouldShow() {
        // The checks run cheapest first and return false at the first one that fails. The channel
        // must have an id, allow negative feedback and be a regular channel, and an anchor view
        // and callback must exist.
        if (null == bean) {
            return false;
        }
        if (null == channel || TextUtils.isEmpty(channel.getId()) || !channel.isShowNegativeFeedback()) {
            return false;
        }
        if (null == callback) {
            return false;
        }
        if (null == anchorView) {
            return false;
        }
        if (!ChannelFragmentFactory.isRegularChannel(channel)) {
            return false;
        }
        // Items with adapter type 18 never show the entry, whatever their style.
        if (18 == bean.getAdapterType()) {
            return false;
        }
        if (!bean.showDislikeByStyleType()) {
            return false;
        }
        // Value 2 hides the entry completely, while value 1 still shows it but opens the dialog
        // without reasons.
        boolean noDislike = (bean.getNotShowDislikeReason() == 2);
        if (noDislike) {
            return false;
        }
        return true;
    }

    /**
     * Clones made by newBuilder are shallow copies, so the views and objects set on one builder
     * are held by reference.
     */
    public static class Builder implements Cloneable {
        boolean showFlag;
        View anchorView;
        View closeView; // 不感兴趣删除视图区域
        Context context;
        View triggerView;
        Channel channel; // 频道
        int position; // 该频道流中对应的位置
        ItemData itemData;
        ChannelCardBase.ChannelCardListener callback;

        private Builder() {
        }

        private Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setChannel(Channel channel) {
            this.channel = channel;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setItemData(ItemData itemData) {
            this.itemData = itemData;
            return this;
        }

        public Builder setTriggerView(View triggerView) {
            this.triggerView = triggerView;
            return this;
        }

        public Builder setCloseView(View closeView) {
            this.closeView = closeView;
            return this;
        }

        public Builder setAnchorView(View v) {
            this.anchorView = v;
            return this;
        }

        public Builder setCallback(ChannelCardBase.ChannelCardListener callback) {
            this.callback = callback;
            return this;
        }

        public Builder setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
            return this;
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        private DislikeController build() {
            // If only one of the two views is given, it serves as both anchor and close view. If
            // neither is given, both stay null and shouldShow returns false.
            if (anchorView == null || closeView == null) { // 两个有其中一个就够了
                if (anchorView != null)
                    closeView = anchorView;
                else if (closeView != null)
                    anchorView = closeView;
            }
            return new DislikeController(context, callback, triggerView, anchorView, closeView, itemData, channel, position, showFlag);
        }

        /**
         * Each of these methods builds a new controller from the builder's current fields, so
         * later setter calls do not affect a controller that was already built.
         */
        public void show() {
            build().updateVisibility();
        }

        public void dislike() {
            build().onDislikeClicked();
        }
    }
}

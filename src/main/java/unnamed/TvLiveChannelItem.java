/*
 * Renders a TV-live card with an inline player, up to three channel tabs and a collapsed "now
 * live" bar. bindViews caches the holder, the context, pixel sizes and the live list, picks the
 * first entry as currentLiveInfo and configures the player. It then binds the tabs and chooses the
 * expanded or collapsed state from the stored "ifeng_tv_live_expand" flag, which defaults to true.
 * Tab taps swap currentLiveInfo and the player's video info; the collapse and expand controls
 * resize the views, store the flag and report an action statistic. Taps on the card or its mask
 * report play statistics and route to the current entry's link, while the player-host and pause
 * callbacks toggle the mask and reset to the first tab.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.LiveInfoBean;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.IfengTvLiveViewHolder;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播卫视栏目
 */
public class TvLiveChannelItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> implements VideoPlayerHost, IfengTvLiveViewHolder.PauseListener {
    /**
     * Captured in bindViews and used for settings, routing, pixel conversion and image loading.
     */
    private Context itemContext;
    /**
     * The same object as itemHolder, cast once. It stays null until a bind gets past the data
     * checks, and the null guards below rely on that.
     */
    private IfengTvLiveViewHolder viewHolder;
    /**
     * The entry whose video is loaded in the player. It is null when the list is empty, which
     * makes reportPlayStatistic do nothing.
     */
    private LiveInfoBean currentLiveInfo;
    /**
     * Replaced from the item on every bind and may become null; the EmptyUtils checks cover that
     * case.
     */
    private List<LiveInfoBean> liveInfoList = new ArrayList<>();
    /**
     * The target height of the panel when the player collapses, recomputed each bind from 42dp.
     */
    private int collapsedPanelHeight;
    /**
     * The 60dp panel height restored on expand; toggleExpand shadows it with a local, so it is
     * reached there through this.
     */
    private int panelHeight;
    /**
     * Used to derive the 16:9 player height when the player is expanded again.
     */
    private int screenWidth;

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public IfengTvLiveViewHolder findHeaderLayout(View convertView) {
        return new IfengTvLiveViewHolder(convertView);
    }


    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        final ChannelItemBean item = data.getData();
        if (item == null) return;

        ((IfengTvLiveViewHolder) itemHolder).setPauseListener(this);
        // The list is replaced before the empty check, so an empty bind also clears the tabs'
        // source data.
        liveInfoList = item.getLiveInfo();

        viewHolder = (IfengTvLiveViewHolder) itemHolder;
        itemContext = context;

        // Converted to pixels on every bind; for example, 42dp at a density of 3 gives 126px.
        collapsedPanelHeight = DeviceInfoUtils.dpToPx(itemContext, 42);
        panelHeight = DeviceInfoUtils.dpToPx(itemContext, 60);
        screenWidth = DeviceInfoUtils.getScreenWidth(itemContext);

        // An empty list stops before player setup, listeners and tab binding, and currentLiveInfo
        // is cleared.
        if (EmptyUtils.isEmpty(liveInfoList)) {
            currentLiveInfo = null;
            return;
        }
        // The first entry is the default tab, matching the setSelectedColumn(0) call in bindItems.
        currentLiveInfo = liveInfoList.get(0);

        VideoInfo videoInfo = buildVideoInfo(currentLiveInfo);
        viewHolder.playerLayout.setOriginVideoInfo(videoInfo);
        viewHolder.playerLayout.setMediaPlayerRenderHandlerCallback(this);
        viewHolder.playerLayout.setOnControllerListener(controllerListener);
        viewHolder.playerLayout.setOnStateChangedListener(stateListener);
        viewHolder.playerLayout.setPosition(position);
        VideoUtils.adjustHeightByOrientation(((IfengTvLiveViewHolder) itemHolder).playerLayout, false);

        if (DeviceInfoUtils.hasSpecialScreen()) {
            LayoutUtils.adaptGroupWidth(viewHolder.playerLayout);
        }

        ((IfengTvLiveViewHolder) itemHolder).maskLayer.setOnClickListener(view -> onMaskClick(item, view));
        ((IfengTvLiveViewHolder) itemHolder).itemView.setOnClickListener(view -> onItemClick(item, view));

        // bindItems runs before showPlayer, so the tabs are filled whichever state is chosen. A
        // collapsed start also fills the bar through bindLiveInfo.
        bindItems((IfengTvLiveViewHolder) itemHolder, item);
        bindColumnClicks(item);
        showPlayer(item, AppSettings.getBoolean3(itemContext, "ifeng_tv_live_expand", true));
    }

    /**
     * Tapping the mask and tapping the whole card lead to the same statistics and routing.
     */
    private void onMaskClick(ChannelItemBean item, View v) {
        reportPlayStatistic(item, position, channel);
    }

    private void onItemClick(ChannelItemBean item, View v) {
        reportPlayStatistic(item, position, channel);
    }



    /**
     * Does nothing without a current entry or link. It resumes the player, fills the link's bean
     * from the card item, not from the live entry, sets rnum to the card position, and then routes
     * to the current entry's link.
     */
    private void reportPlayStatistic(ChannelItemBean item, int position, Channel channel) {
        if (currentLiveInfo == null || currentLiveInfo.getLink() == null) {
            return;
        }

        new VipPlayerHelper().resumePlayer();

        Extension linkInfo = currentLiveInfo.getLink();
        PageStatisticBean linkPageBean = linkInfo.getPageStatisticBean();
        Bundle bundle = new Bundle();

        linkPageBean.setShowtype(InfoFlowManager.getPicShowType(item));
        linkPageBean.setReftype(ChannelItemRenderUtil.mapRemcommend(item.getReftype()));
        linkPageBean.setSimid(item.getSimId());
        linkPageBean.setRecomToken(item.getRecomToken());
        linkPageBean.setPayload(item.getPayload());
        linkPageBean.setTag("");
        linkPageBean.setRnum(String.valueOf(position));

        bundle.putSerializable("extra.com.ifeng.news2.video.static_id", item.getStaticId());
        // channel.getId() is called here, so channel must be non-null once an entry and link
        // exist.
        linkPageBean.setRef(channel.getId());

        LinkRouter.startExtension(itemContext, linkInfo, 1, channel, 120, bundle, -1, null);
    }


    /**
     * Expanded shows the panel and player and hides the bar. Collapsed does the reverse, selects
     * the marquee TextView so its text scrolls, and fills the bar with the first entry.
     */
    private void showPlayer(ChannelItemBean item, Boolean expand) {
        if (viewHolder == null) {
            return;
        }
        if (expand) {
            viewHolder.collapseLayout.setVisibility(View.VISIBLE);
            viewHolder.playerLayout.setVisibility(View.VISIBLE);
            viewHolder.expandLayout.setVisibility(View.GONE);
        } else {
            viewHolder.collapseLayout.setVisibility(View.GONE);
            viewHolder.playerLayout.setVisibility(View.GONE);
            viewHolder.expandLayout.setVisibility(View.VISIBLE);
            ((IfengTvLiveViewHolder) itemHolder).titleMarquee.setSelected(true);
            bindLiveInfo((IfengTvLiveViewHolder) itemHolder, item);
        }
    }

    /**
     * One listener serves all five views and branches on the view id.
     */
    private void bindColumnClicks(final ChannelItemBean item) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The instrumentation exit call is made before the early return, so the enter and
                // exit calls stay paired.
                if (EmptyUtils.isEmpty(liveInfoList) || itemHolder == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                switch (v.getId()) {
                    // The tab indexes are 0 to 2. setColumnVisibility hides tabs beyond the list
                    // size for one or two entries, so a visible tab has a matching entry.
                    case R.id.ll_column1:
                        currentLiveInfo = liveInfoList.get(0);
                        ((IfengTvLiveViewHolder) itemHolder).setSelectedColumn(0);
                        switchLiveInfo(currentLiveInfo);
                        break;
                    case R.id.ll_column2:
                        currentLiveInfo = liveInfoList.get(1);
                        ((IfengTvLiveViewHolder) itemHolder).setSelectedColumn(1);
                        switchLiveInfo(currentLiveInfo);
                        break;
                    case R.id.ll_column3:
                        currentLiveInfo = liveInfoList.get(2);
                        ((IfengTvLiveViewHolder) itemHolder).setSelectedColumn(2);
                        switchLiveInfo(currentLiveInfo);
                        break;
                    // Tapping the collapsed bar brings the player back, resets to the first entry
                    // and plays it, and is reported as liveon.
                    case R.id.rl_expand:
                        toggleExpand(false, item);
                        currentLiveInfo = liveInfoList.get(0);
                        switchLiveInfo(liveInfoList.get(0));
                        reportLiveAction(false, liveInfoList.get(0));
                        break;
                    // This control collapses the player and reports liveoff for whichever entry
                    // was current.
                    case R.id.scroll_to_position:
                        toggleExpand(true, item);
                        reportLiveAction(true, currentLiveInfo);
                        break;
                    default:
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        ((IfengTvLiveViewHolder) itemHolder).column1Layout.setOnClickListener(clickListener);
        ((IfengTvLiveViewHolder) itemHolder).column2Layout.setOnClickListener(clickListener);
        ((IfengTvLiveViewHolder) itemHolder).column3Layout.setOnClickListener(clickListener);
        ((IfengTvLiveViewHolder) itemHolder).scrollToPositionView.setOnClickListener(clickListener);
        ((IfengTvLiveViewHolder) itemHolder).expandLayout.setOnClickListener(clickListener);
    }


    /**
     * When called with true, it fills the bar, stops media, stores the flag as false and, over
     * 300ms, shrinks the player to 0 and the panel to collapsedPanelHeight while cross-fading the
     * panel out and the bar in. When called with false, it sets the expanded sizes immediately,
     * with no animation, stores true and reselects the first tab.
     */
    private void toggleExpand(boolean expand, ChannelItemBean item) {
        if (viewHolder == null) {
            return;
        }

        // The measured heights are read before any change, because they are the start values of
        // the animations.
        final int playerHeight = viewHolder.playerLayout.getHeight();
        final int panelHeight = viewHolder.collapseLayout.getHeight();
        final int top = viewHolder.itemView.getTop();
        final RelativeLayout.LayoutParams playerLayout = (RelativeLayout.LayoutParams) viewHolder.playerLayout.getLayoutParams();
        final RelativeLayout.LayoutParams panelLayout = (RelativeLayout.LayoutParams) viewHolder.collapseLayout.getLayoutParams();

        if (expand) {
            bindLiveInfo((IfengTvLiveViewHolder) itemHolder, item);
            stopMedia();
            AppSettings.putBoolean(itemContext, "ifeng_tv_live_expand", false);
            viewHolder.expandLayout.setVisibility(View.VISIBLE);

            // For example, a 607px player animates from 607 down to 0.
            ValueAnimator va1 = ValueAnimator.ofInt(playerHeight, 0);
            va1.addUpdateListener(valueAnimator -> updatePlayerHeight(playerLayout, valueAnimator));
            ValueAnimator va2 = ValueAnimator.ofInt(panelHeight, collapsedPanelHeight);
            va2.addUpdateListener(valueAnimator -> updatePanelHeight(panelLayout, valueAnimator));

            ObjectAnimator oa1 = ObjectAnimator.ofFloat(viewHolder.collapseLayout, "alpha", 1f, 0f);
            ObjectAnimator oa2 = ObjectAnimator.ofFloat(viewHolder.expandLayout, "alpha", 0f, 1f);

            oa2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Fires only when the bar's fade-in ends and passes scroll_to_position with
                    // position + 2 to the channel's callback, if one is registered.
                    TvLiveChannelItem.ActionCallback callback = getCallback(channel);
                    if (callback != null) {
                        callback.actionCallback(R.id.scroll_to_position, position + 2, data);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            AnimatorSet set = new AnimatorSet();
            set.setDuration(300);
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            // All four animators share the set's duration and interpolator and run at the same
            // time.
            set.playTogether(va2, va1, oa1, oa2);
            set.start();
            // Runs right after the animation starts, not when it ends.
            bindHeader();
        } else {
            showPlayer(item, true);
            AppSettings.putBoolean(itemContext, "ifeng_tv_live_expand", true);
            // 16:9
            final int videoHeight = (int) (screenWidth / 1.7777778F);
            playerLayout.height = videoHeight;
            viewHolder.playerLayout.setLayoutParams(playerLayout);
            panelLayout.height = this.panelHeight;
            viewHolder.collapseLayout.setLayoutParams(panelLayout);
            ((IfengTvLiveViewHolder) itemHolder).setSelectedColumn(0);
            // The collapse animation leaves the panel at alpha 0, so it has to be made opaque
            // again here.
            viewHolder.collapseLayout.setAlpha(1f);
        }
    }

    /**
     * Each animation frame writes the animated int into the captured params and reapplies them, so
     * the player lays out again at that height.
     */
    private void updatePlayerHeight(RelativeLayout.LayoutParams playerLayout, ValueAnimator valueAnimator) {
        int height = (int) valueAnimator.getAnimatedValue();
        playerLayout.height = height;
        viewHolder.playerLayout.setLayoutParams(playerLayout);
    }

    /**
     * Works frame by frame like updatePlayerHeight, but applies the height to the panel.
     */
    private void updatePanelHeight(RelativeLayout.LayoutParams panelLayout, ValueAnimator valueAnimator) {
        int height = (int) valueAnimator.getAnimatedValue();
        panelLayout.height = height;
        viewHolder.collapseLayout.setLayoutParams(panelLayout);
    }


    /**
     * Callers set currentLiveInfo first, so the helper call and the player both refer to the same
     * entry. A null entry skips the player update.
     */
    private void switchLiveInfo(LiveInfoBean liveInfo) {
        updateContentBackground();
        if (liveInfo != null) {
            VideoInfo videoInfo = buildVideoInfo(liveInfo);
            viewHolder.playerLayout.setOriginVideoInfo(videoInfo);
            playVideo(this, videoInfo);
        }
    }


    /**
     * Plays currentLiveInfo through VipPlayerHelper; the cast requires the item context to be a
     * ContextWrapper.
     */
    private void bindHeader() {
        VideoInfo videoInfo = buildVideoInfo(currentLiveInfo);
        new VipPlayerHelper().playVideo((ContextWrapper) context, videoInfo);
    }

    private void updateContentBackground() {
        VideoInfo videoInfo = buildVideoInfo(currentLiveInfo);
        new VipPlayerHelper().resumePlayer();
    }

    /**
     * Every video built here is tagged as a TV-live type and marked not to save playback progress.
     */
    @NonNull
    private VideoInfo buildVideoInfo(LiveInfoBean liveInfo) {
        VideoInfo videoInfo = VideoUtils.buildLiveVideoInfo(liveInfo);
        videoInfo.setVideoType("video_ifeng_tv_live");
        videoInfo.setCanSaveProgress(false);
        return videoInfo;
    }

    /**
     * Hides the mask and, when an item callback is set, reports the holder to it.
     */
    @Override
    public void pauseVideo() {
        if (viewHolder == null) {
            return;
        }
        viewHolder.maskLayer.setVisibility(View.GONE);
        if (itemCallback != null) {
            itemCallback.onHolderAttached(viewHolder);
        }
    }

    /**
     * Shows the mask again; it does nothing before the first bind.
     */
    @Override
    public void resumeVideo() {
        if (viewHolder == null) {
            return;
        }
        viewHolder.maskLayer.setVisibility(View.VISIBLE);
    }

    /**
     * Returns null before a holder exists.
     */
    @Override
    public MediaPlayerFrameLayout getPlayerLayout() {
        return itemHolder != null ? ((IfengTvLiveViewHolder) itemHolder).playerLayout : null;
    }

    @Override
    public BaseChannelVideoViewHolder getVideoHolder() {
        // The cast requires the holder created by findHeaderLayout to be a
        // BaseChannelVideoViewHolder.
        return (BaseChannelVideoViewHolder) itemHolder;
    }

    /**
     * Always shows the first entry, whatever the current tab, choosing the night or day icon by
     * theme. An empty programme leaves just the "正在直播  " prefix. The live icon loads even when the
     * list is empty.
     */
    private void bindLiveInfo(IfengTvLiveViewHolder holder, ChannelItemBean item) {
        //更新直播信息的封面、文本等
        if (EmptyUtils.isNotEmpty(liveInfoList)) {
            LiveInfoBean liveInfo = liveInfoList.get(0);
            setImage(holder.userColumnImage, ThemeUtil.isNightMode() ? liveInfo.getIcon().getNight_icon() : liveInfo.getIcon().getDay_icon());
            setText(holder.columnNameText, liveInfo.getTitle());
            String title = liveInfo.getProgram();
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            setText(holder.titleMarquee, "正在直播  " + title);
        }
        //“正在直播”的动图
        ImageLoader.load(new ExtendedImageRequest.ExtendedBuilder(itemContext, DrawableUtil.fromResource(R.drawable.ifeng_tv_living)).target(holder.livingGifIcon).createRequest());
    }

    /**
     * The thumbnail skips the memory cache. Tab visibility follows the list size, and the loop
     * fills at most three tabs, so entries after index 2 are ignored.
     */
    protected void bindItems(IfengTvLiveViewHolder holder, ChannelItemBean item) {
        ChannelItemRenderUtil.loadThumbnailRequest(new GlideImageOptions.Builder(itemContext, item.getThumbnail())
                .placeholder(R.drawable.list_normal_video_default_drawable)
                .error(R.drawable.list_normal_video_default_drawable)
                .setSkipMemoryCache(true)
                .setDiskCacheStrategy(ImageOptions.DEFAULT)
                .target(holder.thumbView)
                .build3(), item);

        // liveInfoList is non-empty here, because bindViews returns before this call on an empty
        // list.
        setColumnVisibility(liveInfoList.size(), holder);

        if (EmptyUtils.isNotEmpty(liveInfoList)) {
            //初始化栏目信息
            for (int i = 0; i < liveInfoList.size(); i++) {
                LiveInfoBean liveInfo = liveInfoList.get(i);
                if (i == 0) {
                    setImage(holder.column1Image, ThemeUtil.isNightMode() ? liveInfo.getIcon().getNight_icon() : liveInfo.getIcon().getDay_icon());
                    setText(holder.column1Text, liveInfo.getTitle());
                    holder.setSelectedColumn(0);
                } else if (i == 1) {
                    setImage(holder.column2Image, ThemeUtil.isNightMode() ? liveInfo.getIcon().getNight_icon() : liveInfo.getIcon().getDay_icon());
                    setText(holder.column2Text, liveInfo.getTitle());
                } else if (i == 2) {
                    setImage(holder.column3Image, ThemeUtil.isNightMode() ? liveInfo.getIcon().getNight_icon() : liveInfo.getIcon().getDay_icon());
                    setText(holder.column3Text, liveInfo.getTitle());
                }
            }
        }
    }

    /**
     * Two entries hide the third tab and zero the second tab's right margin, saving the original
     * margin in a tag only once. Three entries restore the saved margin. For example, a margin of
     * 12 is saved, set to 0, and later restored to 12. Sizes of 0 or more than 3 leave visibility
     * untouched.
     */
    private void setColumnVisibility(int size, IfengTvLiveViewHolder holder) {
        if (size == 1) {
            holder.column1Layout.setVisibility(View.VISIBLE);
            holder.column2Layout.setVisibility(View.GONE);
            holder.column3Layout.setVisibility(View.GONE);
        } else {
            if (size == 2) {
                holder.column1Layout.setVisibility(View.VISIBLE);
                holder.column2Layout.setVisibility(View.VISIBLE);
                holder.column3Layout.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.column2Layout.getLayoutParams();
                if (holder.column2Layout.getTag(R.id.ll_column2) == null) {
                    holder.column2Layout.setTag(R.id.ll_column2, layoutParams.rightMargin);
                }
                layoutParams.rightMargin = 0;
                holder.column2Layout.setLayoutParams(layoutParams);
            } else if (size == 3) {
                holder.column1Layout.setVisibility(View.VISIBLE);
                holder.column2Layout.setVisibility(View.VISIBLE);
                holder.column3Layout.setVisibility(View.VISIBLE);
                Object margin = holder.column2Layout.getTag(R.id.ll_column2);
                if (margin instanceof Integer) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.column2Layout.getLayoutParams();
                    layoutParams.rightMargin = (Integer) margin;
                    holder.column2Layout.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * A null view is skipped rather than failing.
     */
    private void setImage(GalleryListRecyclingImageView imageView, String url) {
        if (imageView != null) {
            imageView.setImageUrl(url);
        }
    }

    private void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }


    /**
     * liveoff is reported when collapsing and liveon when expanding; a null entry reports nothing.
     */
    private void reportLiveAction(boolean isExpand, LiveInfoBean currentLiveInfo) {
        if (currentLiveInfo == null) {
            return;
        }
        StatisticUtil.StatisticPageType pageType;
        if (isExpand) {
            pageType = StatisticUtil.StatisticPageType.liveoff;
        } else {
            pageType = StatisticUtil.StatisticPageType.liveon;
        }
        ActionStatistic.newActionStatistic().addId(currentLiveInfo.getStaticId()).addType(pageType.toString()).builder().runStatistics();
    }


    /**
     * Resets to the first tab and loads its info into the player without starting playback;
     * nothing happens before a holder exists or when the list is empty.
     */
    @Override
    public void onHostPaused() {
        if (itemHolder != null) {
            ((IfengTvLiveViewHolder) itemHolder).setSelectedColumn(0);
            LiveInfoBean firstInfo = EmptyUtils.isNotEmpty(liveInfoList) ? liveInfoList.get(0) : null;
            if (firstInfo != null) {
                currentLiveInfo = firstInfo;
                VideoInfo videoInfo = buildVideoInfo(firstInfo);
                viewHolder.playerLayout.setOriginVideoInfo(videoInfo);
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ifeng_tv_live_item;
    }
}

/*
 * Binds one channel-list item that shows a video in the immersion layout. bindViews builds a
 * VideoInfo from the item bean and hands it to the player layout, with this object as render
 * callback. It then loads the thumbnail and title, binds the full-video panel and the self-media
 * header, and wires the click handlers. Follow clicks go through SubscribeManager; its callback
 * rewrites the button, may show a one-time tip, records a statistic and sends a local broadcast.
 * openDetail fills page statistics and a Bundle, then routes the link. pauseVideo and resumeVideo
 * toggle the overlay layers through immersionHolder, which bindViews sets, and do nothing before a
 * bind.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.PhVideoUnit;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.VideoImmersionViewHolder;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

import java.net.URLEncoder;

public class VideoImmersionItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> implements VideoPlayerHost {
    /**
     * Set by bindViews to the cast itemHolder; pauseVideo and resumeVideo return early while it is
     * null, and bindFullVideo writes through it.
     */
    protected VideoImmersionViewHolder immersionHolder;
    /**
     * Copy of context taken in bindViews; onRefreshByFollow fills it when still null, and
     * setFollowed and the follow callback skip their work while it is null.
     */
    protected Context itemContext;

    /**
     * Read only by updateContentBackground, which cancels and clears each one that is set.
     */
    private ObjectAnimator headAnimator;
    private ObjectAnimator followAnimator;
    private ObjectAnimator tagAnimator;
    private ObjectAnimator sourceAnimator;

    /**
     * Subscription of the most recently bound item; calcSourceWidth reads its catename and
     * original name, so it must be set before a width is computed.
     */
    private SubscribeBean subscribe;

    /**
     * Both start true and are overwritten in bindSubscribe from the inverted forbid flags;
     * followEnabled chooses between the full header path and showSourceOnly.
     */
    private boolean jumpEnabled = true;
    private boolean followEnabled = true;

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        // findHeaderLayout is public and non-final, so overriding it changes the holder type this
        // method returns.
        return findHeaderLayout(view);
    }

    public VideoImmersionViewHolder findHeaderLayout(View v) {
        return new VideoImmersionViewHolder(v);
    }

    @Override
    protected void bindViews() {
        //检查是否数据有错误
        if (isDataInvalid()) {
            // Returning here leaves whatever an earlier bind put into the views.
            return;
        }
        ChannelItemBean itemBean = data.getData();
        if (itemBean == null) {
            return;
        }
        // Both fields must be set before the helpers below, because bindFullVideo, setFollowed and
        // calcSourceWidth read them instead of their parameters.
        itemContext = context;
        immersionHolder = (VideoImmersionViewHolder) itemHolder;
        //获取自媒体订阅信息
        subscribe = itemBean.getSubscribe();
        // Every immersion video is tagged t69 for statistics, whatever its style.
        final VideoInfo videoInfo = VideoUtils.buildVideoInfo(itemBean);
        videoInfo.setTag(StatisticUtil.TagId.t69.toString());
        // Only the style view "videoimmersionbigimg" gets the top-play type; any other view, or a
        // null style, gets "video_immersion_play" with progress saving turned off.
        if (itemBean.getStyle() != null && "videoimmersionbigimg".equals(itemBean.getStyle().getView())) {
            videoInfo.setVideoType("video_immersion_top_play");
        } else {
            //不能保存上次的播放进度
            videoInfo.setVideoType("video_immersion_play");
            videoInfo.setCanSaveProgress(false);
        }
        ((VideoImmersionViewHolder) itemHolder).playerLayout.setOriginVideoInfo(videoInfo);
        ((VideoImmersionViewHolder) itemHolder).playerLayout.setMediaPlayerRenderHandlerCallback(this);
        ((VideoImmersionViewHolder) itemHolder).playerLayout.setOnControllerListener(controllerListener);
        ((VideoImmersionViewHolder) itemHolder).playerLayout.setOnStateChangedListener(stateListener);
        ((VideoImmersionViewHolder) itemHolder).playerLayout.setPosition(position);
        VideoUtils.adjustHeightByOrientation(((VideoImmersionViewHolder) itemHolder).playerLayout, false);
        //特殊屏幕机型适配播放器宽度
        boolean hasSpecialScreen = DeviceInfoUtils.hasSpecialScreen();
        // On special-screen devices the player group width is adapted after the height has been
        // set above.
        if(hasSpecialScreen){
            LayoutUtils.adaptGroupWidth(((VideoImmersionViewHolder) itemHolder).playerLayout);
        }
        // The thumbnail skips the memory cache and uses the dark default drawable as both
        // placeholder and error image; ImageCropHelper decides from the item whether it may be
        // cropped.
        ChannelItemRenderUtil.loadThumbnailRequestWith(
                new GlideImageOptions.Builder(itemContext, videoInfo.getThumbnail())
                        .setPlaceholderResId(R.drawable.list_dark_video_default_drawable)
                        .setErrorResId(R.drawable.list_dark_video_default_drawable)
                        .setSkipMemoryCache(true)
                        .setDiskCacheStrategy(ImageOptions.DEFAULT)
                        .setTarget(((VideoImmersionViewHolder) itemHolder).thumbImage).build(),
                videoInfo.getThumbnail(), videoInfo.getImageList(), ImageCropHelper.isCroppable(itemBean));
        ((VideoImmersionViewHolder) itemHolder).titleText.setText(videoInfo.getTitle());
        //init event
        ((VideoImmersionViewHolder) itemHolder).maskLayer.setOnClickListener(v -> onPlayClick(videoInfo, v));
        // A tap on the item body opens the detail page with toComment and fromVideoFull both
        // false; a tap on the mask layer plays in place instead.
        itemHolder.itemView.setOnClickListener(v -> onItemClick(itemBean, v));
        // The full-video panel is bound before the header; after both, the floating layers are
        // hidden while the player is playing or still has a controller.
        bindFullVideo(context, itemBean, videoInfo, position, channel);
        bindSubscribe(itemBean, (VideoImmersionViewHolder) itemHolder, channel, position);
        //绑定预览时长
        bindPreviewLength(itemBean, (VideoImmersionViewHolder) itemHolder);
        // 沉浸视频正在播放时，不显示任何悬浮按钮
        if (((VideoImmersionViewHolder) itemHolder).playerLayout.isPlaying()
                || ((VideoImmersionViewHolder) itemHolder).playerLayout.getMediaController() != null) {
            ((VideoImmersionViewHolder) itemHolder).mediaLayer.setVisibility(View.GONE);
            ((VideoImmersionViewHolder) itemHolder).bottomLayer.setVisibility(View.GONE);
        } else {
            ((VideoImmersionViewHolder) itemHolder).mediaLayer.setVisibility(View.VISIBLE);
            ((VideoImmersionViewHolder) itemHolder).bottomLayer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tells the item callback that the holder is detached before starting playback with this item
     * as host; pauseVideo later reports it attached again.
     */
    private void onPlayClick(VideoInfo videoInfo, View v) {
        // With no callback set, playback still starts and only the notification is skipped.
        if(itemCallback != null){
            itemCallback.onHolderDetached(itemHolder);
        }
        playVideo(this, videoInfo);
    }

    private void onItemClick(ChannelItemBean itemBean, View v) {
        //页面跳转
        openDetail(itemBean, position, channel, false, false);
    }

    /**
     * 绑定预览时长
     */
    @SuppressLint("SetTextI18n")
    public void bindPreviewLength(ChannelItemBean item, VideoImmersionViewHolder holder) {
        // With no phvideo the label reads "0s"; otherwise the preview length gets an "s" suffix,
        // so a length of 15 shows "15s".
        PhVideoUnit phVideoUnit = item.getPhvideo();
        if (phVideoUnit != null) {
            holder.timeText.setText(phVideoUnit.getPreviewlength() + "s");
        } else {
            holder.timeText.setText("0s");
        }
    }

    @Override
    public void pauseVideo() {
        // Before the first bind there is no holder to change.
        if (immersionHolder == null) {
            return;
        }
        if(itemCallback != null){
            // Reports the holder attached, then hides the mask, media and bottom layers and shows
            // the time label; resumeVideo reverses all four visibilities.
            itemCallback.onHolderAttached(immersionHolder);
        }
        immersionHolder.maskLayer.setVisibility(View.GONE);
        immersionHolder.mediaLayer.setVisibility(View.GONE);
        immersionHolder.bottomLayer.setVisibility(View.GONE);
        immersionHolder.timeText.setVisibility(View.VISIBLE);
    }

    @Override
    public void resumeVideo() {
        if (immersionHolder == null) {
            return;
        }

        // Any running header animators are cancelled before the layers are shown again.
        updateContentBackground();
        immersionHolder.maskLayer.setVisibility(View.VISIBLE);
        immersionHolder.mediaLayer.setVisibility(View.VISIBLE);
        immersionHolder.bottomLayer.setVisibility(View.VISIBLE);
        immersionHolder.timeText.setVisibility(View.GONE);
    }

    /**
     * 播放器所在容器view
     *
     * @return holder view
     */
    @Override
    public MediaPlayerFrameLayout getPlayerLayout() {
        // Returns null while no holder is bound; the cast assumes the holder came from
        // findHeaderLayout.
        return itemHolder != null ? ((VideoImmersionViewHolder) itemHolder).playerLayout : null;
    }

    /**
     * 传递ViewHolder给外部使用
     */
    @Override
    public BaseChannelVideoViewHolder getVideoHolder() {
        // The cast relies on itemHolder being a BaseChannelVideoViewHolder.
        return (BaseChannelVideoViewHolder) itemHolder;
    }

    private void bindFullVideo(
            final Context context, final ChannelItemBean itemBean,
            final VideoInfo videoInfo, final int position, final Channel channel
    ) {
        // The insert flag is set before the description check. Items listed in
        // insertedFullVideoIds are therefore flagged even when no full-video panel is bound.
        if (AppConfig.insertedFullVideoIds.contains(videoInfo.getStatisticID())) {
            videoInfo.setInsertFlag(true);
            itemBean.setInsertFullVideoFlag(true);
        }
        // Without a full video, or with an empty description, insertion is disabled and
        // allTipLayout keeps the visibility an earlier bind gave it.
        if (itemBean.getVideofull() == null || TextUtils.isEmpty(itemBean.getVideofull().getDesp())) {
            videoInfo.setCanInsertFull(false);
            return;
        }
        // The tip panel is shown only for items flagged as inserted, either by the id list above
        // or by an earlier flag on the VideoInfo.
        if (videoInfo.isInsertFlag()) {
            immersionHolder.allTipLayout.setVisibility(View.VISIBLE);
        } else {
            immersionHolder.allTipLayout.setVisibility(View.GONE);
        }
        // From here on videofull is known to be non-null, which onFullVideoClick relies on when it
        // calls openDetail with fromVideoFull true.
        videoInfo.setCanInsertFull(true);
        ChannelItemRenderUtil.bindVipIcon(context, immersionHolder.fullNameText, itemBean.getVideofull().getDesp(), itemBean.getVideofull().getRightsIcon());
        ChannelItemRenderUtil.applyNightTint(context, immersionHolder.fullImage);
        immersionHolder.fullImage.setImageUrl(itemBean.getVideofull().getVideoThumbnail());
        immersionHolder.fullTipText.setText(itemBean.getVideofull().getTag());
        // A tap on the panel opens the full video's own link rather than the item link.
        immersionHolder.allTipLayout.setOnClickListener(v -> onFullVideoClick(itemBean, position, channel, v));

    }

    /**
     * 播放全片
     */
    private void onFullVideoClick(ChannelItemBean itemBean, int position, Channel channel, View v) {
        // fromVideoFull true makes openDetail take the link and static id from videofull and tag
        // the statistics t73.
        openDetail(itemBean, position, channel, false, true);
    }

    /**
     * 需要跳转时的统计处理
     */
    protected void openDetail(ChannelItemBean itemBean, int position,
                                       Channel channel, boolean toComment, final boolean fromVideoFull) {
        //跳转链接为空则不设置统计信息
        if (itemBean == null) {
            return;
        }
        Extension link = itemBean.getLink();
        String staticId = itemBean.getStaticId();
        // The full-video branch replaces both the link and the static id; getVideofull is read
        // without a check, so only callers whose videofull exists may pass true.
        if(fromVideoFull){
            link = itemBean.getVideofull().getLink();
            staticId = itemBean.getVideofull().getStaticId();
        }
        // Without a link nothing is recorded or opened.
        if (link == null) {
            return;
        }
        //设置页面统计信息
        PageStatisticBean pageStatisticBean = link.getPageStatisticBean();
        // Only the exact view "videoimmersion" counts as immersion; "videoimmersionbigimg" falls
        // back to the video show type and to "phvideo" as link type.
        boolean isImmersionStyle = itemBean.getStyle() != null && TextUtils.equals("videoimmersion", itemBean.getStyle().getView());
        pageStatisticBean.setShowtype(isImmersionStyle ? StatisticUtil.StatisticPageType.videoimmersion.toString() : StatisticUtil.StatisticPageType.video.toString());
        pageStatisticBean.setReftype(ChannelItemRenderUtil.mapRemcommend(itemBean.getReftype()));
        pageStatisticBean.setSimid(itemBean.getSimId());
        pageStatisticBean.setRecomToken(itemBean.getRecomToken());
        pageStatisticBean.setPayload(itemBean.getPayload());
        pageStatisticBean.setTag(itemBean.getStatisticTag());
        // The full-video tag overrides the item's statistic tag that was set just before.
        if (fromVideoFull) {
            pageStatisticBean.setTag(StatisticUtil.TagId.t73.toString());
        }
        // Statistics use statisticPosition, while the bundle rnum joins the statistic tag and
        // position, so tag "x" at position 3 gives "x_3".
        pageStatisticBean.setRnum(statisticPosition);
        Bundle bundle = new Bundle();
        link.setPhVideo(itemBean.getPhvideo());
        SubscribeBean subscribe = itemBean.getSubscribe();
        if (subscribe != null) {
            // A non-empty cateid is URL-encoded with the platform default charset; the path extra
            // and src are written even when it is empty.
            String path = subscribe.getCateid();
            if (!TextUtils.isEmpty(path)) {
                path = URLEncoder.encode(path);
            }
            bundle.putString("extra.com.ifeng.news2.video.path", path);
            pageStatisticBean.setSrc(path);
        }
        // The subscribe extra is put even when it is null.
        bundle.putSerializable("extra.com.ifeng.news2.video.subscribe", subscribe);
        bundle.putSerializable("extra.com.ifeng.news2.video.static_id", staticId);
        bundle.putSerializable("extra.com.ifeng.news2.video.weburl", link.getWeburl());
        bundle.putString("extra.com.ifeng.news2.video.rnum", itemBean.getStatisticTag() + "_" + position);
        bundle.putString("extra.com.ifeng.news2.video.type", StatisticUtil.StatisticPageType.videolist.toString());
        bundle.putFloat("extra.com.ifeng.news2.video.speed", getSpeed(itemBean));
        // Title, thumbnail, comment data and type are copied only onto the item's own link; a
        // full-video link keeps its own values.
        if (!fromVideoFull) {
            link.setTitle(itemBean.getTitle());
            link.setThumbnail(itemBean.getThumbnail());
            link.setmCommentURL(itemBean.getCommentsUrl());
            link.setDirectToComment(toComment);
            link.setCommentsAll(itemBean.getCommentsall());
            link.setType(isImmersionStyle ? "videoimmersion" : "phvideo");
        }
        // 沉浸视频分享数据
        if (isImmersionStyle && itemBean.getShareInfo() != null) {
            link.setShareInfo(itemBean.getShareInfo());
        }

        // The link is opened with the channel and the bundle built above.
        LinkRouter.openExtensionInChannelWithBundle(itemContext, link, 4102, channel, bundle);
    }

    @Override
    protected void onRefreshByFollow() {
        // A gone button means follow is forbidden or the header is hidden, so there is no state to
        // refresh.
        if(((VideoImmersionViewHolder) itemHolder).subscribeButton.getVisibility() == View.GONE) {
            return;
        }
        if (null == itemContext) {
            itemContext = context;
        }
        // Re-reads the follow state and rewrites the button.
        onHostPaused();
    }

    /**
     * Looks up the current follow state for the bound item's subscription and passes it to
     * setFollowed.
     */
    private void onHostPaused() {
        if (itemHolder == null
                || ((VideoImmersionViewHolder) itemHolder).subscribeButton == null) { return; }
        ChannelItemBean itemBean = data.getData();
        if(itemBean == null){
            return;
        }
        SubscribeBean subscribeBean = itemBean.getSubscribe();

        // Both cateid and type must be non-empty before the state is looked up.
        if (TextUtils.isEmpty(subscribeBean.getCateid()) || TextUtils.isEmpty(subscribeBean.getType())) {
            // 如果cateID和type参数有一个为空，则不进行后续更新
            return;
        }

        boolean followed = SubscribeManager.isFollowed(subscribeBean.getFollowId());
        // 更新自媒体订阅状态
        setFollowed(followed);
    }

    /**
     * Writes the state onto the bean, then sets the followed or follow text and its colour; with
     * no context it returns before the bean is touched.
     */
    private void setFollowed(boolean followed) {
        if (((VideoImmersionViewHolder) itemHolder).subscribeButton == null
                || itemContext == null) {
            return;
        }
        ChannelItemBean itemBean = data.getData();
        itemBean.setHasSubscription(followed);
        if (followed) {
            ((VideoImmersionViewHolder) itemHolder).subscribeButton.setText(itemContext.getString(R.string.string_followed));
            ((VideoImmersionViewHolder) itemHolder).subscribeButton.setTextColor(
                    itemContext.getResources().getColor(R.color.color_626266));

        } else {
            ((VideoImmersionViewHolder) itemHolder).subscribeButton.setText(itemContext.getString(R.string.string_follow));
            ((VideoImmersionViewHolder) itemHolder).subscribeButton.setTextColor(
                    itemContext.getResources().getColor(R.color.color_D33939));
        }
    }

    /**
     * Visibility changes at once and the top slide animation then runs on the view; hiding
     * therefore animates a view that is already gone.
     */
    private void animateVisibility(View v, final boolean visible) {
        int resource;
        if (visible) {
            v.setVisibility(View.VISIBLE);
            resource = R.anim.in_from_top;
        } else {
            v.setVisibility(View.GONE);
            resource = R.anim.out_to_top;
        }
        Animation animation = AnimationUtils.loadAnimation(itemContext, resource);
        v.startAnimation(animation);
    }

    // 显示自媒体入口
    protected void bindSubscribe(final ChannelItemBean itemBean, final VideoImmersionViewHolder holder, final Channel channel, final int position) {
        // Without subscribe data the header views keep what an earlier bind set.
        if (itemBean == null || itemBean.getSubscribe() == null) {
            return;
        }
        final SubscribeBean subscribeBean = itemBean.getSubscribe();
        // Layout and button visibility are settled first, from the logo and catename.
        updateSubscribeVisibility(holder, subscribeBean);
        followEnabled = !subscribeBean.isForbidFollow() /** 是否禁止展示订阅，false代表展示订阅 */;
        jumpEnabled = !subscribeBean.isForbidJump() /** 点击头像是否能查看自媒体频道 */;
        bindLogo(holder, subscribeBean);
        setTextOrHide(holder.videoSrcText, subscribeBean.getCatename());
        setTextOrHide(holder.originalNameText, subscribeBean.getOriginalName());
        setTextOrHide(holder.cateSourceText, subscribeBean.getCateSource());

        // bindHeader reads the texts that setTextOrHide wrote just above, so those calls must come
        // first; onHostPaused then sets the button text before the source width is measured.
        if (followEnabled) {
            bindHeader();
            onHostPaused();
            setSourceWidth(holder);
        } else {
            showSourceOnly(holder);
        }
        //隐藏关注提示
        holder.subTipText.setVisibility(View.GONE);
        //点击监听
        bindClicks(itemBean, holder, channel, subscribeBean, position);
    }

    /**
     * The head layout shows only when a logo URL exists; the bound drawable is applied in both
     * cases.
     */
    private void bindLogo(VideoImmersionViewHolder holder, SubscribeBean subscribeBean) {
        if (!isLogoMissing(subscribeBean)) {
            holder.userHeadLayout.setVisibility(View.VISIBLE);
            holder.userHeadLayout.setUrls(subscribeBean.getLogo(),
                    subscribeBean.getHonorImg(), subscribeBean.getHonorImgNight());
        } else {
            holder.userHeadLayout.setVisibility(View.GONE);
        }
        holder.userHeadLayout.setHeadImgBoundDrawable(R.drawable.video_immersion_head_img_bound);
    }

    /**
     * 文本为空时隐藏，否则显示并设置文本
     */
    public static void setTextOrHide(final TextView textView, final String text) {
        // A null view is ignored; empty or null text hides the view rather than clearing it.
        if (textView == null) { return; }
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * The source text and the avatar share one listener; the follow button gets its own.
     */
    private void bindClicks(final ChannelItemBean itemBean, final VideoImmersionViewHolder holder, final Channel channel, final SubscribeBean subscribeBean, final int position) {
        View.OnClickListener clickListener = v -> onSubscribeClick(subscribeBean, itemBean, position, channel, v);
        holder.videoSrcText.setOnClickListener(clickListener);
        holder.userHeadLayout.setOnClickListener(clickListener);
        holder.subscribeButton.setOnClickListener(v -> onFollowClick(subscribeBean, holder, itemBean, v));
    }

    private void onSubscribeClick(SubscribeBean subscribeBean, ChannelItemBean itemBean, int position, Channel channel, View v) {
        // When jumping is forbidden, a tap on the source or avatar opens the item detail instead
        // of the self-media channel page.
        if (subscribeBean.isForbidJump()) {
            //跳到相应的页面
            openDetail(itemBean, position, channel, false, false);
        } else {
            //跳到自媒体频道页
            ChannelItemRenderUtil.openSubscribeOrVideo(itemContext, itemBean, channel, null);
        }
    }

    private void onFollowClick(final SubscribeBean subscribeBean, final VideoImmersionViewHolder holder, final ChannelItemBean itemBean, View v) {
        // Forbidden follow makes the button a no-op even though it is bound.
        if (subscribeBean.isForbidFollow()) { return; }
        // The state is captured before the request, so the callback flips from it and picks
        // subscribe or unsubscribe for the statistic.
        final boolean wasFollowed = SubscribeManager.isFollowed(subscribeBean.getFollowId());
        SubscribeManager.SubscribeCallback callback = new SubscribeManager.SubscribeCallback() {
            @Override
            public void onSuccess() {
                // The callback can run after the item lost its context; then nothing is updated.
                if (itemContext == null) { return; }
                setFollowed(!wasFollowed);
                // 订阅引导提示仅第一次生效
                if (AppSettings.getBoolean(itemContext, "is_first_add_video_sub", true) && !wasFollowed) {
                    animateVisibility(holder.subTipText, true);
                    holder.subTipText.postDelayed(() -> hideTip(holder), 2000L);
                    AppSettings.putBoolean(itemContext, "is_first_add_video_sub", false);
                }
                //关注统计
                new ActionStatistic.Builder()
                        .addId(itemBean.getStaticId())
                        .addSrc(subscribeBean.getCatename())
                        .addPty(StatisticUtil.StatisticPageType.ch.toString())
                        .addType(wasFollowed ? StatisticUtil.StatisticRecordAction.btnunsub
                                : StatisticUtil.StatisticRecordAction.btnsub)
                        .addRecomToken(itemBean.getRecomToken())
                        .addSimId(itemBean.getSimId()).builder().runStatistics();
                //通知首页关注+1
                Intent intent = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
                LocalBroadcastManager.getInstance(itemContext).sendBroadcast(intent);
            }

            private void hideTip(VideoImmersionViewHolder holder) {
                animateVisibility(holder.subTipText, false);
            }

            // Failure leaves the button and the preference unchanged.
            @Override
            public void onFailure() {
            }
        };
        //关注或取消关注
        if (!wasFollowed) {//关注
            // Following sends the context, follow id, type, static id and callback through a
            // SubParamsBean.
            SubParamsBean subParamsBean = new SubParamsBean();
            subParamsBean.setContext(itemContext);
            subParamsBean.setFollowId(subscribeBean.getFollowId());
            subParamsBean.setType(subscribeBean.getType());
            subParamsBean.setStatisticId(itemBean.getStaticId());
            subParamsBean.setCallback(callback);
            SubscribeManager.subscribeWithToast(subParamsBean);
        } else {//取消关注
            // Unfollowing passes the follow id and the same callback, with a true flag.
            SubscribeManager.unsubscribe(subscribeBean.getFollowId(), callback, true);
        }
    }

    /**
     * Both views hide when there is no subscription, or when the logo and the catename are both
     * empty; a logo with an empty catename still shows them.
     */
    private void updateSubscribeVisibility(VideoImmersionViewHolder holder, SubscribeBean subscribeBean) {
        if (subscribeBean == null) {
            holder.wemediaLayout.setVisibility(View.GONE);
            holder.subscribeButton.setVisibility(View.GONE);
            return;
        }
        if (isLogoMissing(subscribeBean) && TextUtils.isEmpty(subscribeBean.getCatename())) {
            holder.wemediaLayout.setVisibility(View.GONE);
            holder.subscribeButton.setVisibility(View.GONE);
        } else {
            holder.wemediaLayout.setVisibility(View.VISIBLE);
            holder.subscribeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With follow forbidden, the source text is forced visible and the button hidden before the
     * header and width are bound.
     */
    private void showSourceOnly(VideoImmersionViewHolder holder) {
        holder.videoSrcText.setVisibility(View.VISIBLE);
        holder.subscribeButton.setVisibility(View.GONE);
        bindHeader();
        setSourceWidth(holder);
    }


    /**
     * Only ever shows views: originalNameText, cateSourceText and tagsLayout become visible when
     * the text is non-empty, and stay as they are otherwise.
     */
    private void bindHeader() {
        if (!TextUtils.isEmpty(((VideoImmersionViewHolder) itemHolder).originalNameText.getText())) {
            ((VideoImmersionViewHolder) itemHolder).originalNameText.setVisibility(View.VISIBLE);
            ((VideoImmersionViewHolder) itemHolder).tagsLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(((VideoImmersionViewHolder) itemHolder).cateSourceText.getText())) {
            ((VideoImmersionViewHolder) itemHolder).cateSourceText.setVisibility(View.VISIBLE);
            ((VideoImmersionViewHolder) itemHolder).tagsLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void setSourceWidth(VideoImmersionViewHolder holder) {
        // setWidth takes the estimate in pixels.
        holder.videoSrcText.setWidth(calcSourceWidth(holder));
    }

    // 计算来源文字宽度，不超过屏幕剩余可用宽度
    private int calcSourceWidth(VideoImmersionViewHolder holder) {
        // When the source text is not visible, ViewGroup.LayoutParams.WRAP_CONTENT is returned
        // unchanged.
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (holder.videoSrcText.getVisibility() == View.VISIBLE) {
            // Width is estimated as characters times one dimension, not measured; 4 characters at
            // 14 px plus 8 px of padding give 64.
            int srcDescLength = TextUtils.isEmpty(subscribe.getCatename()) ? 0 :
                    subscribe.getCatename().length() * itemContext.getResources().getDimensionPixelSize(R.dimen.video_immersion_source_size);
            srcDescLength += holder.videoSrcText.getPaddingLeft() + holder.videoSrcText.getPaddingRight();
            int tagsLength = TextUtils.isEmpty(subscribe.getOriginalName()) ? 0 :
                    subscribe.getOriginalName().length() * itemContext.getResources().getDimensionPixelSize(R.dimen.video_immersion_tag_size);
            tagsLength += holder.originalNameText.getPaddingLeft() + holder.originalNameText.getPaddingRight()
                    + itemContext.getResources().getDimensionPixelSize(R.dimen.video_immersion_tags_margin_right);
            int tagsMargin = holder.tagsLayout.getWidth();
            int headLength = itemContext.getResources().getDimensionPixelSize(R.dimen.video_immersion_head_width)
                    + itemContext.getResources().getDimensionPixelSize(R.dimen.video_immersion_head_margin_right);
            int followLength = itemContext.getResources().getDimensionPixelSize(R.dimen.video_immersion_follow_width);
            // Before layout, getWidth returns 0, so the right tool area then takes no space.
            int rightWidth = holder.rightToolLayout.getWidth();
            int paddingLength = itemContext.getResources().getDimensionPixelSize(R.dimen.video_immersion_left_layout_padding_left);
            // Screen width minus the padding, tags, right tools, follow button and head; on a 1080
            // px screen with 400 px taken, the cap is 680, so a 64 px estimate is used as is.
            int maxLength = DeviceInfoUtils.getScreenWidth(itemContext) - paddingLength - tagsLength - rightWidth - followLength - headLength;
            width = Math.min(maxLength, srcDescLength);
        }
        return width;
    }

    private boolean isLogoMissing(SubscribeBean subscribeBean) {
        // A null bean or an empty logo URL counts as missing.
        return subscribeBean == null || TextUtils.isEmpty(subscribeBean.getLogo());
    }

    /**
     * Each non-null animator is cancelled and dropped, so none keeps running over the restored
     * layers.
     */
    private void updateContentBackground() {
        if (headAnimator != null) {
            headAnimator.cancel();
            headAnimator = null;
        }
        if (followAnimator != null) {
            followAnimator.cancel();
            followAnimator = null;
        }
        if (tagAnimator != null) {
            tagAnimator.cancel();
            tagAnimator = null;
        }
        if (sourceAnimator != null) {
            sourceAnimator.cancel();
            sourceAnimator = null;
        }
    }

    /**
     * 设置页面播放速度
     *
     * @param speed 视频播放速度
     */
    protected void setSpeed(float speed) {
        // Changes the playback speed on the bound player layout only.
        if (immersionHolder.playerLayout != null) {
            immersionHolder.playerLayout.setSpeed(speed);
        }
    }

    /**
     * 获取页面的播放速度
     *
     * @return float 播放速度
     */
    protected float getSpeed(ChannelItemBean itemBean) {
        // A positive speed stored for the link's vid wins, so 1.5 gives 1.5; at 0 or below the
        // player's speed is used, and 1.0 when there is no player.
        if (itemBean != null && VideoUtils.getSpeed(itemBean.getLink().getVid()) > 0) {
            return VideoUtils.getSpeed(itemBean.getLink().getVid());
        }
        if (immersionHolder.playerLayout != null) {
            return immersionHolder.playerLayout.getSpeed();
        }
        return 1.0F;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.video_immersion_item;
    }

}

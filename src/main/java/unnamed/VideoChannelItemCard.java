/*
 * Binds one inline-playable video card in a channel feed and handles every action on it. bindViews
 * builds a VideoInfo from the ChannelItemBean and passes it, this card and the listeners to the
 * player layout. It then loads the thumbnail and duration, and delegates to bindFullVideo and
 * bindSubviews for the full-video tip, the author and follow header, the comment entry and the
 * share buttons. Most taps end in openDetail, which stops playback, fills an Extension and its
 * statistic bean, and routes through LinkRouter. As VideoPlayerHost the card toggles its play mask
 * and share icon in pauseVideo and resumeVideo, and as FollowListener it refreshes the follow
 * button. videoHolder and itemContext are set in bindViews, and most handlers read them, so a bind
 * must happen first.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.VideoChannelItemViewHolder;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.NewShareInfoBean;
import com.tortemex.news2.share.SyncShareParamBean;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.video_module.fragment.SpeedDialogFragment;
import com.calrebex.news.R;

import java.util.ArrayList;

public class VideoChannelItemCard extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> implements FollowStateNotifier.FollowListener, VideoPlayerHost {

    private SubscribeBean subscribeInfo;
    /**
     * Points to the same object as itemHolder, cast once per bind. pauseVideo, resumeVideo,
     * bindFullVideo, bindActions and the speed handling use it, and it stays null until the first
     * bind.
     */
    private VideoChannelItemViewHolder videoHolder;
    /**
     * Recomputed in bindSubscribe from the subscribe info's forbid-jump flag. Only when it is true
     * are the source text and avatar given a click listener.
     */
    private boolean allowJump = true;   // 是否跳转至频道
    /**
     * Recomputed in bindSubscribe: true unless forbidFollow equals "1", and a null forbidFollow
     * also counts as enabled.
     */
    private boolean followEnabled = true;   // 是否显示关注

    /**
     * Within this class, the four animators are only cancelled and nulled by bindHeader.
     */
    private ObjectAnimator fadeInAnimator;
    private ObjectAnimator fadeOutAnimator;
    private ObjectAnimator scaleAnimator;
    private ObjectAnimator rotateAnimator;
    /**
     * Copied from the base context at each bind; the dialogs, routing, settings and dp conversions
     * in this card use it.
     */
    private Context itemContext;

    /**
     * Delegates to findHeaderLayout, which builds the VideoChannelItemViewHolder that every cast
     * in this class expects.
     */
    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    public VideoChannelItemViewHolder findHeaderLayout(View itemView) {
        return new VideoChannelItemViewHolder(itemView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean itemBean = data.getData();
        if (itemBean == null) {
            return;
        }
        // These per-bind fields must be set before bindFullVideo, bindSubviews and any later click
        // handler run, since those read them.
        itemContext = context;
        videoHolder = ((VideoChannelItemViewHolder) itemHolder);
        subscribeInfo = itemBean.getSubscribe();
        final VideoInfo videoInfo = VideoUtils.buildVideoInfo(itemBean);
        // Tags the VideoInfo with the video_list_body type before it is handed to the player
        // layout with this card as render callback.
        videoInfo.setVideoType("video_list_body");
        ((VideoChannelItemViewHolder) itemHolder).playerLayout.setOriginVideoInfo(videoInfo);
        ((VideoChannelItemViewHolder) itemHolder).playerLayout.setMediaPlayerRenderHandlerCallback(this);
        ((VideoChannelItemViewHolder) itemHolder).playerLayout.setOnControllerListener(controllerListener);
        ((VideoChannelItemViewHolder) itemHolder).playerLayout.setOnStateChangedListener(stateListener);
        ((VideoChannelItemViewHolder) itemHolder).playerLayout.setPosition(position);

        // Sizes the player layout through VideoUtils. On devices that DeviceInfoUtils reports as
        // having a special screen, it also adapts the layout's width.
        VideoUtils.adjustHeightByOrientation(((VideoChannelItemViewHolder) itemHolder).playerLayout, false);
        if (DeviceInfoUtils.hasSpecialScreen()) {
            LayoutUtils.adaptGroupWidth(((VideoChannelItemViewHolder) itemHolder).playerLayout);
        }
        // Applies the night tint to the thumbnail view before the image request is issued.
        ChannelItemRenderUtil.applyNightTint(((VideoChannelItemViewHolder) itemHolder).thumbImage);
        // The default list drawable serves as both placeholder and error image. The memory cache
        // is skipped while the disk cache keeps all variants, and the image list and croppable
        // flag from the bean also go to the loader.
        ChannelItemRenderUtil.loadThumbnailRequestWith(new GlideImageOptions.Builder(itemContext, videoInfo.getThumbnail())
                .setPlaceholder(R.drawable.list_normal_video_default_drawable)
                .setErrorResId(R.drawable.list_normal_video_default_drawable)
                .setSkipMemoryCache(true)
                .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                .setImageView(((VideoChannelItemViewHolder) itemHolder).thumbImage)
                .build(),
                videoInfo.getThumbnail(), videoInfo.getImageList(),
                ImageCropHelper.isCroppable(itemBean));
        ((VideoChannelItemViewHolder) itemHolder).titleText.setText(videoInfo.getTitle());
        // The length is formatted by formatCountText. An empty result hides the duration badge;
        // otherwise the badge is shown with the text and its tag text size.
        final String duration = ChannelItemRenderUtil.formatCountText(itemBean.getPhvideo().getLength());
        if (!TextUtils.isEmpty(duration)) {
            ((VideoChannelItemViewHolder) itemHolder).flowDuration.setVisibility(View.VISIBLE);
            ((VideoChannelItemViewHolder) itemHolder).flowDuration.setText(duration);
            LayoutUtils.setTagTextSize(((VideoChannelItemViewHolder) itemHolder).flowDuration);
        } else {
            ((VideoChannelItemViewHolder) itemHolder).flowDuration.setVisibility(View.GONE);
        }
        ((VideoChannelItemViewHolder) itemHolder).maskLayer.setOnClickListener(v ->
                onVideoClick(videoInfo, v));

        ((VideoChannelItemViewHolder) itemHolder).itemView.setOnClickListener(v ->
                onItemClick(itemBean, v));
        // Runs after the fields above are set, because both calls read videoHolder and
        // itemContext.
        bindFullVideo(context, itemBean, videoInfo, position, channel);
        bindSubviews(itemBean, ((VideoChannelItemViewHolder) itemHolder), channel, position);
    }

    /**
     * Tapping the mask first reports the holder as detached to itemCallback, then starts playback
     * with this card as host.
     */
    private void onVideoClick(VideoInfo videoInfo, View v) {
        if (itemCallback != null) {
            itemCallback.onHolderDetached(itemHolder);
        }
        playVideo(this, videoInfo);
    }

    /**
     * A tap elsewhere on the card opens the regular detail page, not the comment section or the
     * full video.
     */
    private void onItemClick(ChannelItemBean videoChannelItemBean, View v) {
        openDetail(videoChannelItemBean, position, channel, false, false);
    }

    /**
     * The full-video tip needs a videofull entry with a non-empty description. It is made visible
     * only when this video's statistic id is also in AppConfig.insertedFullVideoIds. Otherwise
     * canInsertFull stays false or the tip stays hidden.
     */
    private void bindFullVideo(Context context,
                               ChannelItemBean itemBean, VideoInfo videoInfo,
                               int position, Channel channel) {
        // Membership in the global insertedFullVideoIds set marks both the VideoInfo and the bean.
        // This method only sets these flags to true and never resets them.
        if (AppConfig.insertedFullVideoIds.contains(videoInfo.getStatisticID())) {
            videoInfo.setInsertFlag(true);
            itemBean.setInsertFullVideoFlag(true);
        }

        // Without a videofull entry and description the full video cannot be offered:
        // canInsertFull is false and the tip is hidden, even for an inserted id.
        if (itemBean.getVideofull() == null || TextUtils.isEmpty(itemBean.getVideofull().getDesp())) {
            videoInfo.setCanInsertFull(false);
            videoHolder.allTipLayout.setVisibility(View.GONE);
            return;
        }
        // With a description, canInsertFull becomes true either way, but the tip is visible only
        // for inserted ids. For example, a non-empty description with an id not in the set gives a
        // hidden tip and canInsertFull true.
        if (videoInfo.isInsertFlag()) {
            videoHolder.allTipLayout.setVisibility(View.VISIBLE);
        } else {
            videoHolder.allTipLayout.setVisibility(View.GONE);
        }
        videoInfo.setCanInsertFull(true);

        videoHolder.fullNameText.setText(itemBean.getVideofull().getDesp());
        ChannelItemRenderUtil.applyNightTint(context, videoHolder.fullImage);
        videoHolder.fullImage.setImageUrl(itemBean.getVideofull().getVideoThumbnail());
        videoHolder.fullTipText.setText(itemBean.getVideofull().getTag());
        // The tip opens the detail with full set to true, so openDetail takes the link and static
        // id from videofull.
        videoHolder.allTipLayout.setOnClickListener(v ->
                onFullVideoClick(itemBean, position, channel, v));
    }

    private void onFullVideoClick(ChannelItemBean itemBean, int position, Channel channel, View v) {
        openDetail(itemBean, position, channel, false, true);
    }

    /**
     * Does nothing before the first bind. It reports the holder as attached, hides the mask that
     * starts playback on tap, shows shareWxIcon and caps the source text at 85dp, matching the
     * playing branch of bindActions.
     */
    @Override
    public void pauseVideo() {
        if (videoHolder == null) {
            return;
        }
        if (itemCallback != null) {
            itemCallback.onHolderAttached(videoHolder);
        }
        videoHolder.maskLayer.setVisibility(View.GONE);
        videoHolder.shareWxIcon.setVisibility(View.VISIBLE);
        videoHolder.videoSrcText.setMaxWidth(DeviceInfoUtils.dpToPx(itemContext, 85.0F));
    }

    /**
     * Cancels and drops any header animators, then shows the mask again so a tap can restart
     * playback.
     */
    @Override
    public void resumeVideo() {
        if (videoHolder == null) {
            return;
        }
        bindHeader();
        videoHolder.maskLayer.setVisibility(View.VISIBLE);
    }

    private void openDetail(ChannelItemBean videoChannelItemBean,
                            int position, Channel channel, boolean directToComment, boolean full) {
        // The scroll-stop notice and stopMedia run before anything else, so playback is stopped
        // even when the method returns early below.
        if (itemCallback != null) {
            itemCallback.onScrollStopped();
        }
        stopMedia();
        Extension extension;
        String staticId;
        // When full is true, the videofull entry's link and static id are used. Otherwise the
        // item's own link is filled with the video, title, thumbnail, comment URL and
        // directToComment flag before routing.
        if (full) {
            extension = videoChannelItemBean.getVideofull().getLink();
            staticId = videoChannelItemBean.getVideofull().getStaticId();
        } else {
            extension = videoChannelItemBean.getLink();
            extension.setPhVideo(videoChannelItemBean.getPhvideo());
            extension.setTitle(videoChannelItemBean.getTitle());
            extension.setThumbnail(videoChannelItemBean.getThumbnail());
            extension.setmCommentURL(videoChannelItemBean.getCommentsUrl());
            extension.setDirectToComment(directToComment);
            staticId = videoChannelItemBean.getStaticId();
        }
        // A missing extension ends here without navigating, after playback has already been
        // stopped.
        if (extension == null) {
            return;
        }
        // The extension's statistic bean receives source, show type, mapped ref type, sim id,
        // recom token and payload before routing.
        PageStatisticBean bean = extension.getPageStatisticBean();
        Bundle bundle = new Bundle();
        final SubscribeBean subscribeBean = videoChannelItemBean.getSubscribe();
        if (subscribeBean != null) {
            // A non-empty cateid is URL-encoded with encodeSafe before becoming src; an empty or
            // null one is passed as is.
            String cateid = subscribeBean.getCateid();
            bean.setSrc(!TextUtils.isEmpty(cateid) ? UrlEncoder.encodeSafe(cateid) : cateid);
        }
        bean.setShowtype(InfoFlowManager.getPicShowType(videoChannelItemBean));
        bean.setReftype(ChannelItemRenderUtil.mapRemcommend(videoChannelItemBean.getReftype()));
        bean.setSimid(videoChannelItemBean.getSimId());
        bean.setRecomToken(videoChannelItemBean.getRecomToken());
        bean.setPayload(videoChannelItemBean.getPayload());
        bundle.putSerializable("extra.com.ifeng.news2.video.static_id", staticId);
        // Tag t73 marks a full-video open, and t27 a regular one.
        if (full) {
            bean.setTag(StatisticUtil.TagId.t73.toString());
        } else {
            bean.setTag(StatisticUtil.TagId.t27.toString());
        }
        bundle.putBoolean("extra.com.ifeng.extra_url_isad", videoChannelItemBean.isAd());
        // rnum falls back in order: the rnum on the item's own link (read there even when full is
        // true), then the bean's statisticPosition, then the adapter position. For example, no
        // rnum, an empty statisticPosition and position 4 give "4".
        String rnum = videoChannelItemBean.getLink().getPageStatisticBean().getRnum();
        if (TextUtils.isEmpty(rnum)) {
            if (!TextUtils.isEmpty(videoChannelItemBean.getStatisticPosition())) {
                rnum = videoChannelItemBean.getStatisticPosition();
            } else {
                rnum = String.valueOf(position);
            }
        }
        bean.setRnum(rnum);
        // Routes with the per-bind itemContext and the bundle holding the static id and ad flag.
        LinkRouter.openExtensionInChannelWithBundle(itemContext, extension,
                1, channel, bundle);
    }

    /**
     * The header with follow state, the comment entry and the share actions are bound in this
     * order from the same bean, holder and channel.
     */
    private void bindSubviews(ChannelItemBean itemBean,
                              VideoChannelItemViewHolder holder, Channel channel, int position) {
        bindSubscribe(itemBean, holder, channel);
        bindComments(itemBean, holder, position, channel);
        bindActions(itemBean, holder, position, channel);
    }

    private void bindActions(ChannelItemBean itemBean,
                             VideoChannelItemViewHolder holder, int position, Channel channel) {
        // While the player is playing, shareWxIcon is shown and the source text is capped at 85dp.
        // Otherwise the icon is hidden and the text may widen to 145dp.
        if (holder.playerLayout.isPlaying()) {
            videoHolder.shareWxIcon.setVisibility(View.VISIBLE);
            videoHolder.videoSrcText.setMaxWidth(DeviceInfoUtils.dpToPx(itemContext, 85.0F));
        } else {
            videoHolder.videoSrcText.setMaxWidth(DeviceInfoUtils.dpToPx(itemContext, 145.0F));
            videoHolder.shareWxIcon.setVisibility(View.GONE);
        }
        // shareWxIcon opens the share dialog straight in share mode, while shareIcon opens the
        // fuller menu with dislike, video settings and speed entries.
        holder.shareWxIcon.setOnClickListener(v -> shareVideo(itemBean, channel, v));
        holder.shareIcon.setOnClickListener(v -> showMoreMenu(itemBean, channel, position, holder, v));
    }

    /**
     * Builds a ShareDialog2 from the item's web URL, title, single thumbnail, static id and vid,
     * tagged t44 as a video share. It then calls shareWithMode with true and an empty option array
     * instead of showing the full menu.
     */
    private void shareVideo(ChannelItemBean videoChannelItemBean, Channel channel, View v) {
        ArrayList<String> uriList = new ArrayList<>();
        uriList.add(videoChannelItemBean.getThumbnail());
        new ShareDialog2(itemContext, new ShareHandler(itemContext),
                videoChannelItemBean.getLink().getWeburl(),
                videoChannelItemBean.getTitle(),
                null,
                uriList,
                videoChannelItemBean.getStaticId(),
                StatisticUtil.StatisticPageType.video,
                BaseShareUtil.ArticleType.video,
                StatisticUtil.TagId.t44,
                channel,
                videoChannelItemBean.getRecomToken(),
                videoChannelItemBean.getSimId(),
                ShareParamFactory.getInstance().createShareParam((Object) videoChannelItemBean),
                videoChannelItemBean.getShareInfo(), false,
                null, videoChannelItemBean.getLink().getVid(), WeiboContentType.phvideo)
                .shareWithMode(true, new String[0]);
    }

    /**
     * Uses the same dialog arguments as shareVideo except the t27 tag, and then adds optional
     * entries before showing the dialog.
     */
    private void showMoreMenu(ChannelItemBean channelItemBean, Channel channel,
                              int position, VideoChannelItemViewHolder holder, View view) {
        ArrayList<String> uriList = new ArrayList<>();
        uriList.add(channelItemBean.getThumbnail());
        ShareDialog2 shareDialog = new ShareDialog2(itemContext, new ShareHandler(itemContext),
                channelItemBean.getLink().getWeburl(),
                channelItemBean.getTitle(),
                null,
                uriList,
                channelItemBean.getStaticId(),
                StatisticUtil.StatisticPageType.video,
                BaseShareUtil.ArticleType.video,
                StatisticUtil.TagId.t27,
                channel,
                channelItemBean.getRecomToken(),
                channelItemBean.getSimId(),
                ShareParamFactory.getInstance().createShareParam((Object) channelItemBean),
                channelItemBean.getShareInfo(), false,
                null, channelItemBean.getLink().getVid(), WeiboContentType.phvideo);
        // A notShowDislikeReason of 2 suppresses the uninterested entry. Any other value,
        // including 0, enables it and routes it to openPlayerAction.
        boolean isDislikeBlocked = channelItemBean.getNotShowDislikeReason() == 2;
        if (!isDislikeBlocked) {
            shareDialog.setUninterestedEnabled(true);
            shareDialog.setNegativeListener(() -> openPlayerAction(channel, position, holder));
        }

        // The video settings entry opens the videoSetting extension. The speed entry gets this
        // dialog so that picking a speed can dismiss it.
        shareDialog.setVideoSettingVisible(true, this::findFooterLayout);

        shareDialog.setSpeedSettingVisible(true, v -> showSpeedDialog(channelItemBean, shareDialog, v));

        shareDialog.show(itemContext);
    }

    /**
     * Starts the dislike flow with the whole item view as trigger, the share icon as both close
     * and anchor view, and this card's channel, position and item data.
     */
    private void openPlayerAction(Channel channel, int position, VideoChannelItemViewHolder holder) {
        DislikeController.newBuilder(itemContext)
                .setCallback(getCallback(channel))
                .setPosition(position)
                .setTriggerView(holder.itemView)
                .setCloseView(holder.shareIcon)
                .setAnchorView(holder.shareIcon)
                .setChannel(channel)
                .setItemData(data)
                .dislike();
    }

    /**
     * Opens a bare Extension of type videoSetting without a channel; the View parameter only fits
     * the listener signature.
     */
    private void findFooterLayout(View view) {
        Extension mExtension = new Extension();
        mExtension.setType("videoSetting");
        LinkRouter.openExtensionInChannel(itemContext, mExtension,
                1, null);
    }

    /**
     * The picker needs a FragmentActivity's support FragmentManager, so taps from any other
     * context do nothing. Its arguments carry the current speed and the id of a freshly built
     * VideoInfo.
     */
    private void showSpeedDialog(ChannelItemBean channelItemBean, ShareDialog2 shareDialog, View v) {
        if (itemContext instanceof FragmentActivity) {
            SpeedDialogFragment fragment = SpeedDialogFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putFloat("speed", getPlaybackSpeed(channelItemBean));
            bundle.putString("media_id_speed", VideoUtils.buildVideoInfo(channelItemBean).getId());
            fragment.setArguments(bundle);
            fragment.setListener(val -> applySpeedAndPlay(shareDialog, val));
            fragment.show(((FragmentActivity) itemContext).getSupportFragmentManager(), "SpeedDialogFragment");
        }
    }

    /**
     * Applies the chosen speed to the player first, then dismisses the menu that opened the
     * picker.
     */
    private void applySpeedAndPlay(ShareDialog2 shareDialog, float val) {
        setPlaybackSpeed(val);
        shareDialog.dismiss();
    }

    private void setPlaybackSpeed(float speed) {
        if (videoHolder.playerLayout != null) {
            videoHolder.playerLayout.setSpeed(speed);
        }
    }

    /**
     * Prefers a positive speed that VideoUtils holds for this vid, then the player's current
     * speed, then 1. For example, a stored 0 with the player at 1.5 returns 1.5.
     */
    private float getPlaybackSpeed(ChannelItemBean channelItemBean) {
        if (channelItemBean != null && VideoUtils.getSpeed(channelItemBean.getLink().getVid()) > 0) {
            return VideoUtils.getSpeed(channelItemBean.getLink().getVid());
        } else if (videoHolder.playerLayout != null) {
            return videoHolder.playerLayout.getSpeed();
        } else {
            return 1;
        }
    }

    /**
     * Recomputes the follow button. It is hidden when there is no bean, no subscribe info or an
     * empty followId; otherwise it is shown and labelled from SubscribeManager's current follow
     * state.
     */
    private void onHostPaused() {
        if (itemHolder == null || ((VideoChannelItemViewHolder) itemHolder).subscribeButton == null) {
            return;
        }

        ChannelItemBean itemBean = data.getData();
        if (itemBean == null) {
            ((VideoChannelItemViewHolder) itemHolder).subscribeButton.setVisibility(View.GONE);
            return;
        }

        SubscribeBean subscribeBean = itemBean.getSubscribe();
        if (subscribeBean == null || TextUtils.isEmpty(subscribeBean.getFollowId())) {
            ((VideoChannelItemViewHolder) itemHolder).subscribeButton.setVisibility(View.GONE);
            return;
        }

        ((VideoChannelItemViewHolder) itemHolder).subscribeButton.setVisibility(View.VISIBLE);
        updateFollowButton(SubscribeManager.isFollowed(subscribeBean.getFollowId()));
    }

    private void updateFollowButton(boolean followed) {
        // Writes the state back into the bean before changing the label, so the data matches the
        // button. Each state uses its own label and day/night color resource.
        data.getData().setHasSubscription(followed);
        if (followed) {
            ((VideoChannelItemViewHolder) itemHolder).subscribeButton.setText("已关注");
            ((VideoChannelItemViewHolder) itemHolder).subscribeButton.setTextColor(((VideoChannelItemViewHolder) itemHolder).subscribeButton.getContext().getResources().getColor(R.color.day_9E9E9E_night_626266));
        } else {
            ((VideoChannelItemViewHolder) itemHolder).subscribeButton.setText("关注");
            ((VideoChannelItemViewHolder) itemHolder).subscribeButton.setTextColor(((VideoChannelItemViewHolder) itemHolder).subscribeButton.getContext().getResources().getColor(R.color.day_F54343_night_D33939));
        }
    }


    /**
     * Visibility is switched at once, then the in_from_top or out_to_top animation is started on
     * the view using itemContext.
     */
    private void animateVisibility(View view, boolean isShow) {
        int resId;
        if (isShow) {
            view.setVisibility(View.VISIBLE);
            resId = R.anim.in_from_top;
        } else {
            view.setVisibility(View.GONE);
            resId = R.anim.out_to_top;
        }
        Animation animation = AnimationUtils.loadAnimation(itemContext, resId);
        view.startAnimation(animation);
    }

    private void bindComments(ChannelItemBean itemBean,
                              VideoChannelItemViewHolder holder, int position, Channel channel) {
        // Uses the commentsall text when it is non-empty, otherwise a fixed label. Tapping the
        // comment area opens the detail with directToComment set.
        if (!TextUtils.isEmpty(itemBean.getCommentsall())) {
            holder.commentText.setText(itemBean.getCommentsall());
        } else {
            holder.commentText.setText("评论");
        }
        holder.commentLayout.setOnClickListener(v -> onCommentClick(itemBean, position, channel, v));
    }

    private void onCommentClick(ChannelItemBean itemBean, int position, Channel channel, View v) {
        openDetail(itemBean, position, channel, true, false);
    }

    private void bindSubscribe(final ChannelItemBean videoChannelItemBean, final VideoChannelItemViewHolder holder, final Channel channel) {
        // Without subscribe info, nothing in the header is rebound, including allowJump,
        // followEnabled and the follow button listener.
        if (videoChannelItemBean == null || videoChannelItemBean.getSubscribe() == null) {
            return;
        }

        final SubscribeBean subscribeBean = videoChannelItemBean.getSubscribe();
        allowJump = !subscribeBean.isForbidJump();
        followEnabled = subscribeBean.getForbidFollow() == null || !TextUtils.equals(subscribeBean.getForbidFollow(), "1");

        // head
        if (TextUtils.isEmpty(subscribeBean.getLogo())) {
            // An empty logo hides the avatar block; otherwise the block receives the logo and the
            // day and night honor images.
            holder.userHeadLayout.setVisibility(View.GONE);
        } else {
            holder.userHeadLayout.setVisibility(View.VISIBLE);
            holder.userHeadLayout.setUrls(subscribeBean.getLogo(), subscribeBean.getHonorImg(), subscribeBean.getHonorImgNight());
        }

        // text
        if (TextUtils.isEmpty(subscribeBean.getCatename())) {
            // An empty catename hides the source text.
            holder.videoSrcText.setVisibility(View.GONE);
        } else {
            holder.videoSrcText.setText(subscribeBean.getCatename());
            holder.videoSrcText.setVisibility(View.VISIBLE);
        }

        // 是否跳转至频道
        if (allowJump) {
            // 隐藏关注提示
            holder.subTipText.setVisibility(View.GONE);
            // One listener is shared by the source text and the avatar, and it opens the
            // subscription or video through ChannelItemRenderUtil.
            View.OnClickListener openChannelListener = v -> openChannel(videoChannelItemBean, channel, v);
            // click
            holder.videoSrcText.setOnClickListener(openChannelListener);
            holder.userHeadLayout.setOnClickListener(openChannelListener);
        }

        // 显示关注
        if (followEnabled) {
            // First syncs the button with the current follow state, then passes the followId to
            // dispatchAction with this card as the FollowListener.
            onHostPaused();
            if (videoChannelItemBean.getSubscribe() != null) {
                dispatchAction(videoChannelItemBean.getSubscribe().getFollowId(), this);
            }
        } else {
            // The source text is forced visible and the button hidden, even if catename was empty
            // above. The click listener below is still installed on the hidden button.
            resetFollowLabel(holder);
        }

        //点击关注按钮
        holder.subscribeButton.setOnClickListener(v ->
                onFollowClick(subscribeBean, holder, videoChannelItemBean, v));
    }

    private void openChannel(ChannelItemBean videoChannelItemBean, Channel channel, View v) {
        ChannelItemRenderUtil.openSubscribeOrVideo(itemContext, videoChannelItemBean, channel, null);
    }

    private void onFollowClick(SubscribeBean subscribeBean, VideoChannelItemViewHolder holder, ChannelItemBean videoChannelItemBean, View v) {
        // The follow state is read once at click time and captured. false leads to a subscribe and
        // true to an unsubscribe, and on success the button is set to the opposite of that
        // snapshot.
        final boolean followed = SubscribeManager.isFollowed(subscribeBean.getFollowId());
        final SubscribeManager.SubscribeCallback subscribeCallback = new SubscribeManager.SubscribeCallback() {
            @Override
            public void onSuccess() {
                // update UI
                updateFollowButton(!followed);

                // show sub added layout
                if (AppSettings.getBoolean(itemContext, "is_first_add_video_sub", true) && !followed) {
                    // Only while the is_first_add_video_sub setting is still true (its default)
                    // and the action was a follow: the tip slides in, hides after 2000 ms, and the
                    // setting is stored false so this does not repeat.
                    animateVisibility(holder.subTipText, true);
                    holder.subTipText.postDelayed(() -> hideSubTip(holder), 2000);
                    AppSettings.putBoolean(itemContext, "is_first_add_video_sub", false);
                }
                if (subscribeBean != null) {
                    // Records btnunsub or btnsub, according to the snapshot, with the cateid and
                    // catename as id and src.
                    new ActionStatistic.Builder()
                            .addId(subscribeBean.getCateid())
                            .addSrc(subscribeBean.getCatename())
                            .addPty(StatisticUtil.StatisticPageType.ch.toString())
                            .addType(followed ? StatisticUtil.StatisticRecordAction.btnunsub : StatisticUtil.StatisticRecordAction.btnsub)
                            .addRecomToken(videoChannelItemBean.getRecomToken())
                            .addSimId(videoChannelItemBean.getSimId())
                            .builder().runStatistics();
                }
                // A local broadcast of UPDATE_FOLLOWNUM lets in-app receivers refresh follow
                // counts.
                Intent followNumIntent = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
                LocalBroadcastManager.getInstance(itemContext).sendBroadcast(followNumIntent);
            }

            private void hideSubTip(VideoChannelItemViewHolder holder) {
                animateVisibility(holder.subTipText, false);
            }

            // A failure leaves the button and the bean unchanged.
            @Override
            public void onFailure() {

            }
        };
        // A subscribe passes context, followId, type, statistic id and callback to
        // subscribeWithToast. An unsubscribe passes the followId, the same callback and true.
        if (!followed) {
            SubParamsBean subParamsBean = new SubParamsBean();
            subParamsBean.setContext(itemContext);
            subParamsBean.setFollowId(subscribeBean.getFollowId());
            subParamsBean.setType(subscribeBean.getType());
            subParamsBean.setStatisticId(videoChannelItemBean.getStaticId());
            subParamsBean.setCallback(subscribeCallback);
            SubscribeManager.subscribeWithToast(subParamsBean);
        } else {
            SubscribeManager.unsubscribe(subscribeBean.getFollowId(), subscribeCallback, true);
        }
    }

    /**
     * Shows the source text and hides the follow button when following is disabled.
     *
     * @param holder ViewHolder
     */
    private void resetFollowLabel(VideoChannelItemViewHolder holder) {
        holder.videoSrcText.setVisibility(View.VISIBLE);
        holder.subscribeButton.setVisibility(View.GONE);
    }

    /**
     * Cancels and clears each animator that exists, skipping null ones, so none keeps running on a
     * resumed view.
     */
    private void bindHeader() {
        if (fadeInAnimator != null) {
            fadeInAnimator.cancel();
            fadeInAnimator = null;
        }

        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
            fadeOutAnimator = null;
        }

        if (scaleAnimator != null) {
            scaleAnimator.cancel();
            scaleAnimator = null;
        }

        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    @Override
    protected void onRefreshByFollow() {
        // Both follow-refresh paths lead to updateContentBackground, which only touches the follow
        // button.
        updateContentBackground();
    }

    @Override
    public void onFollowStateChanged() {
        updateContentBackground();
    }

    private void updateContentBackground() {
        // A GONE button is left alone, as for a card with following disabled; otherwise
        // onHostPaused re-reads the follow state.
        if (((VideoChannelItemViewHolder) itemHolder).subscribeButton.getVisibility() == View.GONE) {
            // nothing to do when the button is gone
            return;
        }
        onHostPaused();
    }

    @Override
    public MediaPlayerFrameLayout getPlayerLayout() {
        // Returns null before a holder exists, otherwise the player layout of the bound holder.
        return (null == itemHolder) ? null : ((VideoChannelItemViewHolder) itemHolder).playerLayout;
    }

    @Override
    public BaseChannelVideoViewHolder getVideoHolder() {
        // Returns itemHolder cast to BaseChannelVideoViewHolder, which is null before any holder
        // is created.
        return (BaseChannelVideoViewHolder) itemHolder;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.video_channel_list_item;
    }
}

/*
 * Binds a feed item that shows a large video cover with an inline player, plus top label, summary,
 * header, navigation row and series tag. bindViews builds a VideoInfo from the item, tags it as
 * either a cold-boot autoplay video or a not-play video, and attaches this object to the player
 * layout as its render callback. Tapping the mask layer either plays inline or opens the detail
 * page, depending on that tag and on the callbacks present. openDetail fills the link's page
 * statistics and extension, then routes through LinkRouter. pauseVideo and resumeVideo use the
 * holder cached by bindViews, so they do nothing until a bind has run.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.BigImgTvVideoViewHolder;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.search.SearchActivity;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

/**
 * The VideoPlayerHost methods at the end give the player code the holder, the player layout and
 * the pause/resume hooks for this item.
 */
public class BigImgTvVideoChannelItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> implements VideoPlayerHost {

    /**
     * Only read by adjustHeightByOrientation during binding, so a change takes effect on the next
     * bind.
     */
    protected boolean autoPlay = true;

    /**
     * Set from context on each bind; openDetail uses it for the SearchActivity check and for
     * routing, so it is null before the first bind.
     */
    private Context mContext;
    /**
     * Taken from itemHolder in bindViews. pauseVideo and resumeVideo do nothing while it is null.
     */
    private BigImgTvVideoViewHolder holder;

    /**
     * Every holder is made by findHeaderLayout, so each later cast of itemHolder to
     * BigImgTvVideoViewHolder holds.
     */
    @Override
    public BaseChannelViewHolder createHolder(View ret) {
        return findHeaderLayout(ret);
    }

    public BigImgTvVideoViewHolder findHeaderLayout(View view) {
        return new BigImgTvVideoViewHolder(view);
    }

    @Override
    protected void bindViews() {
        // Invalid or empty data leaves the recycled views exactly as the previous bind left them,
        // including their listeners.
        if (isDataInvalid()) {
            return;
        }

        final ChannelItemBean item = data.getData();
        if (item == null) {
            return;
        }

        // 初始化parent的context
        mContext = context;

        // Typed copy of itemHolder, kept for the player callbacks that run outside bindViews.
        holder = (BigImgTvVideoViewHolder) itemHolder;

        ChannelItemRenderUtil.bindTopLabel(context, item, statisticPosition, channel,
                ((BigImgTvVideoViewHolder) itemHolder).topLabelLayout, ((BigImgTvVideoViewHolder) itemHolder).topLabelIcon,
                ((BigImgTvVideoViewHolder) itemHolder).topLabelArrow, ((BigImgTvVideoViewHolder) itemHolder).topLabelTitle);

        ChannelItemRenderUtil.bindSummary(context, item, statisticPosition, channel,
                ((BigImgTvVideoViewHolder) itemHolder).summaryOrUpCommentLayout, ((BigImgTvVideoViewHolder) itemHolder).summaryOrCommentLayout,
                ((BigImgTvVideoViewHolder) itemHolder).summaryOrCommentText, ((BigImgTvVideoViewHolder) itemHolder).upCommentLayout,
                ((BigImgTvVideoViewHolder) itemHolder).upCommentContent, ((BigImgTvVideoViewHolder) itemHolder).upCommentAvatar);

        // A new VideoInfo is built on every bind, and the mask click listener below captures it,
        // so each bind's listener reads its own video type.
        final VideoInfo videoInfo = VideoUtils.buildVideoInfo(item);

        // 是否冷启动自动播放
        if (item.getPhvideo() != null
                && "1".equals(item.getPhvideo().getCurrentPlay())
                && !TextUtils.isEmpty(videoInfo.getUrl())) {
            // Cold-boot autoplay needs all three conditions: phvideo present, currentPlay equal to
            // "1", and a non-empty URL. For example, currentPlay "1" with an empty URL still falls
            // to the not-play type.
            videoInfo.setVideoType("video_big_img_play_cool_boot");
        } else {
            videoInfo.setVideoType("video_big_img_not_play");
        }

        // 设置视频播放器视图
        holder.playerLayout.setOriginVideoInfo(videoInfo);
        // This object implements VideoPlayerHost and acts as the player's render handler, which is
        // why it exposes getPlayerLayout and getVideoHolder.
        holder.playerLayout.setMediaPlayerRenderHandlerCallback(this);
        holder.playerLayout.setOnControllerListener(controllerListener);
        holder.playerLayout.setOnStateChangedListener(stateListener);
        // The player is told its adapter position so that player callbacks can be matched to this
        // row.
        holder.playerLayout.setPosition(position);

        VideoUtils.adjustHeightByOrientation(holder.playerLayout, autoPlay);

        // 刘海屏参数
        if (DeviceInfoUtils.hasSpecialScreen()) {
            LayoutUtils.adaptGroupWidthWithMargin(holder.playerLayout);
        }

        holder.leftText.setText(videoInfo.getTitle());
        LayoutUtils.setTitleTextSize(holder.leftText);

        // 时长
        String duration = ChannelItemRenderUtil.formatCountText(item.getPhvideo().getLength());
        // An empty formatted length hides the duration tag, so a reused holder never shows the
        // previous item's duration.
        if (!TextUtils.isEmpty(duration)) {
            ((BigImgTvVideoViewHolder) itemHolder).flowDuration.setVisibility(View.VISIBLE);
            ((BigImgTvVideoViewHolder) itemHolder).flowDuration.setText(duration);
            LayoutUtils.setTagTextSize(((BigImgTvVideoViewHolder) itemHolder).flowDuration);
        } else {
            ((BigImgTvVideoViewHolder) itemHolder).flowDuration.setVisibility(View.GONE);
        }

        // 播放
        ((BigImgTvVideoViewHolder) itemHolder).videoMaskLayer.setOnClickListener(v -> {
            // A not-play item never plays inline; the tap opens the detail page instead.
            if ("video_big_img_not_play".equals(videoInfo.getVideoType())) {
                openDetail(item, position, channel, false);
                return;
            }
            // Inline playback needs mediaCallback. Without it, the tap goes to
            // itemCallback.onHolderDetached when an item callback exists, and only opens the
            // detail page when neither callback is set.
            if (mediaCallback != null) {
                playVideo(this, videoInfo);
            } else {
                if (itemCallback != null) {
                    itemCallback.onHolderDetached(itemHolder);
                } else {
                    openDetail(item, position, channel, false);
                }
            }
        });
        // 去详情页
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row opens the detail page without jumping to comments.
                openDetail(item, position, channel, false);
            }
        });
        // 跳到评论页
        holder.leftComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true makes fillExtension set directToComment, so the detail page opens
                // at the comments.
                openDetail(item, position, channel, true);
            }
        });

        // 条目顶部 显示订阅组件
        ChannelItemRenderUtil.bindUserHeader(mContext, item, ((BigImgTvVideoViewHolder) itemHolder).itemHeader, channel,
                statisticPosition);

        bindHolderInfo((BigImgTvVideoViewHolder) itemHolder, item);

        // Receives the whole ItemData and the position, not just the bean, so the dislike action
        // can refer to this entry in the list.
        ChannelItemRenderUtil.bindDislikeButton(getCallback(channel), ((BigImgTvVideoViewHolder) itemHolder).itemView, data, mContext, position, channel);

        bindNavigation(context, (BigImgTvVideoViewHolder) itemHolder, item);
        LayoutUtils.setSubTextSize(((BigImgTvVideoViewHolder) itemHolder).resourceDesc);

        // 右下角节目标签
        ChannelItemRenderUtil.bindSeriesTag(context, ((BigImgTvVideoViewHolder) itemHolder).seriesImage, ((BigImgTvVideoViewHolder) itemHolder).seriesTitle,
                ((BigImgTvVideoViewHolder) itemHolder).seriesTagLayout, item.getSeriesTag(), 1);
        ChannelItemRenderUtil.bindVipShadowIcon(context, ((BigImgTvVideoViewHolder) itemHolder).vipLayout, ((BigImgTvVideoViewHolder) itemHolder).vipLabelIcon,
                item.getStyle().getRightsIcon());
    }

    /**
     * The row is hidden only when both title and icon are empty; otherwise each child is toggled
     * on its own. For example, a title "x" with an empty icon shows the row and the title but
     * hides the icon.
     */
    protected void bindNavigation(Context context,
                                  BigImgTvVideoViewHolder holder,
                                  ChannelItemBean item) {
        if (TextUtils.isEmpty(item.getNavigationTitle())
                && TextUtils.isEmpty(item.getNavigationIcon())) {
            holder.navigationLayout.setVisibility(View.GONE);
        } else {
            holder.navigationLayout.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(item.getNavigationTitle())) {
                holder.navigationTitle.setVisibility(View.GONE);
            } else {
                holder.navigationTitle.setVisibility(View.VISIBLE);
                holder.navigationTitle.setText(item.getNavigationTitle());
            }

            if (TextUtils.isEmpty(item.getNavigationIcon())) {
                holder.navigationIcon.setVisibility(View.GONE);
            } else {
                // Night tint is applied before the image URL is set and the icon is shown.
                ChannelItemRenderUtil.applyNightTint(context, holder.navigationIcon);
                holder.navigationIcon.setVisibility(View.VISIBLE);
                holder.navigationIcon.setImageUrl(item.getNavigationIcon());
            }
        }
    }

    /**
     * 打开视频详情页
     *
     * @param item
     */
    protected void openDetail(ChannelItemBean item, int itemPosition, Channel channel,
                              boolean needCommentDirc) {
        // Scroll-stopped handling and stopMedia run before the link check, so playback stops even
        // when no page opens.
        if (itemCallback != null) {
            itemCallback.onScrollStopped();
        }

        // 停止已播放
        stopMedia();

        String documentId = item.getDocumentId();
        Extension extension = item.getLink();
        // Without a link nothing is routed and the click tag is not set.
        if (extension == null) {
            return;
        }

        // The statistics are written into the bean that the link returns, and the link is what
        // gets routed.
        PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
        pageStatisticBean.setShowtype(InfoFlowManager.getPicShowType(item));
        pageStatisticBean.setReftype(ChannelItemRenderUtil.mapRemcommend(item.getReftype()));
        pageStatisticBean.setSimid(item.getSimId());
        pageStatisticBean.setRecomToken(item.getRecomToken());
        pageStatisticBean.setPayload(item.getPayload());
        pageStatisticBean.setTag(item.getStatisticTag());

        // The link's own rnum wins. If it is empty, the item's statistic position is used, and if
        // that is empty too, the adapter position is used. For example, empty rnum, empty
        // statistic position and itemPosition 3 give "3".
        String rnum = item.getLink().getPageStatisticBean().getRnum();
        if (TextUtils.isEmpty(rnum)) {
            if (!TextUtils.isEmpty(item.getStatisticPosition())) {
                rnum = item.getStatisticPosition();
            } else {
                rnum = String.valueOf(itemPosition);
            }
        }
        pageStatisticBean.setRnum(rnum);

        Bundle bundle = new Bundle();
        SubscribeBean subscribeBean = item.getSubscribe();

        // Only the phvideo, videoimmersion and videoSeries types run fillExtension. videoshortimg
        // swaps in this item as the playing video, and any other type gets only the common steps
        // that follow.
        if (TextUtils.equals(extension.getType(), "videoshortimg")) {

            extension.replacePlayingVideoItem(item);

        } else if ("phvideo".equals(extension.getType())) {
            this.fillExtension(extension, item, needCommentDirc, pageStatisticBean);
            // From search, ref becomes the channel id, or the srh_v page id when there is no
            // channel.
            if (this.mContext instanceof SearchActivity) {
                if (channel != null) {
                    pageStatisticBean.setRef(channel.getId());
                } else {
                    pageStatisticBean.setRef(StatisticUtil.SpecialPageId.srh_v.toString());
                }
            }
            bundle.putSerializable("extra.com.ifeng.news2.video.static_id", item.getStaticId());
        } else if ("videoimmersion".equals(extension.getType())) {
            this.fillExtension(extension, item, needCommentDirc, pageStatisticBean);
            bundle.putSerializable("extra.com.ifeng.news2.video.videofull", item.getVideofull());
            bundle.putSerializable("extra.com.ifeng.news2.video.subscribe", item.getSubscribe());
            bundle.putSerializable("extra.com.ifeng.news2.video.static_id", item.getStaticId());
            bundle.putSerializable("extra.com.ifeng.news2.video.weburl", extension.getWeburl());
            // This rnum extra is the raw adapter position, not the rnum resolved above.
            bundle.putString("extra.com.ifeng.news2.video.rnum", "" + itemPosition);
            bundle.putString("extra.com.ifeng.news2.video.type", StatisticUtil.StatisticPageType.video.toString());
        } else if ("videoSeries".equals(extension.getType())) {
            this.fillExtension(extension, item, needCommentDirc, pageStatisticBean);
        }

        // The fallback matters only for types that skipped fillExtension, since fillExtension has
        // already set the item title.
        if (TextUtils.isEmpty(extension.getTitle())) {
            extension.setTitle(item.getTitle());
        }

        // The source is set here for every link type, so types that skip fillExtension still get
        // it. For videoimmersion this writes the subscribe extra again under the same key.
        if (subscribeBean != null) {
            bundle.putSerializable("extra.com.ifeng.news2.video.subscribe", subscribeBean);

            String cateid = subscribeBean.getCateid();
            if (!TextUtils.isEmpty(cateid)) {
                cateid = UrlEncoder.encodeSafe(cateid);
            }
            pageStatisticBean.setSrc(cateid);
        }

        // A non-empty return label stores the static id in the global AppConfig cache, where it
        // outlives this item.
        if (item.getReturnLabel() != null) {
            if (!item.getReturnLabel().isEmpty() && item.getReturnLabel().size() > 0) {
                AppConfig.staticIdCache = item.getStaticId();
            }
        }
        // The comment URL is set for every type, including those that skip fillExtension.
        extension.setmCommentURL(item.getCommentsUrl());
        LinkRouter.openExtensionInChannelWithBundle(mContext, extension, 1,
                channel, bundle);

        // Marks the title text of the currently bound holder as clicked, using the document id
        // read before routing.
        ChannelItemRenderUtil.setClickTag(holder.leftText, documentId);
    }

    /**
     * Copies display and comment fields onto the link and sets the statistics source from the
     * encoded subscribe category. Share info is copied only when present, so an existing value on
     * the link is never cleared.
     */
    protected void fillExtension(Extension extension,
                                 ChannelItemBean item,
                                 Boolean needCommentDirc,
                                 PageStatisticBean statisticBean) {
        SubscribeBean subscribeBean = item.getSubscribe();
        if (null != subscribeBean) {
            String srcString = subscribeBean.getCateid();
            if (!TextUtils.isEmpty(srcString)) {
                srcString = UrlEncoder.encodeSafe(srcString);
            }
            statisticBean.setSrc(srcString);
        }

        if (item.getShareInfo() != null) {
            extension.setShareInfo(item.getShareInfo());
        }
        extension.setPhVideo(item.getPhvideo());
        extension.setTitle(item.getTitle());
        extension.setThumbnail(item.getThumbnail());
        extension.setmCommentURL(item.getCommentsUrl());
        extension.setDirectToComment(needCommentDirc);
        extension.setCommentsAll(item.getCommentsall());
    }

    @Override
    public void pauseVideo() {
        // Squares the series image corners, hides the mask and reports the holder through
        // itemCallback.onHolderAttached.
        if (holder == null) return;
        holder.seriesImage.setRadii(0, 0, 0, 0);
        holder.seriesImage.invalidate();
        holder.videoMaskLayer.setVisibility(View.GONE);
        if (itemCallback != null) {
            itemCallback.onHolderAttached(holder);
        }
    }

    @Override
    public void resumeVideo() {
        // Undoes pauseVideo's view changes by restoring the 4dp top-left radius and showing the
        // mask, but it makes no callback.
        if (holder == null) return;
        holder.seriesImage.setRadii(DeviceInfoUtils.dpToPx(context, 4.0F), 0, 0, 0);
        holder.seriesImage.invalidate();
        holder.videoMaskLayer.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定信息
     *
     * @param holder
     * @param item
     */
    protected void bindHolderInfo(BigImgTvVideoViewHolder holder, ChannelItemBean item) {

        ChannelItemRenderUtil.bindThumbnail(holder.thumbImage, item);

        final RecomTag recomTag = ChannelItemRenderUtil.buildRecomTag(item);
        // This flag is reused below to decide whether the update time fits.
        final boolean shouldShowRecomTag = ChannelItemRenderUtil.shouldShowTag(recomTag);
        if (shouldShowRecomTag) {
            ChannelItemRenderUtil.bindRecomTagView(recomTag, holder.recomReasonLayout, holder.recomReasonIcon, holder.recomReasonName);
        } else {
            holder.recomReasonLayout.setVisibility(View.GONE);
        }

        ChannelItemRenderUtil.bindRecomTag(mContext, item, holder.leftText);

        // The text is cleared first so a reused holder never keeps an old source. A non-empty
        // category name is preferred; otherwise the item source is used.
        holder.resourceDesc.setText("");
        // 添加订阅源名称
        boolean isSubUsed = false;
        if (item.getSubscribe() != null) {
            String catename = item.getSubscribe().getCatename();
            if (!TextUtils.isEmpty(catename)) {
                holder.resourceDesc.setText(catename);
                isSubUsed = true;
            }
        }
        // 没有订阅源名称时显示来源
        if (!isSubUsed && !TextUtils.isEmpty(item.getSource())) {
            holder.resourceDesc.setText(item.getSource());
            isSubUsed = true;
        }
        LayoutUtils.setSubTextSize(holder.resourceDesc);

        // 如果条目顶部不展示，隐藏来源名称
        if (ChannelItemRenderUtil.hasNickName(holder.itemHeader)) {
            // Hidden here, and shown again otherwise, since holders are reused.
            holder.resourceDesc.setVisibility(View.GONE);
        } else {
            // The source is shown only when the header has no nickname, so the two never show at
            // once.
            holder.resourceDesc.setVisibility(View.VISIBLE);
        }

        boolean isCommentUsed = ChannelItemRenderUtil.bindCommentCount(holder.leftComment, item.getShowCommentsall());
        // When the tag, source and comment count are all shown, the time row is hidden and the
        // method returns early, skipping the text-size step at the end.
        if (shouldShowRecomTag && isSubUsed && isCommentUsed) {
            holder.leftMessage.setVisibility(View.GONE);
            return;
        } else {
            String updateTime = NewsTimeFormat.formatUpdateTime(item);
            final String adFlag = "advert";
            final String type = item.getType();
            // The time is hidden when it is empty or the item type is "advert".
            if (TextUtils.isEmpty(updateTime) || adFlag.equals(type)) {
                holder.leftMessage.setVisibility(View.GONE);
            } else {
                holder.leftMessage.setVisibility(View.VISIBLE);
                holder.leftMessage.setText(updateTime);
            }
        }
        LayoutUtils.setSubTextSize(holder.leftMessage);
    }

    @Override
    protected void onRefreshByFollow() {
        // A follow change rebinds only the user header, not the whole item.
        ChannelItemRenderUtil.bindUserHeader(context, data.getData(), ((BigImgTvVideoViewHolder) itemHolder).itemHeader, channel, statisticPosition);
    }

    @Override
    public int  getLayoutRes() {
        return R.layout.video_tv_big_img_item;
    }

    @Override
    public MediaPlayerFrameLayout getPlayerLayout() {
        // Returns null before a holder exists, so callers must check the result.
        return itemHolder != null ? ((BigImgTvVideoViewHolder) itemHolder).playerLayout : null;
    }

    @Override
    public BaseChannelVideoViewHolder getVideoHolder() {
        // The cast relies on BigImgTvVideoViewHolder being a BaseChannelVideoViewHolder.
        return (BaseChannelVideoViewHolder) itemHolder;
    }
}

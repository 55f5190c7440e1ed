/*
 * Binds a video row that can autoplay a short preview in its big image area, and acts as the
 * player's VideoPlayerHost. bindViews chooses follow or plain styling and builds a VideoInfo whose
 * type decides whether the preview plays. It then configures the player, fills the title, preview
 * length and full-version and immersion controls, and binds the summary, series and VIP parts.
 * Taps on the mask, cover, row or full-version text all go to openDetail, which fills the link's
 * statistics and a Bundle of extras before routing. The play button instead detaches the holder
 * from the callback and plays in place. pauseVideo and resumeVideo toggle the mask and a setting
 * tip posted through the shared Handler.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.BigImgPreviewVideoViewHolder;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class BigImgPreviewVideoItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> implements VideoPlayerHost {

    /**
     * Set on each bind; openDetail routes with this context.
     */
    private Context itemContext;
    /**
     * After bindViews this is the same object as itemHolder, typed for direct access; the pause
     * and resume guards treat null as not yet bound.
     */
    private BigImgPreviewVideoViewHolder videoHolder;
    /**
     * The no-argument Handler uses the looper of the thread that creates the item; resumeVideo
     * clears every callback and message it holds.
     */
    private Handler handler = new Handler();
    /**
     * Holds the VideoInfo from the last bind so pauseVideo can pass it to showVideoSettingTip.
     */
    private VideoInfo videoInfo;

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    public BigImgPreviewVideoViewHolder findHeaderLayout(View itemView) {
        return new BigImgPreviewVideoViewHolder(itemView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) return;

        ChannelItemBean itemBean = data.getData();
        if (itemBean == null) return;

        // Computed once and passed to both the follow-state and subscribe-info bindings, so the
        // header and the message line always follow the same choice.
        boolean followStyle = isFollowStyle(itemBean);

        itemContext = context;
        videoHolder = ((BigImgPreviewVideoViewHolder) itemHolder);

        bindFollowState(((BigImgPreviewVideoViewHolder)itemHolder), itemBean, followStyle);

        VideoInfo videoInfo = VideoUtils.buildVideoInfo(itemBean);
        // The preview type needs three things together: the style view is "bigimgpreview", the
        // video URL is non-empty, and the phvideo preview flag is "1". A bigimgpreview bean with
        // preview "0" gets the no-play type. getStyle() and getPhvideo() must be non-null here.
        if ("bigimgpreview".equals(itemBean.getStyle().getView()) && !TextUtils.isEmpty(videoInfo.getUrl()) && "1".equals(itemBean.getPhvideo().getPreview())) {
            videoInfo.setVideoType("bigimgpreview");
        } else {
            //非预览，不自动播放
            videoInfo.setVideoType("bigimgpreview_no_play");
        }
        videoInfo.setCanSaveProgress(false);
        videoHolder.playerLayout.setOriginVideoInfo(videoInfo);
        // Stored only after the type has been decided, so pauseVideo sees the final type.
        this.videoInfo = videoInfo;
        videoHolder.playerLayout.setMediaPlayerRenderHandlerCallback(this);
        videoHolder.playerLayout.setOnControllerListener(controllerListener);
        videoHolder.playerLayout.setOnStateChangedListener(stateListener);
        videoHolder.playerLayout.setPosition(position);
        VideoUtils.adjustHeightByOrientation(videoHolder.playerLayout, false);
        // Only on devices that report a special screen is the player width adapted with margins.
        if (DeviceInfoUtils.hasSpecialScreen()) {
            LayoutUtils.adaptGroupWidthWithMargin(videoHolder.playerLayout);
        }
        videoHolder.channelLeftText.setText(videoInfo.getTitle());
        // A positive preview length is shown in seconds; for example, 15 displays "15s". Zero or a
        // negative value hides the label.
        int previewlength = itemBean.getPhvideo().getPreviewlength();
        if (previewlength > 0) {
            ((BigImgPreviewVideoViewHolder) itemHolder).txtTime.setVisibility(View.VISIBLE);
            ((BigImgPreviewVideoViewHolder) itemHolder).txtTime.setText(previewlength + "s");
        } else {
            ((BigImgPreviewVideoViewHolder) itemHolder).txtTime.setVisibility(View.GONE);
        }
        //可以全屏播放
        videoHolder.layoutVideoFullVersion.setVisibility("1".equals(videoInfo.getShowFullIcon()) ? View.VISIBLE : View.GONE);
        videoHolder.txtVideoImmersionPlay.setText(itemContext.getString(R.string.video_play));
        videoHolder.imgVideoImmersionPlay.setImageResource(R.drawable.video_play_29);
        // The immersion overlay is visible only when VideoUtils reports preview autoplay off for
        // this context and video type.
        videoHolder.layoutImmersionFull.setVisibility(VideoUtils.isPreviewAutoPlayOff(itemContext, videoInfo.getVideoType()) ? View.VISIBLE : View.GONE);

        // The lambda captures this bind's local VideoInfo, which is the same object stored in the
        // field above.
        videoHolder.imgVideoImmersionPlay.setOnClickListener(v -> onVideoPlayClick(videoInfo, v));
        videoHolder.txtVideoImmersionFullVersion.setOnClickListener(v -> onDetailClick(itemBean, v));
        ((BigImgPreviewVideoViewHolder)itemHolder).videoMaskLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openDetail(itemBean, position, channel, false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ((BigImgPreviewVideoViewHolder)itemHolder).itemView.setOnClickListener(v -> onCoverClick(itemBean, v));
        // This binds the thumbnail, and the summary, series, series-tag and VIP bindings below all
        // read from the same bean.
        bindRelated(((BigImgPreviewVideoViewHolder)itemHolder), itemBean);
        bindSubscribeInfo(((BigImgPreviewVideoViewHolder)itemHolder), followStyle, itemBean);
        ChannelItemRenderUtil.bindSummary(context, itemBean, statisticPosition, channel, ((BigImgPreviewVideoViewHolder) itemHolder).summaryOrUpCommentLayout, ((BigImgPreviewVideoViewHolder) itemHolder).summaryOrCommentLayout, ((BigImgPreviewVideoViewHolder) itemHolder).summaryOrCommentText, ((BigImgPreviewVideoViewHolder) itemHolder).upCommentLayout, ((BigImgPreviewVideoViewHolder) itemHolder).upCommentContent, ((BigImgPreviewVideoViewHolder) itemHolder).upAvatar);
        ChannelItemRenderUtil.bindVideoSeries(context, ((BigImgPreviewVideoViewHolder) itemHolder).topVideoSeriesLayout, ((BigImgPreviewVideoViewHolder) itemHolder).tagSeriesLayout, ((BigImgPreviewVideoViewHolder)itemHolder).tagSeriesImage, ((BigImgPreviewVideoViewHolder)itemHolder).tagSeriesText, ((BigImgPreviewVideoViewHolder)itemHolder).seriesTitle, itemBean, position + "", channel);
        ChannelItemRenderUtil.bindSeriesTag(context, ((BigImgPreviewVideoViewHolder) itemHolder).seriesImage, ((BigImgPreviewVideoViewHolder) itemHolder).seriesTitleText, ((BigImgPreviewVideoViewHolder) itemHolder).seriesTagLayout, itemBean.getSeriesTag(), 1);
        ChannelItemRenderUtil.bindVipShadowIcon(context, ((BigImgPreviewVideoViewHolder) itemHolder).vipLayout, ((BigImgPreviewVideoViewHolder) itemHolder).vipLabel, itemBean.getStyle().getRightsIcon());
    }

    /**
     * Detaches the holder from the item callback first, then plays in place through playVideo with
     * this item as the host.
     */
    private void onVideoPlayClick(VideoInfo videoInfo, View v) {
        if (itemCallback != null) {
            itemCallback.onHolderDetached(itemHolder);
        }
        playVideo(this, videoInfo);
    }

    private void onDetailClick(ChannelItemBean itemBean, View v) {
        openDetail(itemBean, position, channel, false);
    }

    private void onCoverClick(ChannelItemBean itemBean, View v) {
        openDetail(itemBean, position, channel, false);
    }

    /**
     * 是否是关注内容
     */
    private boolean isFollowStyle(ChannelItemBean itemBean) {
        ChannelStyle style = itemBean.getStyle();
        // A bean with no style is treated as not follow style.
        return style != null && "follow".equals(style.getViewType());
    }

    /**
     * 关注流设置样式
     */
    private void bindFollowState(BigImgPreviewVideoViewHolder holder, ChannelItemBean itemBean, boolean followStyle) {
        // Follow rows show the author header with time and subscribe button; other rows hide that
        // header and get a dislike button instead.
        if (followStyle) {
            holder.topSourceLayout.setVisibility(View.VISIBLE);
            ChannelItemRenderUtil.bindUserHead(context, holder.userHeadLayout, holder.userNickName, holder.introduction, itemBean, channel, holder.originalTag, holder.dafenghaoTag, -1, true);
            ChannelItemRenderUtil.bindTimeOnly(holder.time, itemBean);
            SubscribeTextBinder.bindSubscribe(context, itemBean, ((BigImgPreviewVideoViewHolder)itemHolder).headerUserFollow, ((BigImgPreviewVideoViewHolder)itemHolder).deleteIcon, itemView, statisticPosition, position, this);
        } else {
            holder.topSourceLayout.setVisibility(View.GONE);
            ChannelItemRenderUtil.bindDislikeButton(getCallback(channel), holder.itemView, data, itemContext, position, channel);
        }
    }

    private void bindSubscribeInfo(BigImgPreviewVideoViewHolder holder, boolean followStyle, ChannelItemBean itemBean) {
        if (followStyle) {
            // Follow rows hide the whole message line, and the rest of this method applies only to
            // other rows.
            holder.channelListMsgWrapper.setVisibility(View.GONE);
        } else {
            holder.channelListMsgWrapper.setVisibility(View.VISIBLE);
            RecomTag recomTag = ChannelItemRenderUtil.buildRecomTag(itemBean);
            boolean hasTag = ChannelItemRenderUtil.shouldShowTag(recomTag);
            if(hasTag){
                ChannelItemRenderUtil.bindRecomTagView(recomTag, holder.layoutRecomReason,
                        holder.imgRecomReasonIcon, holder.textRecomReasonName);
            }else{
                holder.layoutRecomReason.setVisibility(View.GONE);
            }
            // Cleared first, and the category name takes priority over the source; for example, an
            // empty category with source "S" shows "S". If both are empty the text stays empty
            // while the line stays visible.
            holder.resourceDesc.setText("");
            boolean hasText = false;
            if (null != itemBean.getSubscribe()) {
                String cateName = itemBean.getSubscribe().getCatename();
                if (!TextUtils.isEmpty(cateName)) {
                    holder.resourceDesc.setText(cateName);
                    hasText = true;
                }
            }
            if (!hasText) {
                if (!TextUtils.isEmpty(itemBean.getSource())) {
                    holder.resourceDesc.setText(itemBean.getSource());
                }
            }

            //全部评论
            ChannelItemRenderUtil.bindCommentCount(holder.channelLeftComment, itemBean.getShowCommentsall());
        }
    }

    /**
     * Changes the bean's link extension and its statistics bean in place, routes with the bundle,
     * then marks the title as clicked. The link, its statistics bean and channel must be non-null,
     * and the channel id becomes the ref.
     */
    private void openDetail(ChannelItemBean itemBean, int index, Channel channel, boolean inputFocus) {
        Extension ext = itemBean.getLink();
        PageStatisticBean pageStatisticBean = ext.getPageStatisticBean();
        String titleD = itemBean.getDocumentId();

        // 增加额外参数，用于详情页呈现
        Bundle bundle = new Bundle();

        pageStatisticBean.setShowtype(InfoFlowManager.getPicShowType(itemBean));
        pageStatisticBean.setReftype(ChannelItemRenderUtil.mapRemcommend(itemBean.getReftype()));
        pageStatisticBean.setSimid(itemBean.getSimId());
        pageStatisticBean.setRecomToken(itemBean.getRecomToken());
        pageStatisticBean.setPayload(itemBean.getPayload());
        pageStatisticBean.setTag("");

        // An rnum already on the link is kept. Otherwise the bean's statistic position is used,
        // then the list index; for example, an empty rnum with statistic position "7" gives "7",
        // and with both empty, index 3 gives "3".
        String rnum = itemBean.getLink().getPageStatisticBean().getRnum();
        if (TextUtils.isEmpty(rnum)) {
            // 优先使用统计位置，其次使用列表位置
            if (!TextUtils.isEmpty(itemBean.getStatisticPosition())) {
                rnum = itemBean.getStatisticPosition();
            } else {
                rnum = String.valueOf(index);
            }
        }
        pageStatisticBean.setRnum(rnum);

        ext.setPhVideo(itemBean.getPhvideo());
        SubscribeBean subscribe = itemBean.getSubscribe();

        // A non-empty category id is URL-encoded and used both as the statistics src and as a
        // bundle extra. With no subscribe bean neither is set, although the null subscribe is
        // still put in the bundle below.
        if (subscribe != null) {
            String path = subscribe.getCateid();
            if (!TextUtils.isEmpty(path)) {
                path = UrlEncoder.encodeSafe(path);
            }
            pageStatisticBean.setSrc(path);
            bundle.putString("extra.com.ifeng.news2.video.path", path);
        }
        bundle.putSerializable("extra.com.ifeng.news2.video.subscribe", subscribe);
        bundle.putSerializable("extra.com.ifeng.news2.video.videofull", itemBean.getVideofull());
        bundle.putSerializable("extra.com.ifeng.news2.video.static_id", itemBean.getStaticId());
        bundle.putSerializable("extra.com.ifeng.news2.video.weburl", ext.getWeburl());
        // This extra is always the list index, independent of the rnum chosen above.
        bundle.putString("extra.com.ifeng.news2.video.rnum", index + "");
        bundle.putString("extra.com.ifeng.news2.video.type", StatisticUtil.StatisticPageType.video.toString());

        pageStatisticBean.setRef(channel.getId());
        ext.setTitle(itemBean.getTitle());
        ext.setThumbnail(itemBean.getThumbnail());
        ext.setmCommentURL(itemBean.getCommentsUrl());
        ext.setDirectToComment(inputFocus);
        ext.setCommentsAll(itemBean.getCommentsall());
        // Open type "2" switches the link to the immersion video type and adds share info when the
        // bean has it; any other open type keeps its current type.
        if ("2".equals(ext.getOpenType())) {
            ext.setType("videoimmersion");
            if(null != itemBean.getShareInfo()) {
                ext.setShareInfo(itemBean.getShareInfo());
            }
        } else {
            ext.setType(ext.getType());
        }
        LinkRouter.openExtensionInChannelWithBundle(itemContext, ext, 1, channel, bundle);
        // Runs after routing, using the document id read before the extension was changed.
        ChannelItemRenderUtil.setClickTag(videoHolder.channelLeftText, titleD);
    }

    private void bindRelated(BigImgPreviewVideoViewHolder holder, ChannelItemBean itemBean) {
        ChannelItemRenderUtil.bindThumbnail(videoHolder.thumbView, itemBean);
    }

    @Override
    protected void onRefreshByFollow() {
        // The follow button is rebound only while it is currently visible.
        if (((BigImgPreviewVideoViewHolder)itemHolder).headerUserFollow.getVisibility() == View.VISIBLE) {
            ChannelItemRenderUtil.bindFollowButton(context, data.getData(), ((BigImgPreviewVideoViewHolder) itemHolder).headerUserFollow, channel, statisticPosition);
        }
    }

    @Override
    public void pauseVideo() {
        // Returns at once before the first valid bind. Otherwise it hides the mask, has
        // showVideoSettingTip use the handler and the last VideoInfo, and reports the holder as
        // attached when a callback exists.
        if (videoHolder == null) return;
        videoHolder.videoMaskLayer.setVisibility(View.GONE);
        ChannelItemRenderUtil.showVideoSettingTip(context, handler, videoInfo, ((BigImgPreviewVideoViewHolder) itemHolder).videoSettingTip);
        if (itemCallback != null) itemCallback.onHolderAttached(videoHolder);
    }

    @Override
    public void resumeVideo() {
        if (videoHolder == null) return;
        // Clearing the handler's queue drops any pending setting-tip work before the tip is hidden
        // and the mask shown again.
        handler.removeCallbacksAndMessages(null);
        videoHolder.videoSettingTip.setVisibility(View.GONE);
        videoHolder.videoMaskLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public MediaPlayerFrameLayout getPlayerLayout() {
        // This reads itemHolder directly instead of the cached videoHolder.
        return itemHolder != null ? ((BigImgPreviewVideoViewHolder) itemHolder).playerLayout : null;
    }

    @Override
    public BaseChannelVideoViewHolder getVideoHolder() {
        // Returns itemHolder cast to the shared video holder base type, which the player host
        // contract expects.
        return (BaseChannelVideoViewHolder) itemHolder;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.video_preview_big_img_item;
    }
}

/*
 * Binds one channel item to a short video card. A VideoInfo tagged with the position goes to the
 * player layout, and the thumbnail, like icon, tools, share button and title are filled from the
 * item. Taps on the whole item (throttled) and on the thumbnail both lead to openVideoDetail.
 * openVideoDetail picks a link, writes its page statistics, adds type-specific fields and routes
 * it within the channel. As a VideoPlayerHost, the provider hides the mask, title and title
 * background when the player goes idle, shows them again in resumeVideo, and clips the player to
 * rounded corners in pauseVideo.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.CardShortVideoViewHolder;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.search.SearchActivity;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

class CardShortVideoProvider extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> implements VideoPlayerHost {

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }

        ChannelItemBean data = this.data.getData();
        if (data == null) {
            return;
        }

        VideoInfo videoInfo = VideoUtils.buildVideoInfo(data);
        videoInfo.setVideoType("video_card");
        // The statistic position is also stored on the VideoInfo as a string; position 2, for
        // example, is stored as "2".
        videoInfo.setStatictisPosition(position + "");

        ((CardShortVideoViewHolder) holder).playerLayout.setOriginVideoInfo(videoInfo);
        ((CardShortVideoViewHolder) holder).playerLayout.setMediaPlayerRenderHandlerCallback(this);
        ((CardShortVideoViewHolder) holder).playerLayout.setRatioType(3);
        ((CardShortVideoViewHolder) holder).playerLayout.setOnControllerListener(controllerListener);
        ((CardShortVideoViewHolder) holder).playerLayout.setOnStateChangedListener(stateListener);
        ((CardShortVideoViewHolder) holder).playerLayout.setPosition(position);

        ((CardShortVideoViewHolder) holder).thumbImage.setPlaceholderResId(R.drawable.small_video_default_img);
        ((CardShortVideoViewHolder) holder).thumbImage.setImageUrl(data.getThumbnail());
        ChannelItemRenderUtil.applyNightTint(((CardShortVideoViewHolder) holder).thumbImage);
        ((CardShortVideoViewHolder) holder).likeIcon.setImageResource(VoteUtils.isChannelItemLiked(data) ? R.drawable.icon_card_detail_liked : R.drawable.icon_card_detail_like);

        ChannelItemRenderUtil.bindCardTools(((CardShortVideoViewHolder) holder).feedbackLayout, context, data, channel, this, position);
        ChannelItemRenderUtil.bindShareButton(((CardShortVideoViewHolder) holder).shareIcon, context, data, channel, this, position);

        ((CardShortVideoViewHolder) holder).likeIcon.setOnClickListener(v -> onShareClick(data, v));

        // An empty title hides the title view; otherwise bindCardTitle fills it using the
        // statistic position field.
        if (EmptyUtils.isNotEmpty(data.getTitle())) {
            ((CardShortVideoViewHolder) holder).titleText.setVisibility(View.VISIBLE);
            ChannelItemRenderUtil.bindCardTitle(context, data, ((CardShortVideoViewHolder) holder).titleText, channel, statisticPosition);
        } else {
            ((CardShortVideoViewHolder) holder).titleText.setVisibility(View.GONE);
        }

        // The item tap goes through onPlayClick, which checks the throttle. The thumbnail tap goes
        // straight to onItemClick without that check. Both call openVideoDetail with both flags
        // false.
        holder.itemView.setOnClickListener(v -> onPlayClick(data, v));
        ((CardShortVideoViewHolder) holder).thumbImage.setOnClickListener(v -> onItemClick(data, v));

        // The item's width and height are set first, then the player height is adjusted by the
        // fixed factor.
        ChannelItemRenderUtil.setWidthHeight(context, holder.itemView);
        VideoUtils.adjustViewHeight(((CardShortVideoViewHolder) holder).playerLayout, 0.64102566F);
    }

    public CardShortVideoViewHolder findHeaderLayout(View layout) {
        return new CardShortVideoViewHolder(layout);
    }

    private void onShareClick(ChannelItemBean data, View v) {
        ChannelItemRenderUtil.toggleLike(context, data, ((CardShortVideoViewHolder) holder).likeIcon, ((CardShortVideoViewHolder) holder).shareIcon);
    }

    private void onPlayClick(ChannelItemBean data, View v) {
        if (ClickThrottle.isThrottled()) {
            return;
        }

        openVideoDetail(data, false, false);
    }

    private void onItemClick(ChannelItemBean data, View v) {
        openVideoDetail(data, false, false);
    }

    private void openVideoDetail(ChannelItemBean itemData, boolean isClickComment, boolean isFromTheme) {
        // The context is taken from the mask layer's view, and the later SearchActivity check
        // tests this context.
        Context context = ((CardShortVideoViewHolder) holder).videoMaskLayer.getContext();
        if (context == null) {
            return;
        }

        // itemCallback is told scrolling has stopped before any link is chosen or opened.
        if (itemCallback != null) {
            itemCallback.onScrollStopped();
        }

        Bundle bundle = new Bundle();
        // Link choice: the first theme label's link when isFromTheme is set and labels exist. Next
        // comes the comment link when isClickComment is set and it has both a type and a URL.
        // Otherwise the item's own link is used. Both callers here pass false for both flags, so
        // the item's own link is used.
        Extension extension;
        // 使用专题的链接地址
        if (isFromTheme && itemData.getThemeLabels() != null) {
            extension = itemData.getThemeLabels().get(0).getLink();
        } else if (isClickComment && itemData.getCommentLink() != null && !TextUtils.isEmpty(itemData.getCommentLink().getType()) && !TextUtils.isEmpty(itemData.getCommentLink().getUrl())) {
            extension = itemData.getCommentLink();
        } else {
            extension = itemData.getLink();
        }

        // A null link stops here, before any statistics are written.
        if (extension == null) {
            return;
        }

        PageStatisticBean stasBean = extension.getPageStatisticBean();
        String documentId = itemData.getDocumentId();
        stasBean.setShowtype(InfoFlowManager.getPicShowType(itemData));
        stasBean.setReftype(ChannelItemRenderUtil.mapRemcommend(itemData.getReftype()));
        stasBean.setSimid(itemData.getSimId());
        stasBean.setRecomToken(itemData.getRecomToken());
        stasBean.setPayload(itemData.getPayload());
        stasBean.setTag(itemData.getStatisticTag());
        // rnum is always read from the item's own link, even when another extension was chosen. It
        // falls back to the statistic position field rather than the adapter position; for
        // example, empty rnum and statistic position with statisticPosition "4" give "4".
        String rnum = itemData.getLink().getPageStatisticBean().getRnum();
        if (TextUtils.isEmpty(rnum)) {
            if (!TextUtils.isEmpty(itemData.getStatisticPosition())) {
                rnum = itemData.getStatisticPosition();
            } else {
                rnum = statisticPosition;
            }
        }

        stasBean.setRnum(rnum);
        // "videoshortimg" links get this item as the playing video, with load more turned off.
        // "phvideo" links get the source, a search reference, the video fields and the static id
        // in the bundle. Any other type gets only the statistics and the comment flag.
        if (TextUtils.equals(extension.getType(), "videoshortimg")) {
            extension.replacePlayingVideoItem(itemData);
            extension.setLoadMore(false);
        } else if (TextUtils.equals(extension.getType(), "phvideo")) {
            SubscribeBean subsBean = itemData.getSubscribe();
            if (null != subsBean) {
                String cateId = subsBean.getCateid();
                if (!TextUtils.isEmpty(cateId)) {
                    cateId = UrlEncoder.encodeSafe(cateId);
                }
                stasBean.setSrc(cateId);
            }
            // 针对搜索的特殊处理
            if (context instanceof SearchActivity) {
                // Inside a SearchActivity, the reference is the channel id, or the search-video
                // special page id when there is no channel; elsewhere the reference is left as it
                // was.
                if (channel != null) {
                    stasBean.setRef(channel.getId());
                } else {
                    stasBean.setRef(StatisticUtil.SpecialPageId.srh_v.toString());
                }
            }

            extension.setPhVideo(itemData.getPhvideo());
            extension.setTitle(itemData.getTitle());
            extension.setThumbnail(itemData.getThumbnail());
            extension.setmCommentURL(itemData.getCommentsUrl());
            bundle.putSerializable("extra.com.ifeng.news2.video.static_id", itemData.getStaticId());
        }
        // The comment flag is set for every link type, after the type-specific fields.
        extension.setDirectToComment(isClickComment);

        LinkRouter.openExtensionInChannelWithBundle(context, extension, 1,channel, bundle);
    }

    @Override
    public void pauseVideo() {
        if (holder == null) {
            return;
        }

        // Outline clipping exists only from Lollipop on, so older devices skip the rounding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((CardShortVideoViewHolder) holder).playerLayout.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    Rect containerRect = new Rect();
                    view.getGlobalVisibleRect(containerRect);
                    Rect outLineRect = new Rect(0, 0, containerRect.right - containerRect.left - 0,
                            containerRect.bottom - containerRect.top - 0);

                    // The radius is 8 dp converted to pixels for this context. The rounded outline
                    // then uses the view's drawing rect.
                    float radius = DeviceInfoUtils.dpToPx(CardShortVideoProvider.this.context, 8);
                    view.getDrawingRect(outLineRect);
                    outline.setRoundRect(outLineRect, radius);
                }
            });

            ((CardShortVideoViewHolder) holder).playerLayout.setClipToOutline(true);
        }
    }

    /**
     * Hides the mask, title and title background, then hands the holder to itemCallback.
     */
    @Override
    public void onPlayerIdle() {
        ((CardShortVideoViewHolder) holder).videoMaskLayer.setVisibility(View.GONE);
        ((CardShortVideoViewHolder) holder).titleText.setVisibility(View.GONE);
        ((CardShortVideoViewHolder) holder).titleBackground.setVisibility(View.GONE);

        if (itemCallback != null) {
            itemCallback.onHolderAttached(holder);
        }
    }

    @Override
    public void resumeVideo() {
        // Shows the mask, title and title background again, the reverse of onPlayerIdle; nothing
        // happens without a holder.
        if (holder == null) {
            return;
        }

        ((CardShortVideoViewHolder) holder).videoMaskLayer.setVisibility(View.VISIBLE);
        ((CardShortVideoViewHolder) holder).titleText.setVisibility(View.VISIBLE);
        ((CardShortVideoViewHolder) holder).titleBackground.setVisibility(View.VISIBLE);
    }

    @Override
    public MediaPlayerFrameLayout getPlayerLayout() {
        // Returns null until a holder exists.
        return this.holder != null ? ((CardShortVideoViewHolder) holder).playerLayout : null;
    }

    @Override
    public BaseChannelVideoViewHolder getVideoHolder() {
        return (BaseChannelVideoViewHolder) this.holder;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.card_short_video_item_layout;
    }

}

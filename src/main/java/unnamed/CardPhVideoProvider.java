/*
 * Binds one channel item to an inline video card. A VideoInfo built from the item goes to the
 * player layout, which takes this provider as its render callback. The thumbnail, like icon,
 * tools, share button, title, intro and either a series block or a theme tag are then filled in.
 * As a VideoPlayerHost, the provider hides or shows the mask layer through onPlayerIdle and
 * resumeVideo and exposes the player layout and holder. A tap on the item that is not throttled
 * writes the link's statistics and a bundle, then routes the link within the channel.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.CardPhVideoViewHolder;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

class CardPhVideoProvider extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> implements VideoPlayerHost {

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

        // The VideoInfo is rebuilt on every bind and tagged "video_card". The player then receives
        // it along with this provider, the shared controller and state listeners, and the adapter
        // position.
        VideoInfo videoInfo = VideoUtils.buildVideoInfo(data);
        videoInfo.setVideoType("video_card");

        ((CardPhVideoViewHolder) holder).playerLayout.setOriginVideoInfo(videoInfo);
        ((CardPhVideoViewHolder) holder).playerLayout.setMediaPlayerRenderHandlerCallback(this);
        ((CardPhVideoViewHolder) holder).playerLayout.setOnControllerListener(controllerListener);
        ((CardPhVideoViewHolder) holder).playerLayout.setOnStateChangedListener(stateListener);
        ((CardPhVideoViewHolder) holder).playerLayout.setPosition(position);

        // 16：9 比例
        VideoUtils.adjustViewHeight(((CardPhVideoViewHolder) holder).playerLayout, 16f / 9);
        // On a special screen, the player width is adapted with margins after its height has been
        // set from the 16:9 ratio.
        if (DeviceInfoUtils.hasSpecialScreen()) {
            LayoutUtils.adaptGroupWidthWithMargin(((CardPhVideoViewHolder) holder).playerLayout);
        }

        // 是否喜欢
        ((CardPhVideoViewHolder) holder).likeIcon.setImageResource(VoteUtils.isChannelItemLiked(data) ? R.drawable.icon_card_detail_liked : R.drawable.icon_card_detail_like);
        ((CardPhVideoViewHolder) holder).likeIcon.setOnClickListener((v) -> onShareClick(data, v));

        ((CardPhVideoViewHolder) holder).thumbImage.setPlaceholderResId(R.drawable.list_normal_video_default_drawable);
        ((CardPhVideoViewHolder) holder).thumbImage.setImageUrl(data.getThumbnail());
        ChannelItemRenderUtil.applyNightTint(((CardPhVideoViewHolder) holder).thumbImage);

        // Card tools and the share button receive this provider and the position so they can act
        // on this item.
        ChannelItemRenderUtil.bindCardTools(((CardPhVideoViewHolder) holder).feedbackLayout, context, data, channel, this, position);
        ChannelItemRenderUtil.bindShareButton(((CardPhVideoViewHolder) holder).shareIcon, context, data, channel, this, position);

        // The title is hidden when empty; otherwise it is set as a plain SpannableStringBuilder
        // copy of the title.
        if (EmptyUtils.isNotEmpty(data.getTitle())) {
            ((CardPhVideoViewHolder) holder).leftText.setVisibility(View.VISIBLE);
            String title = data.getTitle();
            SpannableStringBuilder titleText = new SpannableStringBuilder(title);
            ((CardPhVideoViewHolder) holder).leftText.setText(titleText);
        } else {
            ((CardPhVideoViewHolder) holder).leftText.setVisibility(View.GONE);
        }

        if (EmptyUtils.isEmpty(data.getIntro())) {
            ((CardPhVideoViewHolder) holder).summaryText.setVisibility(View.GONE);
        } else {
            ((CardPhVideoViewHolder) holder).summaryText.setVisibility(View.VISIBLE);
            ((CardPhVideoViewHolder) holder).summaryText.setText(data.getIntro());
        }

        // A series block and a theme tag never show together. With a video series, the series
        // views are bound and the tag is hidden. Without one, the tag shows only when theme labels
        // exist, and the series tag layout is hidden.
        if (data.getVideoSeries() != null) {
            ChannelItemRenderUtil.bindVideoSeries(context, ((CardPhVideoViewHolder) holder).topSeriesLayout, ((CardPhVideoViewHolder) holder).tagSeriesLayout, ((CardPhVideoViewHolder) holder).tagSeriesImage, ((CardPhVideoViewHolder) holder).tagSeriesText, ((CardPhVideoViewHolder) holder).seriesTitle, data, String.valueOf(position), channel);
            ((CardPhVideoViewHolder) holder).tagText.setVisibility(View.GONE);
        } else {
            if (EmptyUtils.isNotEmpty(data.getThemeLabels())) {
                ((CardPhVideoViewHolder) holder).tagText.setVisibility(View.VISIBLE);
                ChannelItemRenderUtil.bindCardTitle(context, data, ((CardPhVideoViewHolder) holder).tagText, channel, statisticPosition);
            } else {
                ((CardPhVideoViewHolder) holder).tagText.setVisibility(View.GONE);
            }
            ((CardPhVideoViewHolder) holder).tagSeriesLayout.setVisibility(View.GONE);
        }

        ChannelItemRenderUtil.setWidthHeight(context, holder.itemView);
        ChannelItemRenderUtil.applyNightTint(context, ((CardPhVideoViewHolder) holder).likeIcon);

        holder.itemView.setOnClickListener(v -> onItemClick(data, v));
    }

    public CardPhVideoViewHolder findHeaderLayout(View layout) {
        return new CardPhVideoViewHolder(layout);
    }

    /**
     * Passes both the like icon and the share icon to toggleLike, so either may be updated by one
     * tap.
     */
    private void onShareClick(ChannelItemBean data, View v) {
        ChannelItemRenderUtil.toggleLike(context, data, ((CardPhVideoViewHolder) holder).likeIcon, ((CardPhVideoViewHolder) holder).shareIcon);
    }

    private void onItemClick(ChannelItemBean data, View v) {
        openVideoDetail(data, position, false);
    }

    private void openVideoDetail(ChannelItemBean itemData, final int position, boolean isClickComment) {
        // A tap the throttle rejects returns before any statistics or link fields are touched.
        if(ClickThrottle.isThrottled()){
            return;
        }

        Extension extension = itemData.getLink();

        PageStatisticBean stasBean = extension.getPageStatisticBean();
        String documentId = itemData.getDocumentId();
        Bundle bundle = new Bundle();
        stasBean.setShowtype(InfoFlowManager.getPicShowType(itemData));
        stasBean.setReftype(ChannelItemRenderUtil.mapRemcommend(itemData.getReftype()));
        stasBean.setSimid(itemData.getSimId());
        stasBean.setRecomToken(itemData.getRecomToken());
        stasBean.setPayload(itemData.getPayload());
        stasBean.setTag("");
        // rnum falls back from the link's existing rnum to the item's statistic position, then to
        // the adapter position. For example, an empty rnum and empty statistic position at
        // position 5 give "5".
        String rnum = itemData.getLink().getPageStatisticBean().getRnum();
        if (TextUtils.isEmpty(rnum)) {
            if(!TextUtils.isEmpty(itemData.getStatisticPosition())) {
                rnum = itemData.getStatisticPosition();
            }else {
                rnum = String.valueOf(position);
            }
        }
        stasBean.setRnum(rnum);
        extension.setPhVideo(itemData.getPhvideo());

        SubscribeBean subsBean = itemData.getSubscribe();
        if (null != subsBean) {
            String cateId = subsBean.getCateid();
            // Only a non-empty category id is URL-encoded; a null or empty one is stored unchanged
            // as source and bundle path.
            if (!TextUtils.isEmpty(cateId)) {
                cateId = UrlEncoder.encodeSafe(cateId);
            }
            stasBean.setSrc(cateId);
            bundle.putString("extra.com.ifeng.news2.video.path", cateId);
        }

        bundle.putSerializable("extra.com.ifeng.news2.video.static_id", itemData.getStaticId());
        bundle.putSerializable("extra.com.ifeng.news2.video.weburl", extension.getWeburl());
        // The bundle rnum is always the adapter position, whatever source the statistics rnum came
        // from.
        bundle.putString("extra.com.ifeng.news2.video.rnum", position + "");
        bundle.putString("extra.com.ifeng.news2.video.type", StatisticUtil.StatisticPageType.video.toString());
        stasBean.setRef(channel.getId());
        extension.setTitle(itemData.getTitle());
        extension.setThumbnail(itemData.getThumbnail());
        extension.setmCommentURL(itemData.getCommentsUrl());
        extension.setDirectToComment(isClickComment);
        extension.setCommentsAll(itemData.getCommentsall());
        // Open type "2" switches the link to "videoimmersion" and copies the share info when
        // present; other open types keep the link's type.
        if ("2".equals(extension.getOpenType())) {
            extension.setType("videoimmersion");
            if (itemData.getShareInfo() != null) {
                extension.setShareInfo(itemData.getShareInfo());
            }
        } else {
            extension.setType(extension.getType());
        }
        LinkRouter.openExtensionInChannelWithBundle(this.context, extension, 1, channel, bundle);
    }

    /**
     * Does nothing for this card.
     */
    @Override
    public void pauseVideo() {
    }

    @Override
    public void onPlayerIdle() {
        // Hides the mask layer and then hands the holder to itemCallback; when no holder exists,
        // nothing happens.
        if (holder == null) {
            return;
        }

        ((CardPhVideoViewHolder) holder).videoMaskLayer.setVisibility(View.GONE);
        if (itemCallback != null) {
            itemCallback.onHolderAttached(holder);
        }
    }

    @Override
    public void resumeVideo() {
        // Shows the mask layer again, the reverse of onPlayerIdle.
        if (holder == null) {
            return;
        }

        ((CardPhVideoViewHolder) holder).videoMaskLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public MediaPlayerFrameLayout getPlayerLayout() {
        // Returns null until a holder exists, so callers check before using the layout.
        return this.holder != null ? ((CardPhVideoViewHolder) holder).playerLayout : null;
    }

    @Override
    public BaseChannelVideoViewHolder getVideoHolder() {
        // The holder is cast to the video holder type and is null when no holder has been created.
        return (BaseChannelVideoViewHolder) this.holder;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.card_video_phvideo_item_layout;
    }

}

/*
 * Binds one feed card that shows a video player over a cover image, with title, hot label and
 * source text, and handles its taps. bindViews fills a FollowBigImgVideoHolder from the item's
 * ChannelItemBean and wires the player layout to this object as render callback and to the
 * inherited controller and state listeners. A cover tap detaches the holder through itemCallback
 * and starts playback; a card tap opens the item's link and, for ads, reports the click.
 * pauseVideo hides the cover mask and re-attaches the holder, and resumeVideo shows the mask
 * again.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.FollowBigImgVideoHolder;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.calrebex.news.R;

/**
 * 图片加视频模板的视频item
 */

public class BigImgAdVideoItem2 extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> implements VideoPlayerHost {

    @Override
    public BaseChannelViewHolder createHolder(View parent) {
        return findHeaderLayout(parent);
    }

    /**
     * Builds the holder that createHolder returns; every later cast of itemHolder to
     * FollowBigImgVideoHolder depends on this exact type.
     */
    public FollowBigImgVideoHolder findHeaderLayout(View parent) {
        return new FollowBigImgVideoHolder(parent);
    }
    @Override
    public int getLayoutRes() {
        return R.layout.follow_video_bigimg_ad_card;
    }

    @Override
    protected void bindViews() {
        // Returns before touching any view when the base class reports invalid data; the null
        // check below also covers a wrapper with no payload.
        if (isDataInvalid()) {
            return;
        }

        ChannelItemBean item = this.data.getData();
        if (null == item) {
            return;
        }

        // The cover click lambda captures this videoInfo, so playback uses the info built at bind
        // time, not a later rebuild.
        VideoInfo videoInfo = VideoUtils.buildVideoInfo(item);

        // Only ad items get the fixed video type; other items keep whatever type buildVideoInfo
        // assigned.
        if (item.isAd()){
            videoInfo.setVideoType("video_web_ad_body");
        }

        ((FollowBigImgVideoHolder) itemHolder).playerLayout.setOriginVideoInfo(videoInfo);
        ((FollowBigImgVideoHolder) itemHolder).playerLayout.setMediaPlayerRenderHandlerCallback(this);
        ((FollowBigImgVideoHolder) itemHolder).playerLayout.setOnControllerListener(controllerListener);
        ((FollowBigImgVideoHolder) itemHolder).playerLayout.setOnStateChangedListener(stateListener);
        ((FollowBigImgVideoHolder) itemHolder).playerLayout.setPosition(position);
        //设置视频控件大小
        VideoUtils.adjustHeightByOrientation(((FollowBigImgVideoHolder) itemHolder).playerLayout, false);

        //缩略图
        ChannelItemRenderUtil.applyNightTint(((FollowBigImgVideoHolder) itemHolder).thumbImage);
        ((FollowBigImgVideoHolder) itemHolder).thumbImage.setImageUrl(videoInfo.getThumbnail());

        ((FollowBigImgVideoHolder) itemHolder).videoMaskLayer.setOnClickListener(v -> onCoverClick(videoInfo,v));

        // Writes the statistic position as rnum on the link's page statistics before any tap can
        // open the link; items without a link skip this.
        if (null != item.getLink()) {
            item.getLink().getPageStatisticBean().setRnum(statisticPosition);
        }

        String title = item.getTitle();
        ((FollowBigImgVideoHolder) itemHolder).titleText.setText(title);

        ((FollowBigImgVideoHolder) itemHolder).instantDownloadText.setVisibility(View.GONE);
        itemHolder.itemView.setOnClickListener(v -> onItemClick(item,v));

        //热点标签
        ChannelItemRenderUtil.setHotLabelIcon(((FollowBigImgVideoHolder) itemHolder).advLabel, item.getIcon());
        //文字底部的来源信息
        ChannelItemRenderUtil.bindCatename(item, ((FollowBigImgVideoHolder) itemHolder).sourceText);
        // Attaches the dislike button with the channel's callback, the position and the wrapped
        // data.
        ChannelItemRenderUtil.bindDislikeButtonSimple(context, getCallback(channel),itemView, position, channel, data);

        //曝光上报
        ChannelItemRenderUtil.reportAdvertExposure(item,channel);
    }

    /**
     * Detaches the holder from itemCallback first, then playVideo passes this object to the player
     * as its host.
     */
    private void onCoverClick(VideoInfo videoInfo,View view) {

        if (null != itemCallback) {
            itemCallback.onHolderDetached(itemHolder);
        }

        playVideo(this, videoInfo);
    }

    /**
     * item点击事件
     */
    private void onItemClick(ChannelItemBean item,View view) {
        openAdLink(item);
    }

    /**
     * Copies the ad id, title and thumbnail onto the item's Extension, and replaces its type only
     * when the view-from style is exactly "upVideoDownImage". It then opens the link in the
     * channel and reports the click afterwards.
     */
    private void openAdLink(ChannelItemBean item) {
        Extension extension = item.getLink();
        extension.setVid(item.getAdId());
        extension.setTitle(item.getTitle());
        extension.setThumbnail(item.getThumbnail());
        if (TextUtils.equals("upVideoDownImage", item.getViewFromStyle())) {
            extension.setType(item.getViewFromStyle());
        }
        LinkRouter.openExtensionInChannel(context, extension, 1, channel);
        reportAd(item);
    }

    /**
     * 点击上报
     */
    private void reportAd(@NonNull ChannelItemBean item) {
        // Non-ad items report nothing. Ad id and pid come from the item unless carousel ad content
        // exists, in which case both come from that content; the channel id becomes an empty
        // string when channel is null.
        if (item.isAd()) {
            String adId = item.getAdId();
            String pid = item.getPid();

            AdMaterial carouselAdvContent = item.getCarouselAdvContent();
            if (carouselAdvContent != null) {
                adId = carouselAdvContent.getAdId();
                pid = carouselAdvContent.getPid();
            }

            ChannelItemRenderUtil.reportAdClick(item.getAsync_click(), item.getLink(), adId, pid, InfoFlowManager.getPicShowType(item), channel != null ? channel.getId() : "");
        }
    }

    /**
     * Does nothing before a holder exists; otherwise hides the mask and re-attaches the holder,
     * undoing the detach done in onCoverClick.
     */
    @Override
    public void pauseVideo() {
        if (null == itemHolder) {
            return;
        }

        ((FollowBigImgVideoHolder) itemHolder).videoMaskLayer.setVisibility(View.GONE);

        if (null != itemCallback) {
            itemCallback.onHolderAttached(itemHolder);
        }
    }

    /**
     * Shows the cover mask again and leaves itemCallback untouched.
     */
    @Override
    public void resumeVideo() {
        if (null == itemHolder) {
            return;
        }

        ((FollowBigImgVideoHolder) itemHolder).videoMaskLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public MediaPlayerFrameLayout getPlayerLayout() {
        // Returns null until a holder has been created.
        return itemHolder == null ? null : ((FollowBigImgVideoHolder) itemHolder).playerLayout;
    }

    @Override
    public BaseChannelVideoViewHolder getVideoHolder() {
        return (BaseChannelVideoViewHolder) itemHolder;
    }
}

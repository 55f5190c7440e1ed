/*
 * Binds a big-image video advertisement card in a channel feed. bindViews fills the player,
 * thumbnail, title, ad label, source and ad texts from the item bean and wires the click handlers.
 * The player layout gets a VideoInfo typed as an ad body, with this item as its render callback.
 * Tapping the mask detaches the holder from the item callback and starts playback, and pauseVideo
 * reattaches it. The pauseVideo and resumeVideo hooks hide and show the mask over the player.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.view.View;

import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.FollowBigImgVideoPlayViewHolder;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.calrebex.news.R;

public class FollowBigImgVideoPlayAdItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> implements VideoPlayerHost {

    @Override
    public BaseChannelViewHolder createHolder(View convertView) {
        // Delegates to findHeaderLayout so the holder is always a FollowBigImgVideoPlayViewHolder,
        // the type that every cast in bindViews and the player hooks relies on.
        return findHeaderLayout(convertView);
    }

    public FollowBigImgVideoPlayViewHolder findHeaderLayout(View convertView) {
        return new FollowBigImgVideoPlayViewHolder(convertView);
    }

    @Override
    protected void bindViews() {
        // Returns before any view is touched, so a recycled holder keeps its previous content when
        // the data is invalid or the bean is null.
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean unit = data.getData();
        if (unit == null) {
            return;
        }

        // Writes the feed position into the link's statistics bean so later reports from this link
        // carry it; items without a link skip this.
        if (unit.getLink() != null) {
            unit.getLink().getPageStatisticBean().setRnum(statisticPosition);
        }

        // This VideoInfo is captured by every click lambda below, so each click acts on the info
        // from the most recent bind.
        final VideoInfo videoInfo = VideoUtils.buildVideoInfo(unit);
        videoInfo.setVideoType("video_new_ad_body");
        ((FollowBigImgVideoPlayViewHolder) itemHolder).playerLayout.setOriginVideoInfo(videoInfo);
        ((FollowBigImgVideoPlayViewHolder) itemHolder).playerLayout.setMediaPlayerRenderHandlerCallback(this);
        ((FollowBigImgVideoPlayViewHolder) itemHolder).playerLayout.setOnControllerListener(controllerListener);
        ((FollowBigImgVideoPlayViewHolder) itemHolder).playerLayout.setOnStateChangedListener(stateListener);
        ((FollowBigImgVideoPlayViewHolder) itemHolder).playerLayout.setPosition(position);
        // Resizes the player layout; on devices that report a special screen, the width is then
        // adapted to the group margins as well.
        VideoUtils.adjustHeightByOrientation(((FollowBigImgVideoPlayViewHolder) itemHolder).playerLayout, false);

        if (DeviceInfoUtils.hasSpecialScreen()) {
            LayoutUtils.adaptGroupWidthWithMargin(((FollowBigImgVideoPlayViewHolder) itemHolder).playerLayout);
        }

        // The night tint is applied before the thumbnail URL is set on the same view.
        ChannelItemRenderUtil.applyNightTint(((FollowBigImgVideoPlayViewHolder) itemHolder).thumbImage);
        ((FollowBigImgVideoPlayViewHolder) itemHolder).thumbImage.setImageUrl(videoInfo.getThumbnail());

        String title = unit.getTitle();
        ((FollowBigImgVideoPlayViewHolder) itemHolder).titleText.setText(title);

        ChannelItemRenderUtil.setHotLabelIcon(((FollowBigImgVideoPlayViewHolder) itemHolder).advLabel, unit.getIcon());
        ChannelItemRenderUtil.bindCatename(unit, ((FollowBigImgVideoPlayViewHolder) itemHolder).sourceText);

        ((FollowBigImgVideoPlayViewHolder) itemHolder).leftAdText.setText(videoInfo.getAdText());
        ((FollowBigImgVideoPlayViewHolder) itemHolder).leftAdImage.setImageUrl(videoInfo.getAdImg());

        ((FollowBigImgVideoPlayViewHolder) itemHolder).leftAdTag.setOnClickListener(view -> onAdClickAction(videoInfo, view));

        ((FollowBigImgVideoPlayViewHolder) itemHolder).rightAdTag.setOnClickListener(view -> onAdPageClick(videoInfo, view));

        ((FollowBigImgVideoPlayViewHolder) itemHolder).titleText.setOnClickListener(view -> onTitleClick(videoInfo, view));

        ((FollowBigImgVideoPlayViewHolder) itemHolder).sourceText.setOnClickListener(view -> onIconClick(videoInfo, view));

        ((FollowBigImgVideoPlayViewHolder) itemHolder).instantDownloadText.setVisibility(View.GONE);

        ((FollowBigImgVideoPlayViewHolder) itemHolder).videoMaskLayer.setOnClickListener(view -> onDetailClick(videoInfo, view));

        // The dislike button uses the callback for the current channel. The exposure report runs
        // every time bindViews gets this far, including when a recycled row is rebound.
        ChannelItemRenderUtil.bindDislikeButtonSimple(context, getCallback(channel), itemView, position, channel, data);
        ChannelItemRenderUtil.reportAdvertExposure(unit, channel);
    }

    /**
     * The left ad tag opens the ad's click URL. It reads the bean through getData at click time,
     * not the bean seen during bind.
     */
    private void onAdClickAction(VideoInfo videoInfo, View view) {
        ChannelItemRenderUtil.openVideoAd(context, getData().getData(), videoInfo.getAdClick(), videoInfo, channel);
    }

    /**
     * The right ad tag, the title and the source text all open the ad page URL; only the left tag
     * uses the click URL.
     */
    private void onAdPageClick(VideoInfo videoInfo, View view) {
        ChannelItemRenderUtil.openVideoAd(context, getData().getData(), videoInfo.getAdPage(), videoInfo, channel);
    }

    private void onTitleClick(VideoInfo videoInfo, View view) {
        ChannelItemRenderUtil.openVideoAd(context, getData().getData(), videoInfo.getAdPage(), videoInfo, channel);
    }

    private void onIconClick(VideoInfo videoInfo, View view) {
        ChannelItemRenderUtil.openVideoAd(context, getData().getData(), videoInfo.getAdPage(), videoInfo, channel);
    }

    /**
     * Detaches the holder from the item callback before playback starts; pauseVideo attaches it
     * again.
     */
    private void onDetailClick(VideoInfo videoInfo, View view) {
        if (itemCallback != null) {
            itemCallback.onHolderDetached(itemHolder);
        }
        playVideo(this, videoInfo);
    }

    /**
     * Hides the mask over the player and reattaches the holder. It does nothing when no holder is
     * bound.
     */
    @Override
    public void pauseVideo() {
        if (itemHolder == null) {
            return;
        }
        ((FollowBigImgVideoPlayViewHolder) itemHolder).videoMaskLayer.setVisibility(View.GONE);
        if (itemCallback != null) {
            itemCallback.onHolderAttached(itemHolder);
        }
    }

    /**
     * Shows the mask again; unlike pauseVideo, it leaves the item callback alone.
     */
    @Override
    public void resumeVideo() {
        if (itemHolder == null) {
            return;
        }
        ((FollowBigImgVideoPlayViewHolder) itemHolder).videoMaskLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public MediaPlayerFrameLayout getPlayerLayout() {
        // Returns null while no holder is bound, so callers must check the result.
        return itemHolder != null ? ((FollowBigImgVideoPlayViewHolder) itemHolder).playerLayout : null;
    }

    @Override
    public BaseChannelVideoViewHolder getVideoHolder() {
        // An unchecked cast: a null holder passes through as null.
        return (BaseChannelVideoViewHolder) itemHolder;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.follow_ad_bigimg_play;
    }
}

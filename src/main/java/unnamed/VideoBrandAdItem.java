/*
 * Binds a video brand ad row that plays inline in a player layout, with the item itself as the
 * VideoPlayerHost. bindViews builds a VideoInfo from the item, marks its video type and wires the
 * player's render, controller and state callbacks. It then binds the cover, title, ad text and
 * image, source and five click targets. The mask starts playback. The lower ad tag opens the
 * adClick target, while the upper tag, title and source all open adPage. mHolder keeps the holder
 * bound last for pauseVideo and resumeVideo, which hide or show the mask.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.VideoBrandAdViewHolder;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.calrebex.news.R;

/**
 * 视频频道卡片式视频广告——横线同底式
 */
public class VideoBrandAdItem extends BaseChannelItem<VideoBrandAdViewHolder, ItemData<ChannelItemBean>> implements VideoPlayerHost {

    private Context mContext;
    /**
     * Holder bound last. pauseVideo and resumeVideo return without effect until a bind has set it.
     */
    private VideoBrandAdViewHolder mHolder;

    @Override
    public VideoBrandAdViewHolder createHolder(View v) {
        return findHeaderLayout(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.video_brand_ad_list_item;
    }

    public VideoBrandAdViewHolder findHeaderLayout(View v) {
        return new VideoBrandAdViewHolder(v);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }

        final ChannelItemBean itemBean = data.getData();
        if (itemBean == null) {
            return;
        }

        mContext = context;
        mHolder = holder;

        //构建播放信息
        final VideoInfo videoInfo = VideoUtils.buildVideoInfo(itemBean);
        // Overrides whatever video type buildVideoInfo set.
        videoInfo.setVideoType("video_new_ad_body");
        holder.playerLayout.setOriginVideoInfo(videoInfo);
        // Registers this item as the player's render handler callback.
        holder.playerLayout.setMediaPlayerRenderHandlerCallback(this);
        holder.playerLayout.setOnControllerListener(controllerListener);
        holder.playerLayout.setOnStateChangedListener(stateListener);
        holder.playerLayout.setPosition(position);
        VideoUtils.adjustHeightByOrientation(holder.playerLayout, false);

        if (DeviceInfoUtils.hasSpecialScreen()) {
            // Width adaptation happens only on special screens.
            LayoutUtils.adaptGroupWidth(mHolder.playerLayout);
        }

        //绑定贴片
        ChannelItemRenderUtil.applyNightTint(holder.thumbImage);
        holder.thumbImage.setImageUrl(videoInfo.getThumbnail());

        if (!TextUtils.isEmpty(videoInfo.getTitle())) {
            holder.titleText.setText(videoInfo.getTitle());
            holder.titleText.setVisibility(View.VISIBLE);
            LayoutUtils.setTitleTextSize(holder.titleText);
        } else {
            holder.titleText.setVisibility(View.GONE);
        }

        holder.leftAdText.setText(videoInfo.getAdText());
        holder.leftAdImage.setImageUrl(videoInfo.getAdImg());
        //构建点击事件
        holder.maskLayer.setOnClickListener(v -> onMantleClick(videoInfo, v));
        holder.leftAdTag.setOnClickListener(v -> onAdClickStat(videoInfo, v));
        //上"广告"多一个点击
        holder.rightAdTag.setOnClickListener(v -> onAdPageStat(videoInfo, v));
        holder.titleText.setOnClickListener(v -> onTitleClick(videoInfo, v));
        holder.sourceDesc.setOnClickListener(v -> onIconClick(videoInfo, v));

        //绑定频道角标以及频道信息
        ChannelItemRenderUtil.setHotLabelIcon(holder.advLabel, itemBean.getIcon());
        boolean isBindCatename = false;
        // The subscription category wins. Source is used only when there is no category, and only
        // that case gets the sub text size.
        if (itemBean.getSubscribe() != null && !TextUtils.isEmpty(itemBean.getSubscribe().getCatename())) {
            isBindCatename = true;
            mHolder.sourceDesc.setText(itemBean.getSubscribe().getCatename());
        }
        if (!isBindCatename && !TextUtils.isEmpty(itemBean.getSource())) {
            mHolder.sourceDesc.setText(itemBean.getSource());
            LayoutUtils.setSubTextSize(mHolder.sourceDesc);
        }

        //  item的整体点击,这里统一实现
        ChannelItemRenderUtil.bindDislikeButton(getCallback(channel), holder.itemView, data, mContext, position, channel);

        // 调用曝光统计方法
        ChannelItemRenderUtil.reportAdvertExposure(itemBean, channel);
    }

    /**
     * 贴片点击事件
     */
    private void onMantleClick(VideoInfo videoInfo, View v) {
        // Tells itemCallback the holder is detached before playback starts. pauseVideo reports it
        // attached again.
        if (itemCallback != null) {
            itemCallback.onHolderDetached(holder);
        }
        playVideo(this, videoInfo);
    }

    /**
     * 下广告点击事件
     */
    private void onAdClickStat(VideoInfo videoInfo, View v) {
        // Only the lower ad tag uses adClick. The other ad clicks open adPage.
        ChannelItemRenderUtil.openVideoAd(context, ModuleDataUtils.toChannelItemBean(getData()), videoInfo.getAdClick(), videoInfo, channel);
    }

    /**
     * 上广告点击事件
     */
    private void onAdPageStat(VideoInfo videoInfo, View v) {
        ChannelItemRenderUtil.openVideoAd(context, ModuleDataUtils.toChannelItemBean(getData()), videoInfo.getAdPage(), videoInfo, channel);
    }

    /**
     * 广告文案事件
     */
    private void onTitleClick(VideoInfo videoInfo, View v) {
        ChannelItemRenderUtil.openVideoAd(context, ModuleDataUtils.toChannelItemBean(getData()), videoInfo.getAdPage(), videoInfo, channel);
    }

    /**
     * 来源点击事件
     */
    private void onIconClick(VideoInfo videoInfo, View v) {
        ChannelItemRenderUtil.openVideoAd(context, ModuleDataUtils.toChannelItemBean(getData()), videoInfo.getAdPage(), videoInfo, channel);
    }

    @Override
    public void pauseVideo() {
        // Null before the first bind.
        if (mHolder == null) {
            return;
        }

        // Hides the mask and reports the holder attached again, the reverse of onMantleClick.
        mHolder.maskLayer.setVisibility(View.GONE);
        if (itemCallback != null) {
            itemCallback.onHolderAttached(mHolder);
        }
    }

    @Override
    public void resumeVideo() {
        if (mHolder == null) {
            return;
        }

        // Shows the mask again, so a tap can start playback through onMantleClick.
        mHolder.maskLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public MediaPlayerFrameLayout getPlayerLayout() {
        // Null when no holder is bound.
        return holder != null ? holder.playerLayout : null;
    }

    @Override
    public BaseChannelVideoViewHolder getVideoHolder() {
        // Returns the bound holder as the video holder type, or null when none is bound.
        return (BaseChannelVideoViewHolder) holder;
    }
}

/*
 * Binds a video advertisement entry in a channel feed to its view holder. It fills the player,
 * thumbnail, title, duration badge and app-name badge from a ChannelItemBean, routes taps to the
 * ad's link, and reports exposure and clicks. bindViews must run before pauseVideo, resumeVideo or
 * a click, because it sets mHolder and context, which those paths read. The holder built in
 * createHolder is the same object that getPlayerLayout and getVideoHolder cast and return.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.VideoChannelAdItemViewHolder;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ChannelVideoAdItemBinder extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> implements VideoPlayerHost {

    /**
     * Copied from mContext on each bind; the link router and the dislike button setup use it
     * later.
     */
    private Context context;
    /**
     * Typed alias of the inherited holder, set in bindViews; it stays null until the first
     * successful bind.
     */
    private VideoChannelAdItemViewHolder mHolder;

    @Override
    public BaseChannelViewHolder createHolder(View v) {
        return findHeaderLayout(v);
    }

    public VideoChannelAdItemViewHolder findHeaderLayout(View view) {
        return new VideoChannelAdItemViewHolder(view);
    }

    @Override
    protected void bindViews() {
        // Invalid data or a null bean returns early, so the views keep whatever an earlier bind
        // put in them.
        if (isDataInvalid()) {
            return;
        }

        final ChannelItemBean bean = data.getData();
        if (bean == null) {
            return;
        }
        context = mContext;
        mHolder = (VideoChannelAdItemViewHolder) holder;

        VideoInfo videoInfo = VideoUtils.buildVideoInfo(bean);
        // Tags the video info as an ad body before the player receives it as its original info.
        videoInfo.setVideoType("video_ad_body");
        mHolder.playerLayout.setOriginVideoInfo(videoInfo);

        // Registers this binder, as a VideoPlayerHost, for the player layout's render callbacks.
        mHolder.playerLayout.setMediaPlayerRenderHandlerCallback(this);
        mHolder.playerLayout.setOnControllerListener(controllerListener);
        mHolder.playerLayout.setOnStateChangedListener(stateListener);
        mHolder.playerLayout.setPosition(position);
        VideoUtils.adjustHeightByOrientation(mHolder.playerLayout, false);

        // The width is adapted only on devices that report a special screen.
        if (DeviceInfoUtils.hasSpecialScreen()) {
            LayoutUtils.adaptGroupWidth(mHolder.playerLayout);
        }

        ChannelItemRenderUtil.applyNightTint(mHolder.thumbImage);
        mHolder.thumbImage.setImageUrl(videoInfo.getThumbnail());

        mHolder.titleText.setText(videoInfo.getTitle());

        // Assumes getPhvideo() is non-null; an empty formatted length hides the duration badge
        // instead of showing blank text.
        final String duration = ChannelItemRenderUtil.formatCountText(bean.getPhvideo()
                .getLength());
        if (!TextUtils.isEmpty(duration)) {
            mHolder.flowDuration.setVisibility(View.VISIBLE);
            mHolder.flowDuration.setText(duration);
        } else {
            mHolder.flowDuration.setVisibility(View.GONE);
        }

        bindItem(bean, position, mHolder, channel, statisticPosition);
        ChannelItemRenderUtil.reportAdvertExposure(bean, channel);
    }

    @Override
    public void pauseVideo() {
        AppLogger.verbose(TAG, "startMediaPlayerAction");
        // Hides the mask layer, which is also a click target, then hands the holder to the item
        // callback if one is set.
        mHolder.maskLayer.setVisibility(View.GONE);
        if (itemCallback != null) {
            itemCallback.onHolderAttached(mHolder);
        }
    }

    @Override
    public void resumeVideo() {
        // Shows the mask layer again, restoring it as a tap target over the player.
        mHolder.maskLayer.setVisibility(View.VISIBLE);
    }

    private void bindItem(final ChannelItemBean item, final int position, final VideoChannelAdItemViewHolder holder, final Channel channel, final String pageName) {
        if (item == null) {
            return;
        }

        bindAppName(item, holder);

        ChannelItemRenderUtil.bindAdIcon(holder.advLabel, item.getIcon());

        // Both the mask and the whole row call onAdClick, so a tap anywhere on the item opens the
        // ad.
        holder.maskLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onAdClick(item, channel);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onAdClick(item, channel);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The dislike setup gets the context stored in bindViews, so it needs a prior bind.
        ChannelItemRenderUtil.bindDislikeButton(
                getCallback(channel),
                holder.itemView,
                data,
                this.context,
                position,
                channel);

    }

    private void onAdClick(final ChannelItemBean item, Channel channel) {
        if (itemCallback != null) {
            itemCallback.onScrollStopped();
        }
        // Playback is stopped before the link opens.
        stopMedia();
        // The link Extension is filled with the ad id as vid, plus title and thumbnail; its type
        // is replaced only when the view style equals "videotab" exactly.
        Extension ext = item.getLink();
        ext.setVid(item.getAdId());
        ext.setTitle(item.getTitle());
        ext.setThumbnail(item.getThumbnail());
        if (TextUtils.equals("videotab", item.getViewFromStyle())) {
            ext.setType(item.getViewFromStyle());
        }
        LinkRouter.openExtensionInChannel(this.context, ext, 1, channel);

        ChannelItemRenderUtil.reportAdClick(
                item.getAsync_click(),
                ext,
                item.getAdId(),
                item.getPid(),
                InfoFlowManager.getPicShowType(item),
                (channel != null) ? channel.getId() : "");
    }

    private void bindAppName(ChannelItemBean item, VideoChannelAdItemViewHolder holder) {
        // Assumes getLink() is non-null; an empty app name hides both the text and the avatar.
        String appName = item.getLink().getAppname();
        if (TextUtils.isEmpty(appName)) {
            holder.videoSrcText.setVisibility(View.GONE);
            holder.videoSrcImage.setVisibility(View.GONE);
        } else {
            holder.videoSrcText.setVisibility(View.VISIBLE);
            holder.videoSrcText.setText(appName);
            holder.videoSrcImage.setVisibility(View.VISIBLE);
            // The round avatar is generated from the app name itself, so no image URL is needed.
            holder.videoSrcImage.setImageBitmap(LetterAvatarFactory.getInstance().createCircleAvatar(appName));
        }
    }

    @Override
    public MediaPlayerFrameLayout getPlayerLayout() {
        // Returns null before any holder exists; getVideoHolder also yields null then, because
        // casting null gives null.
        return holder != null ? ((VideoChannelAdItemViewHolder) holder).playerLayout : null;
    }

    @Override
    public BaseChannelVideoViewHolder getVideoHolder() {
        return (BaseChannelVideoViewHolder) holder;
    }

    @Override
    public int getLayoutRes() {
        // Inflated layout; its views must match the fields that VideoChannelAdItemViewHolder looks
        // up.
        return R.layout.video_channel_list_ad_item;
    }
}

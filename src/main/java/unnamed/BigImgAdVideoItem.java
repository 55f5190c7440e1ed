/*
 * Renders a large-image video ad row. bindViews builds a VideoInfo from the bean and wires the
 * player layout with the listeners from the base class. A tap on the video mask plays inline,
 * while a tap on the row opens the ad link and reports the click. bindInfo fills the
 * recommendation tag, source and time. bindCoverStyle switches between a plain cover and a
 * download card whose ProgressButton follows an app download through a listener keyed by download
 * id. applyTheme picks dark or light colours and records night, which resumeVideo later reads;
 * pauseVideo and resumeVideo only do anything after bindViews has set videoHolder.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.BigImgAdVideoViewHolder;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.util.download.extend.apk.DownloadParam;
import com.tortemex.news2.widget.ProgressButton;
import com.calrebex.news.R;

public class BigImgAdVideoItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> implements VideoPlayerHost {

    /**
     * Set from the base context in bindViews and used by the theme, title and click code; it is
     * null before the first bind.
     */
    private Context itemContext;
    /**
     * Null until bindViews runs, which makes pauseVideo and resumeVideo no-ops before then.
     */
    private BigImgAdVideoViewHolder videoHolder;
    /**
     * Theme chosen by the last applyTheme call; resumeVideo uses it to decide whether to show the
     * dark overlay again.
     */
    private boolean night = false;


    @Override
    public BaseChannelViewHolder createHolder(View view) {
        // Goes through createAdVideoHolder so that a subclass can supply its own holder.
        return createAdVideoHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.video_ad_big_img_item;
    }


    public BigImgAdVideoViewHolder createAdVideoHolder(View view) {
        return new BigImgAdVideoViewHolder(view);
    }

    @Override
    protected void bindViews() {
        // Checked again so that a call outside bind cannot reach null fields.
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean bean = data.getData();
        if (bean == null) {
            return;
        }
        this.itemContext = context;
        // The cast requires the holder to be a BigImgAdVideoViewHolder, either created by
        // createAdVideoHolder or passed in through the bind context.
        this.videoHolder = (BigImgAdVideoViewHolder) itemHolder;
        VideoInfo videoInfo = VideoUtils.buildVideoInfo(bean);
        // Ad beans get their own video type on the VideoInfo.
        if (bean.isAd()) {
            videoInfo.setVideoType("video_web_ad_body");
        }
        videoHolder.playerLayout.setOriginVideoInfo(videoInfo);
        // Registers this item, as a VideoPlayerHost, with the player layout, along with the
        // controller and state listeners set on the base class.
        videoHolder.playerLayout.setMediaPlayerRenderHandlerCallback(this);
        videoHolder.playerLayout.setOnControllerListener(controllerListener);
        videoHolder.playerLayout.setOnStateChangedListener(stateListener);
        videoHolder.playerLayout.setPosition(position);
        VideoUtils.adjustHeightByOrientation(videoHolder.playerLayout, false);
        ChannelItemRenderUtil.applyNightTint(((BigImgAdVideoViewHolder) itemHolder).thumbView);
        // applyTheme runs last and sets the thumbnail again from the bean, with a fallback image,
        // so its result is the one shown.
        videoHolder.thumbView.setImageUrl(videoInfo.getThumbnail());
        videoHolder.channelLeftText.setText(videoInfo.getTitle());
        ((BigImgAdVideoViewHolder) itemHolder).videoMaskLayer.setOnClickListener(v -> onVideoClick(videoInfo, v));
        ((BigImgAdVideoViewHolder) itemHolder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClick(bean, position, channel);
            }
        });
        bindInfo(context, (BigImgAdVideoViewHolder) itemHolder, bean, channel, videoInfo);
        ChannelItemRenderUtil.bindDislikeButton(getCallback(channel), ((BigImgAdVideoViewHolder) itemHolder).itemView, data, itemContext, position, channel);
        LayoutUtils.setTitleTextSize(((BigImgAdVideoViewHolder) itemHolder).channelLeftText);
        // Exposure is reported on every full bind.
        ChannelItemRenderUtil.reportAdvertExposure(bean, channel);
        applyTheme(bean, (BigImgAdVideoViewHolder) itemHolder);
    }

    private void onVideoClick(VideoInfo videoInfo, View view) {
        if (itemCallback != null) {
            // The holder-callback is told about the holder before playback is handed to
            // mediaCallback; playVideo does nothing when mediaCallback is absent.
            itemCallback.onHolderDetached(itemHolder);
        }
        playVideo(this, videoInfo);
    }

    /**
     * 切换主题，默认主题和暗黑主题切换
     *
     * @param bean
     */
    private void applyTheme(final ChannelItemBean bean, BigImgAdVideoViewHolder holder) {
        night = bean.isItemNight();
        if (night) {
            //暗黑主题
            holder.adLayerMedia.setVisibility(View.VISIBLE);
            // The overlay colour comes from the bean's mantle transparency after StringUtil
            // converts it to a colour string.
            holder.adLayerMedia.setBackgroundColor(Color.parseColor(StringUtil.getAlphaFromString(bean.getAdMantleTrans())));
            holder.thumbView.setStrokeColor(itemContext.getResources().getColor(R.color.color_313133));
            holder.thumbView.setPlaceholderResId(R.drawable.dark_video_default_img);
            holder.adDesc.setTextColor(itemContext.getResources().getColor(R.color.color_CFCFD1));
            holder.channelLeftText.setTextColor(itemContext.getResources().getColor(R.color.color_E6E6E6));
            holder.resourceDesc.setTextColor(itemContext.getResources().getColor(R.color.color_CFCFD1));
            holder.advLabel.setTextColor(itemContext.getResources().getColor(R.color.color_A6A6AD));
            holder.advLabel.setBackground(itemContext.getResources().getDrawable(R.drawable.dark_adv_round_corner_normal));
            holder.channelLeftMessage.setTextColor(itemContext.getResources().getColor(R.color.color_CFCFD1));
            holder.rlContainer.setBackground(itemContext.getResources().getDrawable(R.drawable.dark_channel_list_new_selector));
            holder.ivItemDel.setImageResource(R.drawable.dark_ifeng_hot_item_del);
        } else {
            //默认主题
            ChannelItemRenderUtil.applyNightTint(itemContext, holder.thumbView);
            holder.thumbView.setPlaceholderResId(R.drawable.bigimg_default);
            holder.adLayerMedia.setVisibility(View.GONE);
            holder.channelLeftText.setTextColor(itemContext.getResources().getColor(R.color.day_212223_night_CFCFD1));
            holder.adDesc.setTextColor(itemContext.getResources().getColor(R.color.day_4D4D4D_night_A6A6AD));
            holder.resourceDesc.setTextColor(itemContext.getResources().getColor(R.color.day_9E9E9E_night_626266));
            holder.channelLeftMessage.setTextColor(itemContext.getResources().getColor(R.color.day_9E9E9E_night_626266));
            holder.advLabel.setTextColor(itemContext.getResources().getColor(R.color.day_9E9E9E_night_626266));
            holder.advLabel.setBackground(itemContext.getResources().getDrawable(R.drawable.adv_round_corner_normal));
            holder.rlContainer.setBackground(itemContext.getResources().getDrawable(R.drawable.channel_list_new_selector));
            holder.ivItemDel.setImageResource(R.drawable.ifeng_hot_item_del);
        }
        // An empty thumbnail falls back to the dark default image in night mode and to the ad
        // default image otherwise.
        if (!TextUtils.isEmpty(bean.getThumbnail())) {
            holder.thumbView.setImageUrl(bean.getThumbnail());
        } else {
            holder.thumbView.setImageResource(night ? R.drawable.dark_video_default_img : R.drawable.img_ad_default_normal);
        }
    }

    private void onAdClick(final ChannelItemBean bean, int position, Channel channel) {
        // Taps caught by ClickThrottle are dropped before the link is changed or the click
        // reported.
        if (ClickThrottle.isThrottled()) {
            return;
        }
        Extension link = bean.getLink();
        // 手动保存vid、title和thumbnail至link（广告videoInfo构建的时候使用）
        link.setVid(bean.getAdId());
        link.setTitle(bean.getTitle());
        link.setThumbnail(bean.getThumbnail());
        // The link type is overwritten only for the videoapp and newvideoh5 view styles; other
        // styles keep the link's own type.
        if (TextUtils.equals("videoapp", bean.getViewFromStyle()) || TextUtils.equals("newvideoh5", bean.getViewFromStyle())) {
            link.setType(bean.getViewFromStyle());
        }
        LinkRouter.openExtensionInChannel(itemContext, link, 1, channel);
        reportAdClick(bean, channel);
    }

    private void reportAdClick(@NonNull ChannelItemBean itemBean, Channel channel) {
        // Only ad beans are reported. When a carousel ad material is present, its ad id and pid
        // replace the bean's. A null channel is reported with an empty channel id.
        if (itemBean.isAd()) {
            String adId = itemBean.getAdId();
            String pid = itemBean.getPid();
            AdMaterial adMaterial = itemBean.getCarouselAdvContent();
            if (adMaterial != null) {
                adId = adMaterial.getAdId();
                pid = adMaterial.getPid();
            }
            ChannelItemRenderUtil.reportAdClick(itemBean.getAsync_click(), itemBean.getLink(), adId, pid, InfoFlowManager.getPicShowType(itemBean),
                    channel != null ? channel.getId() : "");
        }
    }

    @Override
    public void pauseVideo() {
        if (videoHolder == null) {
            return;
        }
        // Hides the mask and the overlay while the video plays, then passes videoHolder to
        // itemCallback.onHolderAttached.
        videoHolder.videoMaskLayer.setVisibility(View.GONE);
        videoHolder.adLayerMedia.setVisibility(View.GONE);

        if (itemCallback != null) {
            itemCallback.onHolderAttached(videoHolder);
        }
    }

    @Override
    public void resumeVideo() {
        if (videoHolder == null) {
            return;
        }
        // The overlay comes back only in night mode, matching what applyTheme showed.
        if (night) {
            videoHolder.adLayerMedia.setVisibility(View.VISIBLE);
        } else {
            videoHolder.adLayerMedia.setVisibility(View.GONE);
        }
        videoHolder.videoMaskLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public MediaPlayerFrameLayout getPlayerLayout() {
        // Returns null before any holder is bound.
        return itemHolder != null ? ((BigImgAdVideoViewHolder) itemHolder).playerLayout : null;
    }

    @Override
    public BaseChannelVideoViewHolder getVideoHolder() {
        return (BaseChannelVideoViewHolder) itemHolder;
    }

    /**
     * The recommendation tag and the ad label are exclusive: a valid tag hides advLabel, and
     * otherwise the tag layout is hidden and advLabel shows the hot icon. The source text is the
     * subscription's category name if present, else the bean's source, else empty.
     */
    private void bindInfo(final Context context, final BigImgAdVideoViewHolder holder, ChannelItemBean bean, final Channel channel, VideoInfo videoInfo) {
        bindCoverStyle(context, holder, bean, channel, videoInfo);
        RecomTag recomTag = ChannelItemRenderUtil.buildRecomTag(bean);
        boolean recomTagValid = ChannelItemRenderUtil.shouldShowTag(recomTag);
        if (recomTagValid) {
            ChannelItemRenderUtil.bindRecomTagView(recomTag, holder.layoutRecomReason, holder.imgRecomReasonIcon,
                    holder.textRecomReasonName);
            holder.advLabel.setVisibility(View.GONE);
        } else {
            holder.layoutRecomReason.setVisibility(View.GONE);
            ChannelItemRenderUtil.setHotLabelIcon(holder.advLabel, bean.getIcon());
        }
        ChannelItemRenderUtil.bindTitleText(itemContext, (Object) bean, (TextView) holder.channelLeftText);

        boolean hasSource = false;

        // Cleared first so a recycled view never keeps the previous row's source.
        holder.resourceDesc.setText("");

        // 第一优先级别为Subscribe.getCatename()
        if (bean.getSubscribe() != null && !TextUtils.isEmpty(bean.getSubscribe().getCatename())) {
            holder.resourceDesc.setText(bean.getSubscribe().getCatename());
            hasSource = true;
        }

        // 第二优先级别为Source
        if (!hasSource && !TextUtils.isEmpty(bean.getSource())) {
            holder.resourceDesc.setText(bean.getSource());
            hasSource = true;
        }
        LayoutUtils.setSubTextSize(holder.resourceDesc);

        // The time line is hidden when both a tag and a source are shown. Otherwise it appears
        // only for a non-empty formatted time on a type other than advert. For example, a valid
        // tag with no source on a news bean still shows the time.
        if (recomTagValid && hasSource) {
            holder.channelLeftMessage.setVisibility(View.GONE);
        } else {
            // 第三优先级别为更新时间，广告不展示
            String updateTime = NewsTimeFormat.formatUpdateTime(bean);
            String type = bean.getType();
            if (TextUtils.isEmpty(updateTime) || "advert".equals(type)) {
                holder.channelLeftMessage.setVisibility(View.GONE);
            } else {
                holder.channelLeftMessage.setVisibility(View.VISIBLE);
                holder.channelLeftMessage.setText(updateTime);
                LayoutUtils.setSubTextSize(holder.channelLeftMessage);
            }
        }
    }

    private void bindCoverStyle(Context context, BigImgAdVideoViewHolder holder, ChannelItemBean bean, Channel channel, VideoInfo videoInfo) {
        // The video_custom style shows the download card. Its thumbnail radii array holds 3dp in
        // the first four values and 0 in the last four.
        if (TextUtils.equals(bean.getViewFromStyle(), "video_custom")) {
            holder.playerLayout.setBackgroundResource(R.drawable.video_download_round_bg);
            float[] radii = new float[]{context.getResources().getDimension(R.dimen.dimen_3dp), context.getResources().getDimension(R.dimen.dimen_3dp), context.getResources()
                    .getDimension(R.dimen.dimen_3dp), context.getResources().getDimension(R.dimen.dimen_3dp), 0, 0, 0,
                    0};
            holder.thumbView.setRadius(radii);
            holder.adDownloadWrapper.setVisibility(View.VISIBLE);
            holder.adDesc.setText(bean.getAppSource());
            bindDownloadButton(context, holder.adButton, bean, channel, videoInfo);
        } else {
            // Every other style gets a uniform 3dp corner radius and hides the download card.
            holder.playerLayout.setBackgroundResource(R.drawable.video_round_bg);
            holder.thumbView.setRadius((int) context.getResources().getDimension(R.dimen.dimen_3dp));
            holder.adDownloadWrapper.setVisibility(View.GONE);
        }
    }

    private void bindDownloadButton(Context context, final ProgressButton progressButton, final ChannelItemBean bean, final Channel channel, final VideoInfo info) {
        // The button's normal text is set even when the link is missing and nothing else gets
        // wired.
        if (bean.getStyle() != null) {
            progressButton.setNormalState(bean.getStyle().getBtn());
        }
        Extension link = bean.getLink();
        if (link == null) {
            return;
        }
        // Only videoad_download and videoad_h5 links get a click action; any other type leaves the
        // button without a click listener.
        if (TextUtils.equals(bean.getLink().getType(), "videoad_download")) {
            //app下载链接
            final String appDownloadUrl = bean.getLink().getAppdownload();
            // The package name is used as the download id, with the download URL as the fallback
            // when the package name is empty.
            final String downloadId = DownloadFileUtils.defaultIfEmpty(bean.getLink().getPackage_name(), appDownloadUrl);
            // Parsed as (not http and not https) or not ending in .apk. For example, an https URL
            // ending in .zip makes the button unclickable, and no listener is registered.
            if (!URLUtil.isHttpUrl(appDownloadUrl) && !URLUtil.isHttpsUrl(appDownloadUrl) || !appDownloadUrl.endsWith(".apk")) {
                progressButton.setClickable(false);
            } else {
                final DownloadListener3 listener = new DownloadListener3() {

                    // Speed updates set the reported percent directly. Progress, start and failure
                    // instead redraw the button from DownloadFileUtils.
                    @Override
                    public void onDownloadSpeedUpdate(String downloadId, String requestId, String extra, long totalBytes, long loadedBytes, int percent, long speed) {
                        if (isDownloadTarget(progressButton, downloadId)) {
                            progressButton.setProgress(percent);
                        }
                    }

                    @Override
                    public void onDownloadProgress(String downloadId, String requestId, String extra, long totalBytes, long loadedBytes, int percent) {
                        refreshDownloadState(progressButton, downloadId);
                    }

                    @Override
                    public void onDownloadStarted(String downloadId, String requestId) {
                        refreshDownloadState(progressButton, downloadId);
                    }

                    @Override
                    public void onDownloadComplete(String downloadId, String requestId, String savePath, String fileName, long totalBytes) {
                        // On completion the button switches to the install_now text, provided it
                        // still shows this download.
                        if (isDownloadTarget(progressButton, downloadId) && progressButton.getContext() != null) {
                            progressButton.setFinishState(progressButton.getContext().getResources().getString(R.string.install_now));
                        }
                    }

                    @Override
                    public void onDownloadFailed(String downloadId, String requestId, String extra) {
                        refreshDownloadState(progressButton, downloadId);
                    }

                    @Override
                    public void onDownloadPaused(String downloadId, String requestId, String extra, long totalBytes, long loadedBytes, int percent) {
                        // A paused download shows the progress stored in DownloadTaskManager
                        // rather than the percent passed to the callback.
                        if (isDownloadTarget(progressButton, downloadId)) {
                            progressButton.setProgress(DownloadTaskManager.getInstance().getTaskProgress(downloadId));
                        }
                    }
                };

                // The listener is registered under the download id and is also handed to
                // DownloadParam on each start.
                AppDownloadManager.getInstance().addListener(downloadId, listener);
                DownloadFileUtils.updateButton(progressButton, bean.getStyle() != null ? bean.getStyle().getBtn() : null, downloadId);
                // The bean stored here is what isDownloadTarget compares against, so callbacks for
                // a different id leave the button alone.
                progressButton.setTag(bean);
                progressButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChannelItemRenderUtil.reportAdClick(bean.getAsync_click(), bean.getLink());
                        // States 0, 2, 3 and 4 start or restart the download with a network alert.
                        // State 1 pauses it and shows the resume_download text. Any other state
                        // only reports the click.
                        switch (progressButton.getCurrentState()) {
                            case 0:
                            case 2:
                            case 3:
                            case 4:
                                DownloadParam param = new DownloadParam(appDownloadUrl, bean.getLink());
                                param.setId(downloadId);
                                param.setShowType(bean.getAdvShowType());
                                param.setNeedNetAlert(true);
                                param.setDownloadTaskListener(listener);
                                AppDownloadManager.getInstance().downloadApp(context, param);
                                break;
                            case 1:
                                progressButton.setPauseState(context.getString(R.string.resume_download));
                                AppDownloadManager.getInstance().pauseDownload(downloadId);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

        } else if (TextUtils.equals(bean.getLink().getType(), "videoad_h5")) {
            progressButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // H5 ads open through openVideoAd using the link's URL and the VideoInfo built
                    // in bindViews.
                    ChannelItemRenderUtil.openVideoAd(context, bean, link.getUrl(), info, channel);
                }
            });
        }
    }

    private void refreshDownloadState(ProgressButton progressButton, String downloadId) {
        // Redraws the button from the download state only while the button's bean still owns this
        // download id.
        if (isDownloadTarget(progressButton, downloadId)) {
            DownloadFileUtils.updateButton(progressButton, null, downloadId);
        }
    }

    private boolean isDownloadTarget(ProgressButton progressButton, String downloadId) {
        // A missing tag or link means the button is not bound to any download.
        if (progressButton == null || progressButton.getTag() == null) {
            return false;
        }
        ChannelItemBean bean = (ChannelItemBean) progressButton.getTag();
        Extension link = bean.getLink();
        if (link == null) {
            return false;
        }
        // 下载任务id优先使用包名，否则使用下载链接
        return TextUtils.equals(downloadId, DownloadFileUtils.defaultIfEmpty(link.getPackage_name(), link.getAppdownload()));
    }
}

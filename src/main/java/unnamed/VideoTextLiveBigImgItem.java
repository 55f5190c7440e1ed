/*
 * Binds a big-image video live card, including replays: thumbnail, title, play count, a status and
 * start-time line, and the publisher name and avatar. The context captured at bind time in
 * itemContext is the one later used by click handlers and the share dialog, so bindViews must run
 * before any of them fire. Taps on the item or its mask layer open the live page as a web
 * extension, taps on the publisher open its subscription page, and the share icon opens a share
 * dialog whose negative action triggers a dislike.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.VideoTextLiveBigImgIemViewHolder;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

/**
 * 视频直播—直播回看 大图样式
 *
 */
public class VideoTextLiveBigImgItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    /**
     * Set on each bind from the item's context and read by showLiveTime, openExtension, the share
     * dialog and the subscription click; null until the first bind.
     */
    private Context itemContext;

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public VideoTextLiveBigImgIemViewHolder findHeaderLayout(View view) {
        return new VideoTextLiveBigImgIemViewHolder(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean bean = this.data.getData();
        if (bean == null) {
            return;
        }
        //直播回看 需要传递当前context给超链接跳转时使用
        itemContext = context;
        //缩略图
          ChannelItemRenderUtil.bindThumbnail(((VideoTextLiveBigImgIemViewHolder) holder).thumbImage, bean);

        //标题
        ((VideoTextLiveBigImgIemViewHolder) holder).titleText.setText(bean.getTitle());
        //播放次数
        ((VideoTextLiveBigImgIemViewHolder) holder).playTimesText.setText(bean.getStyle().getAttribute());

        // Must run after itemContext is assigned, because showLiveTime reads it.
        showLiveTime(bean, ((VideoTextLiveBigImgIemViewHolder) holder).flowDurationText);
        // 绑定点击事件(点击进入详情页,分享,不喜欢等)
        bindClickListeners(bean, position, (VideoTextLiveBigImgIemViewHolder) holder, channel);
    }

    /**
     * Builds a web extension carrying the channel id as referrer (empty with no channel), and
     * passes the link's page monitor strings, URL, channel and a not-an-ad flag in the bundle.
     */
    private void openExtension(ChannelItemBean bean, Channel channel) {
        Extension extension = new Extension();
        extension.setType("web");
        Bundle bundle = new Bundle();
        String statisticReferID = channel != null ? channel.getId() : "";
        extension.getPageStatisticBean().setRef(statisticReferID);
        bundle.putString("pagemonitoropen", bean.getLink().getPagemonitor_open());
        bundle.putString("pagemonitorclose", bean.getLink().getPagemonitor_close());
        bundle.putParcelable("extra.com.ifeng.news2.channel", channel);
        bundle.putBoolean("extra.com.ifeng.extra_url_isad", false);
        bundle.putString("URL", bean.getLink().getUrl());
        LinkRouter.openExtensionInChannelWithBundle(itemContext, extension, 1, null, bundle);
    }

    /**
     * Shows "status | time" when both texts exist, only the time when the status is empty, and
     * hides the view when the formatted start time is empty, whatever the status.
     */
    private void showLiveTime(ChannelItemBean bean, TextView flowDurationText) {
        //毫秒
        long time = bean.getLiveExt().getStartTimeMillis();
        String statusText = TextFormatUtils.getLiveStatusText(itemContext, bean.getType(), bean.getLiveExt());
        String timeText = DateUtil.formatLiveTime(itemContext,time);
        if(!TextUtils.isEmpty(timeText)){
            flowDurationText.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(statusText)){
                flowDurationText.setText(statusText + " | " + timeText);
            }else {
                flowDurationText.setText(timeText);
            }
        }else {
            flowDurationText.setVisibility(View.GONE);
        }
    }

    /**
     * Publisher bindings come first; the mask layer and the whole item get handlers that open the
     * same extension. Each listener captures the bean, position and holder of this bind.
     */
    private void bindClickListeners(final ChannelItemBean bean, final int position, final VideoTextLiveBigImgIemViewHolder holder, final Channel channel) {
        bindSubscribe(bean, holder, channel);

        holder.maskLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handler is wrapped in the NBSActionInstrumentation enter and exit calls,
                // with the listener's own work between them.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                openExtension(bean, channel);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openExtension(bean, channel);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 分享
        holder.videoShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                // The share dialog gets a one-image list holding the thumbnail URL.
                ArrayList<String> imageUrlList = new ArrayList<>();
                imageUrlList.add(bean.getThumbnail());

                ShareDialog2 shareDialog = new ShareDialog2(itemContext, new ShareHandler(itemContext),
                        bean.getLink().getWeburl(), bean.getTitle(), null, imageUrlList,
                        bean.getStaticId(), StatisticUtil.StatisticPageType.video, BaseShareUtil.ArticleType.video,
                        StatisticUtil.TagId.t27, channel, bean.getRecomToken(), bean.getSimId(), ShareParamFactory.getInstance().createShareParam(bean));
                shareDialog.setUninterestedEnabled(true);

                // Choosing the negative item runs a dislike for this position, triggered from the
                // item view and anchored and closed at the share icon, with the item data and the
                // channel callback.
                shareDialog.setNegativeListener(new ShareDialog2.NegativeItemListener() {

                    @Override
                    public void onNegativeItemClick() {
                        DislikeController.newBuilder(itemContext)
                                .setCallback(getCallback(channel))
                                .setPosition(position)
                                .setTriggerView(holder.itemView)
                                .setCloseView(holder.videoShareIcon)
                                .setAnchorView(holder.videoShareIcon)
                                .setChannel(channel)
                                .setItemData(data)
                                .dislike();

                    }
                });
                shareDialog.showShareDialog(itemContext);

                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * Missing subscription info leaves name and image URLs as empty strings, so a recycled row is
     * cleared rather than showing the previous publisher.
     */
    private void bindSubscribe(final ChannelItemBean bean, VideoTextLiveBigImgIemViewHolder holder, final Channel channel) {
        SubscribeBean subscribe = bean.getSubscribe();
        String logoUrl = "";//logo头像
        String subscribeName = "";
        String honorImgUrl ="";//荣誉头像
        String honorImgUrlNight = "";//荣誉头像
        if (subscribe != null) {
            logoUrl = subscribe.getLogo();
            subscribeName = subscribe.getCatename();
            honorImgUrl = subscribe.getHonorImg();
            honorImgUrlNight = subscribe.getHonorImgNight();
        }
        holder.txtVideoSource.setText(subscribeName);

        holder.userHeadLayout.setUrls(logoUrl,honorImgUrl,honorImgUrlNight);
        // One listener serves both the name and the avatar. It reads the subscription again at tap
        // time and only navigates when its category id is non-empty; that id becomes the extension
        // URL and the subscription type its type, with the page marked as opened from video.
        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                SubscribeBean subscribe = bean.getSubscribe();
                if (subscribe != null && !TextUtils.isEmpty(subscribe.getCateid())) {
                    String url = subscribe.getCateid();//订阅ID
                    String type = subscribe.getType();

                    Extension localExtension = new Extension();
                    localExtension.setUrl(url);
                    localExtension.setType(type);
                    Bundle localBundle = new Bundle();
                    localBundle.putString("ifeng.we.media.page_from", "video");
                    LinkRouter.openExtensionInChannelWithBundle(itemContext, localExtension, 0, channel, localBundle);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        holder.txtVideoSource.setOnClickListener(ocl);
        holder.userHeadLayout.setOnClickListener(ocl);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.video_text_live_bigimgvideo_item;
    }
}

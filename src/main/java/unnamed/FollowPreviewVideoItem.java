/*
 * Binds a followed-feed card with a preview video. bindViews decides whether the preview may
 * autoplay, sets up the player layout, and wires the play, full-screen, mask and row clicks. Play
 * detaches the holder and starts playback, while the other three clicks call jumpToDetail.
 * jumpToDetail fills the link's statistics bean and a Bundle of video extras, then opens the link.
 * currentVideoInfo keeps the last bound VideoInfo for pauseVideo. The handler is shared between
 * the setting tip in pauseVideo and the clear-out in resumeVideo.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.FollowPreviewVideoViewHolder;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class FollowPreviewVideoItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> implements VideoPlayerHost {

    /**
     * Set on every bind and read by pauseVideo for the setting tip; it is null before the first
     * bind.
     */
    private VideoInfo currentVideoInfo;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this item.
     */
    private Handler handler = new Handler();

    @Override
    public BaseChannelViewHolder createHolder(View convertView) {
        return findHeaderLayout(convertView);
    }

    public FollowPreviewVideoViewHolder findHeaderLayout(View convertView) {
        return new FollowPreviewVideoViewHolder(convertView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean unit = data.getData();
        if (unit == null) {
            return;
        }
        // Unlike the other cards, this bind does not write rnum; jumpToDetail resolves it when a
        // click happens.
        VideoInfo videoInfo = VideoUtils.buildVideoInfo(unit);
        // Playback is allowed only when all three hold: the view is "followbigimgpreview", the URL
        // is non-empty, and preview is "1". For example, preview "0" gives
        // "bigimgpreview_no_play". Style and phvideo are dereferenced here and at getPreviewlength
        // without checks, so the bean must carry both.
        if (!"followbigimgpreview".equals(unit.getStyle().getView())
            || TextUtils.isEmpty(videoInfo.getUrl())
            || !"1".equals(unit.getPhvideo().getPreview())) {
            videoInfo.setVideoType("bigimgpreview_no_play");
        } else {
            videoInfo.setVideoType("bigimgpreview");
        }

        ((FollowPreviewVideoViewHolder) itemHolder).playerLayout.setOriginVideoInfo(videoInfo);
        // Stored so that pauseVideo can pass this same info to the setting tip.
        currentVideoInfo = videoInfo;
        ((FollowPreviewVideoViewHolder) itemHolder).playerLayout.setMediaPlayerRenderHandlerCallback(this);
        ((FollowPreviewVideoViewHolder) itemHolder).playerLayout.setOnControllerListener(controllerListener);
        ((FollowPreviewVideoViewHolder) itemHolder).playerLayout.setOnStateChangedListener(stateListener);
        ((FollowPreviewVideoViewHolder) itemHolder).playerLayout.setPosition(position);
        // Resizes the player layout; on devices that report a special screen, the width is then
        // adapted to the margins as well.
        VideoUtils.adjustHeightByOrientation(((FollowPreviewVideoViewHolder) itemHolder).playerLayout, false);
        if (DeviceInfoUtils.hasSpecialScreen()) {
            LayoutUtils.adaptGroupWidthWithMargin(((FollowPreviewVideoViewHolder) itemHolder).playerLayout);
        }

        // The title here comes from the VideoInfo, not directly from the bean.
        ChannelItemRenderUtil.bindVideoTitle(context, videoInfo, ((FollowPreviewVideoViewHolder) itemHolder).titleText);
        int previewLength = unit.getPhvideo().getPreviewlength();
        // A preview length of 15 shows "15s"; zero or a negative value hides the label.
        if (previewLength > 0) {
            ((FollowPreviewVideoViewHolder) itemHolder).durationText.setVisibility(View.VISIBLE);
            ((FollowPreviewVideoViewHolder) itemHolder).durationText.setText(previewLength + "s");
        } else {
            ((FollowPreviewVideoViewHolder) itemHolder).durationText.setVisibility(View.GONE);
        }

        ((FollowPreviewVideoViewHolder) itemHolder).fullVersionLayout.setVisibility("1".equals(videoInfo.getShowFullIcon()) ? View.VISIBLE : View.GONE);
        ((FollowPreviewVideoViewHolder) itemHolder).immersionPlayText.setText(context.getString(R.string.video_play));
        ((FollowPreviewVideoViewHolder) itemHolder).immersionPlayImage.setImageResource(R.drawable.video_play_29);
        ((FollowPreviewVideoViewHolder) itemHolder).immersionLayout.setVisibility(VideoUtils.isPreviewAutoPlayOff(context, videoInfo.getVideoType()) ? View.VISIBLE : View.GONE);
        ((FollowPreviewVideoViewHolder) itemHolder).immersionPlayImage.setOnClickListener(view -> onPlayClick(videoInfo, view));
        ((FollowPreviewVideoViewHolder) itemHolder).immersionFullImage.setOnClickListener(view -> onShareClick(unit, view));
        ((FollowPreviewVideoViewHolder) itemHolder).videoMaskLayer.setOnClickListener(new View.OnClickListener() {
            // An anonymous class instead of a lambda, so the instrumentation calls can bracket the
            // jump.
            @Override
            public void onClick(View v) {
                // The exit call runs only if jumpToDetail returns normally.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                jumpToDetail(unit, position, channel);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ((FollowPreviewVideoViewHolder) itemHolder).itemView.setOnClickListener(view -> onItemClick(unit, view));
        // bindCard also binds the title click through bindTitle, after the row click set just
        // above.
        bindCard(unit);
        FollowButtonBinder.bindFollow(context, unit.getSubscribe(), ((FollowPreviewVideoViewHolder) itemHolder).cancelSubscribeButton,
            ((FollowPreviewVideoViewHolder) itemHolder).addSubscribeButton, ((FollowPreviewVideoViewHolder) itemHolder).deleteButton, itemView, position, this);
    }

    /**
     * Detaches the holder from the item callback before playback starts; pauseVideo attaches it
     * again.
     */
    private void onPlayClick(VideoInfo videoInfo, View view) {
        if (itemCallback != null) {
            itemCallback.onHolderDetached(itemHolder);
        }
        playVideo(this, videoInfo);
    }

    /**
     * The full-screen image, the mask and the row all open the same detail page.
     */
    private void onShareClick(ChannelItemBean unit, View view) {
        jumpToDetail(unit, position, channel);
    }

    private void onItemClick(ChannelItemBean unit, View view) {
        jumpToDetail(unit, position, channel);
    }

    /**
     * Mutates the bean's link extension and its statistics bean in place, so every value written
     * here stays on the bean. The bean must have a link, because the extension is dereferenced
     * without a check.
     */
    private void jumpToDetail(ChannelItemBean unit, int position, Channel channel) {
        Extension extension = unit.getLink();
        PageStatisticBean bean = extension.getPageStatisticBean();
        String documentId = unit.getDocumentId();
        Bundle bundle = new Bundle();
        // Show type, ref type, sim id, token and payload come from the bean; the tag is reset to
        // an empty string.
        bean.setShowtype(InfoFlowManager.getPicShowType(unit));
        bean.setReftype(ChannelItemRenderUtil.mapRemcommend(unit.getReftype()));
        bean.setSimid(unit.getSimId());
        bean.setRecomToken(unit.getRecomToken());
        bean.setPayload(unit.getPayload());
        bean.setTag("");
        // Resolves rnum in this order: an existing rnum, then the bean's statisticPosition, then
        // the adapter position. For example, an empty rnum with no statistic position at position
        // 4 gives "4".
        String rnum = unit.getLink().getPageStatisticBean().getRnum();
        if (TextUtils.isEmpty(rnum)) {
            String traceId = unit.getStatisticPosition();
            if (!TextUtils.isEmpty(traceId)) {
                rnum = unit.getStatisticPosition();
            } else {
                rnum = String.valueOf(position);
            }
        }
        bean.setRnum(rnum);
        // Copies the bean's phvideo onto the extension so the opened page receives it.
        extension.setPhVideo(unit.getPhvideo());
        SubscribeBean subscribeBean = unit.getSubscribe();
        // With a subscription, a non-empty cateid is URL-encoded and used both as src and as the
        // path extra. Without one, neither is set.
        if (subscribeBean != null) {
            String cateid = subscribeBean.getCateid();
            if (!TextUtils.isEmpty(cateid)) {
                cateid = UrlEncoder.encodeSafe(cateid);
            }
            bean.setSrc(cateid);
            bundle.putString("extra.com.ifeng.news2.video.path", cateid);
        }

        // The subscription is put into the bundle even when it is null.
        bundle.putSerializable("extra.com.ifeng.news2.video.subscribe", subscribeBean);
        bundle.putSerializable("extra.com.ifeng.news2.video.videofull", unit.getVideofull());
        bundle.putSerializable("extra.com.ifeng.news2.video.static_id", unit.getStaticId());
        bundle.putSerializable("extra.com.ifeng.news2.video.weburl", extension.getWeburl());
        // This extra uses the raw adapter position, not the rnum resolved above. A resolved rnum
        // of "7" can therefore travel alongside an extra of "3".
        bundle.putString("extra.com.ifeng.news2.video.rnum", position + "");
        bundle.putString("extra.com.ifeng.news2.video.type", StatisticUtil.StatisticPageType.video.toString());
        // Reads the channel id, so channel must be non-null here.
        bean.setRef(channel.getId());
        extension.setTitle(unit.getTitle());
        extension.setThumbnail(unit.getThumbnail());
        extension.setmCommentURL(unit.getCommentsUrl());
        extension.setDirectToComment(false);
        extension.setCommentsAll(unit.getCommentsall());
        // openType "2" switches the extension type to "videoimmersion"; any other value writes the
        // existing type back unchanged.
        if ("2".equals(extension.getOpenType())) {
            extension.setType("videoimmersion");
        } else {
            extension.setType(extension.getType());
        }
        // Opens the link first, then tags the title with the document id read at the start of this
        // method.
        LinkRouter.openExtensionInChannelWithBundle(context, extension, 1, channel, bundle);
        ChannelItemRenderUtil.setClickTag(((FollowPreviewVideoViewHolder) itemHolder).titleText, documentId);
    }

    /**
     * Binds the author head, the cover thumbnail, the footer counts and the title click, in that
     * order.
     */
    private void bindCard(ChannelItemBean unit) {
        ChannelItemRenderUtil.bindUserHead(context, ((FollowPreviewVideoViewHolder) itemHolder).headerView,
            ((FollowPreviewVideoViewHolder) itemHolder).wemediaName, ((FollowPreviewVideoViewHolder) itemHolder).wemediaIntro, unit, channel,
            ((FollowPreviewVideoViewHolder) itemHolder).wemediaTag, null, -1, true);
        // The thumb view is hidden when the URL is empty. Otherwise it is shown, tinted for night
        // mode, and then loaded.
        String imgUrl = unit.getThumbnail();
        if (TextUtils.isEmpty(imgUrl)) {
            ((FollowPreviewVideoViewHolder) itemHolder).thumb.setVisibility(View.GONE);
        } else {
            ((FollowPreviewVideoViewHolder) itemHolder).thumb.setVisibility(View.VISIBLE);
            ChannelItemRenderUtil.applyNightTint(context, ((FollowPreviewVideoViewHolder) itemHolder).thumb);
            ((FollowPreviewVideoViewHolder) itemHolder).thumb.setImageUrl(imgUrl);
        }
        ChannelItemRenderUtil.bindFooterCounts(unit, ((FollowPreviewVideoViewHolder) itemHolder).timeCommentLayout,
            ((FollowPreviewVideoViewHolder) itemHolder).timeText, ((FollowPreviewVideoViewHolder) itemHolder).commentText);
        // The title click is bound last.
        ChannelItemRenderUtil.bindTitle(context, unit, ((FollowPreviewVideoViewHolder) itemHolder).titleText, channel, itemView, statisticPosition);
    }

    /**
     * Hides the mask, shows the setting tip using the shared handler and the last bound VideoInfo,
     * then reattaches the holder.
     */
    @Override
    public void pauseVideo() {
        if (itemHolder == null) {
            return;
        }
        ((FollowPreviewVideoViewHolder) itemHolder).videoMaskLayer.setVisibility(View.GONE);
        ChannelItemRenderUtil.showVideoSettingTip(context, handler, currentVideoInfo, ((FollowPreviewVideoViewHolder) itemHolder).settingTipText);
        if (itemCallback != null) {
            itemCallback.onHolderAttached(itemHolder);
        }
    }

    /**
     * Does nothing when no holder is bound.
     */
    @Override
    public void resumeVideo() {
        if (itemHolder == null) {
            return;
        }
        // Passing null removes every pending callback and message on this handler, including any
        // the tip helper posted, before the tip view is hidden.
        handler.removeCallbacksAndMessages(null);
        ((FollowPreviewVideoViewHolder) itemHolder).settingTipText.setVisibility(View.GONE);
        ((FollowPreviewVideoViewHolder) itemHolder).videoMaskLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public MediaPlayerFrameLayout getPlayerLayout() {
        // Returns null while no holder is bound.
        return itemHolder != null ? ((FollowPreviewVideoViewHolder) itemHolder).playerLayout : null;
    }

    @Override
    public BaseChannelVideoViewHolder getVideoHolder() {
        // An unchecked cast: a null holder passes through as null.
        return (BaseChannelVideoViewHolder) itemHolder;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.follow_preview_video_card;
    }
}

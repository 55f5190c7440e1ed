/*
 * Renders one channel item as a big-image video card with an inline player, and sends taps either
 * to in-list playback or to a detail page. bindViews caches the context and holder in fields and
 * builds a VideoInfo whose video type decides later tap behaviour. It then registers this object
 * as the player's host and fills the title, duration, source, comment count, time, navigation and
 * header views. onPlayClicked reads that stored type, while openDetail stops media, writes page
 * statistics onto the item's link and opens it with the cached context. pauseVideo and resumeVideo
 * only toggle the mask over the player and do nothing until bindViews has stored a holder.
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
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.BigImgTvVideoViewHolder;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.search.SearchActivity;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SquareBigImgTvRenderHandler extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> implements VideoPlayerHost {

    /**
     * Holder from the latest bindViews call; it stays null until the first bind, which pauseVideo
     * and resumeVideo check before touching any view.
     */
    private BigImgTvVideoViewHolder boundHolder;
    /**
     * Context cached at bind time; openDetail uses it both for the search-screen check and as the
     * context passed to the router.
     */
    private Context boundContext;

    /**
     * Wraps the inflated item view in the big-image video holder; createHolder returns this, which
     * is what lets bindViews cast viewHolder to BigImgTvVideoViewHolder.
     */
    public BigImgTvVideoViewHolder findHeaderLayout(final View itemView) {
        return new BigImgTvVideoViewHolder(itemView);
    }

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    @Override
    protected void bindViews() {
        // Invalid data or a null item leaves the holder as it was, with no fields cached and no
        // listeners set.
        if (isDataInvalid()) {
            return;
        }
        final ChannelItemBean item = data.getData();
        if (item == null) {
            return;
        }
        this.boundContext = context;
        this.boundHolder = (BigImgTvVideoViewHolder) viewHolder;

        ChannelItemRenderUtil.bindTopLabel(context, item, statisticPosition, channel, boundHolder.topLabelLayout, boundHolder.topLabelIcon, boundHolder.topLabelArrow, boundHolder.topLabelTitle);
        ChannelItemRenderUtil.bindSummary(context, item, statisticPosition, channel, boundHolder.summaryOrUpCommentLayout, boundHolder.summaryOrCommentLayout, boundHolder.summaryOrCommentText, boundHolder.upCommentLayout, boundHolder.upCommentContent, boundHolder.upCommentAvatar);

        // 绑定播放器
        final VideoInfo info = VideoUtils.buildVideoInfo(item);
        // The play type needs both the video payload's current-play value "1" and a non-empty URL;
        // for example current play "1" with an empty URL gets the not-play type, so a mask tap
        // later opens the detail page instead of playing.
        if(item.getPhvideo() != null && "1".equals(item.getPhvideo().getCurrentPlay())
                && !TextUtils.isEmpty(info.getUrl())) {
            info.setVideoType("video_big_img_play_cool_boot");
        } else {
            info.setVideoType("video_big_img_not_play");
        }

        // The player gets the built info and this handler as its render callback, which is how
        // pauseVideo and resumeVideo get called; the controller and state listeners come from the
        // base class.
        boundHolder.playerLayout.setOriginVideoInfo(info);
        boundHolder.playerLayout.setMediaPlayerRenderHandlerCallback(this);
        boundHolder.playerLayout.setOnControllerListener(controllerListener);
        boundHolder.playerLayout.setOnStateChangedListener(stateListener);
        boundHolder.playerLayout.setPosition(position);
        boundHolder.playerLayout.setIsVideoList(true);

        // Width is adapted with margins only on special screens; other screens keep the layout's
        // own width.
        if (DeviceInfoUtils.hasSpecialScreen()) {
            LayoutUtils.adaptGroupWidthWithMargin(boundHolder.playerLayout);
        }

        // 绑定标题
        boundHolder.leftText.setText(info.getTitle());
        LayoutUtils.setTitleTextSize(boundHolder.leftText);
        // 视频时长
        final String videoLength = ChannelItemRenderUtil.formatCountText(item.getPhvideo().getLength());
        // The duration label shows only when the formatted length is non-empty and is otherwise
        // set GONE, so a reused holder shows no earlier duration.
        if (!TextUtils.isEmpty(videoLength)) {
            boundHolder.flowDuration.setVisibility(View.VISIBLE);
            boundHolder.flowDuration.setText(videoLength);
            LayoutUtils.setTagTextSize(boundHolder.flowDuration);
        } else {
            boundHolder.flowDuration.setVisibility(View.GONE);
        }

        // Mask taps go to onPlayClicked with the info and item captured in this bind, so the video
        // type chosen above decides the result.
        boundHolder.videoMaskLayer.setOnClickListener((view) -> onPlayClicked(info, item, view));

        // A tap on the whole card opens the detail page without jumping to comments; the enter and
        // exit calls bracket the handler for click instrumentation.
        boundHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openDetail(item, position, channel, false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // A comment-count tap opens the same detail with directToComment true, and openDetail only
        // forwards that flag for phvideo links.
        boundHolder.leftComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openDetail(item, position, channel, true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 绑定各种信息
        bindHolderInfo(boundHolder, item);

        // Item 监听
        ChannelItemRenderUtil.bindDislikeButton(getCallback(channel), boundHolder.itemView, item, context, position, channel);

        // 设置发布源信息
        ChannelItemRenderUtil.bindUserHeader(context, item, boundHolder.itemHeader, channel, statisticPosition);
        ChannelItemRenderUtil.bindColumnLabel(context, item, boundHolder.squareItemHeader, channel, statisticPosition);

        // Runs after the header and column label bindings; it only changes the navigation row's
        // own views.
        bindNavigation(context, boundHolder, item);

        LayoutUtils.setSubTextSize(boundHolder.resourceDesc);

    }

    /**
     * A not-play item always opens the detail page. Otherwise a media callback means inline
     * playback through playVideo with this host, a missing media callback with an item callback
     * notifies that callback that the holder detached, and with neither callback the detail page
     * opens.
     */
    private void onPlayClicked(VideoInfo info, ChannelItemBean bean, View view) {
        if ("video_big_img_not_play".equals(info.getVideoType())) {
            openDetail(bean, position, channel, false);
        } else {
            if (mediaCallback != null) {
                playVideo(this, info);
            } else if (itemCallback != null) {
                itemCallback.onHolderDetached(viewHolder);
            } else {
                openDetail(bean, position, channel, false);
            }
        }
    }

    /**
     * The row hides when both title and icon are empty; otherwise each part is shown or hidden on
     * its own, so a title with no icon gives a visible row, a visible title and a GONE icon.
     */
    private void bindNavigation(final Context context, final BigImgTvVideoViewHolder holder, final ChannelItemBean item) {
        if(TextUtils.isEmpty(item.getNavigationTitle()) && TextUtils.isEmpty(item.getNavigationIcon())) {
            holder.navigationLayout.setVisibility(View.GONE);
        } else {
            holder.navigationLayout.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(item.getNavigationTitle())) {
                holder.navigationTitle.setVisibility(View.GONE);
            } else {
                holder.navigationTitle.setVisibility(View.VISIBLE);
                holder.navigationTitle.setText(item.getNavigationTitle());
            }
            if(TextUtils.isEmpty(item.getNavigationIcon())) {
                holder.navigationIcon.setVisibility(View.GONE);
            } else {
                // The night tint is applied before the image URL is set on the icon.
                ChannelItemRenderUtil.applyNightTint(context, holder.navigationIcon);
                holder.navigationIcon.setVisibility(View.VISIBLE);
                holder.navigationIcon.setImageUrl(item.getNavigationIcon());
            }
        }
    }

    /**
     * 进入视频详情页面
     *
     * @param item ItemBean
     */
    private void openDetail(final ChannelItemBean item, final int position, final Channel channel, boolean directToComment) {

        // The stop notice and stopMedia run even when the item has no link and nothing is opened.
        if (itemCallback != null) {
            itemCallback.onScrollStopped();
        }

        stopMedia();

        final Extension extension = item.getLink();
        final String documentId = item.getDocumentId();
        if (extension == null) {
            return;
        }

        // Statistics are written into the link's own PageStatisticBean, so they travel with the
        // extension handed to the router below.
        PageStatisticBean bean = extension.getPageStatisticBean();
        bean.setShowtype(InfoFlowManager.getPicShowType(item));
        bean.setReftype(ChannelItemRenderUtil.mapRemcommend(item.getReftype()));
        bean.setSimid(item.getSimId());
        bean.setRecomToken(item.getRecomToken());
        bean.setPayload(item.getPayload());
        bean.setTag(item.getStatisticTag());

        Bundle bundle = new Bundle();
        //设置rnum值
        String rnum = item.getLink().getPageStatisticBean().getRnum();
        if(TextUtils.isEmpty(rnum)){
            if(!TextUtils.isEmpty(item.getStatisticPosition())){
                rnum = item.getStatisticPosition();
            } else {
                rnum = String.valueOf(position);
            }
        }
        bean.setRnum(rnum);

        // Short-video links get this item set as their playing video item; phvideo links instead
        // copy video, title, thumbnail, comments URL and the comment flag onto the extension and
        // put the static id into the bundle.
        if (TextUtils.equals(extension.getType(), "videoshortimg")) {// 视频类型
            extension.replacePlayingVideoItem(item);
        } else if ("phvideo".equals(extension.getType())) {

            final SubscribeBean sb = item.getSubscribe();
            if (sb != null) {
                String srcStr = sb.getCateid();
                // The category id is URL-encoded only when non-empty; a null or empty value is
                // stored as it is.
                bean.setSrc(!TextUtils.isEmpty(srcStr) ? UrlEncoder.encodeSafe(srcStr) : srcStr);
            }

            // Ref is overwritten only when the cached context is the search screen: the channel id
            // when a channel is known, otherwise the search-video special page id.
            if (boundContext instanceof SearchActivity) {
                if (channel != null) {
                    bean.setRef(channel.getId());
                } else {
                    bean.setRef(StatisticUtil.SpecialPageId.srh_v.toString());
                }
            }
            extension.setPhVideo(item.getPhvideo());
            extension.setTitle(item.getTitle());
            extension.setThumbnail(item.getThumbnail());
            extension.setmCommentURL(item.getCommentsUrl());
            extension.setDirectToComment(directToComment);
            bundle.putSerializable("extra.com.ifeng.news2.video.static_id", item.getStaticId());
        }
        // The item title fills in for any link type whose extension still has no title.
        if (TextUtils.isEmpty(extension.getTitle())) {
            extension.setTitle(item.getTitle());
        }
        // The bundle is empty unless the phvideo branch added the static id.
        LinkRouter.openExtensionInChannelWithBundle(boundContext, extension, 1, channel, bundle);
        // The title is tagged with the document id after routing, which is also why documentId is
        // read before the null-link return.
        ChannelItemRenderUtil.setClickTag(boundHolder.leftText, documentId);
    }

    @Override
    public void pauseVideo() {
        if (boundHolder == null) {
            return;
        }
        // Hiding the mask exposes the player, and the item callback is then told the holder is
        // attached.
        boundHolder.videoMaskLayer.setVisibility(View.GONE);
        if (itemCallback != null) {
            itemCallback.onHolderAttached(boundHolder);
        }
    }

    @Override
    public void resumeVideo() {
        if (boundHolder == null) {
            return;
        }
        // Showing the mask again routes the next tap back through onPlayClicked.
        boundHolder.videoMaskLayer.setVisibility(View.VISIBLE);
    }

    /**
     * 设置各种信息
     */
    private void bindHolderInfo(BigImgTvVideoViewHolder holder, ChannelItemBean item){
        // 加载图片
        ChannelItemRenderUtil.bindThumbnail(holder.thumbImage, item);

        // 推荐理由
        final RecomTag recomTag = ChannelItemRenderUtil.buildRecomTag((Object) item);
        final boolean isRecomTagShow = ChannelItemRenderUtil.shouldShowTag(recomTag);
        if (isRecomTagShow) {
            ChannelItemRenderUtil.bindRecomTagView(recomTag, holder.recomReasonLayout, holder.recomReasonIcon, holder.recomReasonName);
        } else {
            holder.recomReasonLayout.setVisibility(View.GONE);
        }

        // 标题
        ChannelItemRenderUtil.bindTitleText(boundContext, (Object) item, (TextView) holder.leftText);

        // Cleared first so an item with neither a subscription name nor a source shows an empty
        // label instead of a reused value.
        holder.resourceDesc.setText("");

        // （订阅）来源
        boolean isSourceShow = false;
        String sourceText = null;
        // The subscription category name wins over the item source; the assignment inside the
        // condition keeps the name for the setText call.
        if (item.getSubscribe() != null && !TextUtils.isEmpty(sourceText = item.getSubscribe().getCatename())) {
            isSourceShow = true;
            holder.resourceDesc.setText(sourceText);
        }

        // 媒体
        if (!isSourceShow && !TextUtils.isEmpty(item.getSource())) {
            isSourceShow = true;
            holder.resourceDesc.setText(item.getSource());
        }

        LayoutUtils.setSubTextSize(holder.resourceDesc);

        //评论数
        final boolean isCommentShow = ChannelItemRenderUtil.bindCommentCount(holder.leftComment, item.getShowCommentsall());

        // Reason, source and comment count all shown means no time line, and the method returns
        // before sizing it. Any other mix shows the time only when it is non-empty and the type is
        // not "advert"; for example reason and source with no comments show the time if there is
        // one.
        if (isRecomTagShow && isSourceShow && isCommentShow) { // 前两项、评论都有，不显示其它数据
            holder.leftMessage.setVisibility(View.GONE);
            return;
        } else { // 其它项
            String time = NewsTimeFormat.formatUpdateTime(item);
            String type = item.getType();
            if (!TextUtils.isEmpty(time) && !"advert".equals(type)) {
                holder.leftMessage.setVisibility(View.VISIBLE);
                holder.leftMessage.setText(time);
            } else {
                holder.leftMessage.setVisibility(View.GONE);
            }
        }
        // Reached only on the else path, so the time line is sized only when it may be visible.
        LayoutUtils.setSubTextSize(holder.leftMessage);
    }

    @Override
    protected void onRefreshByFollow() {
        // After a follow change only the user header is re-bound from the current data.
        ChannelItemRenderUtil.bindUserHeader(context, data.getData(), ((BigImgTvVideoViewHolder) viewHolder).itemHeader, channel, statisticPosition);
    }

    @Override
    public MediaPlayerFrameLayout getPlayerLayout() {
        // Null before a holder exists, so callers must handle a missing player.
        if(viewHolder != null) {
            return ((BigImgTvVideoViewHolder) viewHolder).playerLayout;
        }
        return null;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.video_square_tv_big_img_item;
    }

    @Override
    public BaseChannelVideoViewHolder getVideoHolder() {
        // The cast relies on createHolder having produced a video holder for this handler.
        return (BaseChannelVideoViewHolder) viewHolder;
    }
}

/*
 * Binds a large video card with author header, time, summary, series tags, navigation strip and
 * VIP icon, and decides what a tap on its cover does. bindViews stores the page context and the
 * typed holder in fields that openDetail, bindImage, pauseVideo and resumeVideo read later, so
 * these depend on a prior bind. The video type chosen at bind time decides whether a cover tap
 * plays inline or opens the detail page. openDetail fills the link's page statistics, adds
 * type-specific extras through fillExtension and a Bundle, and opens the link through LinkRouter.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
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
import com.tortemex.news2.channel.holder.FollowBigImgTvVideoViewHolder;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.search.SearchActivity;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 电视资讯大图视频item
 */
public class BigImgTvVideoItem2  extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> implements VideoPlayerHost  {
    /**
     * Passed to adjustHeightByOrientation when sizing the player; starts true and is protected, so
     * subclasses can change it.
     */
    protected boolean autoPlay=true;
    /**
     * Typed copy of itemHolder set in bindViews; pauseVideo, resumeVideo and openDetail read this
     * field rather than casting itemHolder.
     */
    private FollowBigImgTvVideoViewHolder holder;
    /**
     * Context cached at bind time; openDetail routes with it and checks it for SearchActivity, and
     * bindImage tints with it.
     */
    private Context pageContext;

    @Override
    public BaseChannelViewHolder createHolder(View parent) {
        return findHeaderLayout(parent);
    }

    public FollowBigImgTvVideoViewHolder findHeaderLayout(View parent) {
        return new FollowBigImgTvVideoViewHolder(parent);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        // An empty wrapper returns before the fields below are updated, so holder and pageContext
        // keep their earlier values.
        ChannelItemBean item = this.data.getData();
        if(null==item) return;
        pageContext=this.context;
        holder= (FollowBigImgTvVideoViewHolder) itemHolder;
        VideoInfo videoInfo=VideoUtils.buildVideoInfo(item);
        // Counts as playable only when phvideo exists, its current-play flag is "1" and the built
        // URL is non-empty. With a flag of "0" and a valid URL, the type becomes not-play and a
        // cover tap opens the detail page instead.
        if(item.getPhvideo() != null && "1".equals(item.getPhvideo().getCurrentPlay()) && !TextUtils.isEmpty(videoInfo.getUrl())){
            videoInfo.setVideoType("video_big_img_play_cool_boot");
        }else{
            videoInfo.setVideoType("video_big_img_not_play");
        }
        holder.playerLayout.setOriginVideoInfo(videoInfo);
        holder.playerLayout.setMediaPlayerRenderHandlerCallback(this);
        holder.playerLayout.setOnControllerListener(controllerListener);
        holder.playerLayout.setOnStateChangedListener(stateListener);
        holder.playerLayout.setPosition(position);

        VideoUtils.adjustHeightByOrientation(holder.playerLayout,autoPlay);
        // On devices reported as having a special screen, the player width is adapted to its
        // margins after the height is set.
        if (DeviceInfoUtils.hasSpecialScreen()) {
            LayoutUtils.adaptGroupWidthWithMargin(holder.playerLayout);
        }
        ChannelItemRenderUtil.applyNightTint(((FollowBigImgTvVideoViewHolder) itemHolder).thumbImage);
        holder.thumbImage.setImageUrl(videoInfo.getThumbnail());
        // The title comes from the video info and is parsed as HTML, so markup in it is rendered,
        // not shown as text.
        holder.leftText.setText(Html.fromHtml(videoInfo.getTitle()));
        LayoutUtils.setTitleTextSize(holder.leftText);
        // An empty formatted duration hides the duration badge; otherwise the badge shows the text
        // at tag size.
        String duration = ChannelItemRenderUtil.formatCountText(item.getPhvideo().getLength());
        if (!TextUtils.isEmpty(duration)) {
            ((FollowBigImgTvVideoViewHolder) itemHolder).flowDuration.setVisibility(View.VISIBLE);
            ((FollowBigImgTvVideoViewHolder) itemHolder).flowDuration.setText(duration);
            LayoutUtils.setTagTextSize(((FollowBigImgTvVideoViewHolder) itemHolder).flowDuration);
        } else {
            ((FollowBigImgTvVideoViewHolder) itemHolder).flowDuration.setVisibility(View.GONE);
        }
        ((FollowBigImgTvVideoViewHolder) itemHolder).videoMaskLayer.setOnClickListener(new View.OnClickListener() {
            // Not-play items open the detail page. Otherwise a set mediaCallback plays inline and
            // returns at once. Without it, a set itemCallback only gets the holder detached, and
            // the detail page opens only when itemCallback is null.
            @Override
            public void onClick(View v) {
                // Each branch reaches exactly one exit call, including the early return after
                // inline playback, so enter and exit stay paired.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if("video_big_img_not_play".equals(videoInfo.getVideoType())){
                    openDetail(item ,position,channel,false);
                }else {
                    if (mediaCallback != null) {
                        playVideo(BigImgTvVideoItem2.this, videoInfo);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    if (null != itemCallback) {
                        itemCallback.onHolderDetached(itemHolder);
                    }else {
                        openDetail(item ,position,channel,false);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // A tap on the card body opens the detail page whatever the video type.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openDetail(item ,position,channel,false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ChannelItemRenderUtil.bindTopLabel(context, item, statisticPosition, channel, ((FollowBigImgTvVideoViewHolder) itemHolder).topLabelLayout, ((FollowBigImgTvVideoViewHolder) itemHolder).topLabelIcon, ((FollowBigImgTvVideoViewHolder) itemHolder).topLabelArrow, ((FollowBigImgTvVideoViewHolder) itemHolder).topLabelTitle);
        ChannelItemRenderUtil.bindUserHead(context, ((FollowBigImgTvVideoViewHolder) itemHolder).userHeadLayout, ((FollowBigImgTvVideoViewHolder) itemHolder).userNickName, ((FollowBigImgTvVideoViewHolder) itemHolder).introductionText, item, channel, ((FollowBigImgTvVideoViewHolder) itemHolder).originalText, ((FollowBigImgTvVideoViewHolder) itemHolder).weMediaTag, -1, true);
        ChannelItemRenderUtil.bindTimeOnly(((FollowBigImgTvVideoViewHolder) itemHolder).timeText, item);
        // Runs after the thumbnail load above and replaces it with the item's own thumbnail, or
        // with the default drawable when that is empty.
        bindImage((FollowBigImgTvVideoViewHolder) itemHolder, item);
        SubscribeTextBinder.bindSubscribe(context, item, ((FollowBigImgTvVideoViewHolder) itemHolder).followButton, ((FollowBigImgTvVideoViewHolder) itemHolder).deleteButton, itemView, statisticPosition, position, this);
        bindNavigation(context, (FollowBigImgTvVideoViewHolder) itemHolder, item);
        ChannelItemRenderUtil.bindVideoSeries(context, ((FollowBigImgTvVideoViewHolder) itemHolder).topSeriesLayout, ((FollowBigImgTvVideoViewHolder) itemHolder).seriesTagContainer, ((FollowBigImgTvVideoViewHolder) itemHolder).seriesTagImage, ((FollowBigImgTvVideoViewHolder) itemHolder).seriesTagText, ((FollowBigImgTvVideoViewHolder) itemHolder).seriesTitle, item, "" + position, channel);
        ChannelItemRenderUtil.bindSeriesTag(context, ((FollowBigImgTvVideoViewHolder) itemHolder).seriesImage, ((FollowBigImgTvVideoViewHolder) itemHolder).seriesTitleText,((FollowBigImgTvVideoViewHolder) itemHolder).seriesTagLayout, item.getSeriesTag(), 1);
        ChannelItemRenderUtil.bindSummary(context,item,statisticPosition,channel,((FollowBigImgTvVideoViewHolder) itemHolder).summaryCommentLayout,((FollowBigImgTvVideoViewHolder) itemHolder).summaryOrCommentLayout,((FollowBigImgTvVideoViewHolder) itemHolder).summaryOrCommentText,((FollowBigImgTvVideoViewHolder) itemHolder).upCommentLayout,((FollowBigImgTvVideoViewHolder) itemHolder).upCommentContent,((FollowBigImgTvVideoViewHolder) itemHolder).upCommentAvatar);
        ChannelItemRenderUtil.bindVipShadowIcon(context, ((FollowBigImgTvVideoViewHolder) itemHolder).vipLayout, ((FollowBigImgTvVideoViewHolder) itemHolder).vipLabelImage, item.getStyle().getRightsIcon());
    }

    /**
     * Hides the whole strip when title and icon are both empty; otherwise shows it and shows each
     * part only if it is non-empty. For example, a title "X" with no icon shows the strip and
     * title and hides the icon.
     */
    protected void bindNavigation(Context context, FollowBigImgTvVideoViewHolder itemHolder, ChannelItemBean item){
        if(TextUtils.isEmpty(item.getNavigationTitle()) && TextUtils.isEmpty(item.getNavigationIcon())){
            itemHolder.navigationLayout.setVisibility(View.GONE);
        }else{
            itemHolder.navigationLayout.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(item.getNavigationTitle())){
                itemHolder.navigationTitle.setVisibility(View.GONE);
            }else{
                itemHolder.navigationTitle.setVisibility(View.VISIBLE);
                itemHolder.navigationTitle.setText(item.getNavigationTitle());
            }
            if(TextUtils.isEmpty(item.getNavigationIcon())){
                itemHolder.navigationIcon.setVisibility(View.GONE);
            }else{
                ChannelItemRenderUtil.applyNightTint(context,itemHolder.navigationIcon);
                itemHolder.navigationIcon.setVisibility(View.VISIBLE);
                itemHolder.navigationIcon.setImageUrl(item.getNavigationIcon());
            }
        }
    }

    /**
     * Notifies itemCallback and stops media before reading the link, so both happen even when a
     * null link ends the method early.
     */
    protected void openDetail(ChannelItemBean item , int position,Channel channel,boolean autoComment){
        if(null!=itemCallback){
            itemCallback.onScrollStopped();
        }
        stopMedia();
        String docId = item.getDocumentId();
        Extension link = item.getLink();
        if (link == null) {
            return;
        }
        PageStatisticBean pageStatisticBean = link.getPageStatisticBean();
        pageStatisticBean.setShowtype(InfoFlowManager.getPicShowType(item));
        pageStatisticBean.setReftype(ChannelItemRenderUtil.mapRemcommend(item.getReftype()));
        pageStatisticBean.setSimid(item.getSimId());
        pageStatisticBean.setRecomToken(item.getRecomToken());
        pageStatisticBean.setPayload(item.getPayload());
        pageStatisticBean.setTag(item.getStatisticTag());
        // Keeps an existing rnum; if it is empty, the item's statistic position is used, and if
        // that is also empty, the adapter position. For example, empty values at position 5 give
        // "5".
        String rnum = item.getLink().getPageStatisticBean().getRnum();
        if (TextUtils.isEmpty(rnum)) {
            if(!TextUtils.isEmpty(item.getStatisticPosition())){
                rnum = item.getStatisticPosition();
            }else{
                rnum = String.valueOf(position);
            }
        }
        pageStatisticBean.setRnum(rnum);
        Bundle args = new Bundle();
        SubscribeBean subscribe = item.getSubscribe();
        // "videoshortimg" only swaps in the playing item. "phvideo", "videoimmersion" and
        // "videoSeries" run fillExtension and add a static id; phvideo also sets ref from the
        // channel or the search page id when opened from SearchActivity. Only videoimmersion adds
        // full-video, subscribe, web URL, rnum and page-type extras. Other types get no extras.
        if (TextUtils.equals(link.getType(), "videoshortimg")) {
            link.replacePlayingVideoItem(item);
        } else if ("phvideo".equals(link.getType())) {
            fillExtension(link, item,autoComment, pageStatisticBean);
            if (pageContext instanceof SearchActivity){
                if(channel!=null){
                    pageStatisticBean.setRef(channel.getId());
                }else {
                    pageStatisticBean.setRef(StatisticUtil.SpecialPageId.srh_v.toString());
                }
            }
            args.putSerializable("extra.com.ifeng.news2.video.static_id", item.getStaticId());
        } else if ("videoimmersion".equals(link.getType())) {
            fillExtension(link, item,autoComment, pageStatisticBean);
            args.putSerializable("extra.com.ifeng.news2.video.videofull", item.getVideofull());
            args.putSerializable("extra.com.ifeng.news2.video.subscribe", item.getSubscribe());
            args.putSerializable("extra.com.ifeng.news2.video.static_id", item.getStaticId());
            args.putSerializable("extra.com.ifeng.news2.video.weburl", link.getWeburl());
            args.putString("extra.com.ifeng.news2.video.rnum", "" + position);
            args.putString("extra.com.ifeng.news2.video.type", StatisticUtil.StatisticPageType.video.toString());
        } else if ("videoSeries".equals(link.getType())) {
            fillExtension(link, item,autoComment, pageStatisticBean);
            args.putSerializable("extra.com.ifeng.news2.video.static_id", item.getStaticId());
        }
        // Fills the link title from the item only when it is still empty after the type branches.
        if (TextUtils.isEmpty(link.getTitle())) {
            link.setTitle(item.getTitle());
        }
        // Runs after the type branches, so the subscribe extra and src are set for every link
        // type; a non-empty cateid is URL-encoded and an empty one is passed as is.
        if (subscribe != null) {
            args.putSerializable("extra.com.ifeng.news2.video.subscribe", subscribe);
            String cateid = subscribe.getCateid();
            pageStatisticBean.setSrc(!TextUtils.isEmpty(cateid) ? UrlEncoder.encodeSafe(cateid) : cateid);
        }
        // The global static id is updated only when the item carries a non-empty return label
        // list.
        if(null!=(item.getReturnLabel()) && (!item.getReturnLabel().isEmpty()) && (item.getReturnLabel().size()>0))
        {
            AppConfig.staticId=item.getStaticId();
        }
        LinkRouter.openExtensionInChannelWithBundle(pageContext, link, 1, channel, args);
        // Marks the title view with the document id after the link is opened.
        ChannelItemRenderUtil.setClickTag(holder.leftText, docId);
    }

    /**
     * Sets src from the subscription the same way openDetail does. Share info is copied only when
     * present, so an existing one on the link is kept otherwise. Phvideo, title, thumbnail,
     * comment URL, comment count and the direct-to-comment flag are overwritten on every call.
     */
    protected void fillExtension(Extension link, ChannelItemBean channelItemBean,Boolean direct, PageStatisticBean pageStatisticBean) {
        SubscribeBean subscribe = channelItemBean.getSubscribe();
        if (subscribe != null) {
            String cateid = subscribe.getCateid();
            pageStatisticBean.setSrc(!TextUtils.isEmpty(cateid) ? UrlEncoder.encodeSafe(cateid) : cateid);
        }
        if (channelItemBean.getShareInfo() != null) {
            link.setShareInfo(channelItemBean.getShareInfo());
        }
        link.setPhVideo(channelItemBean.getPhvideo());
        link.setTitle(channelItemBean.getTitle());
        link.setThumbnail(channelItemBean.getThumbnail());//设置缩略图
        link.setmCommentURL(channelItemBean.getCommentsUrl());
        link.setDirectToComment(direct);
        link.setCommentsAll(channelItemBean.getCommentsall());
    }
    /**
     * Does nothing until bindViews has set holder; otherwise hides the mask and re-attaches the
     * holder that the cover click detached.
     */
    @Override
    public void pauseVideo() {
        if(null==holder) return;
        holder.videoMaskLayer.setVisibility(View.GONE);

        if(null!=itemCallback){
            itemCallback.onHolderAttached(holder);
        }
    }

    @Override
    public void resumeVideo() {
        // Uses the cached holder, so this is a no-op until bindViews has run.
        if(null==holder) return;
        holder.videoMaskLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public MediaPlayerFrameLayout getPlayerLayout() {
        // Reads itemHolder, not the cached field, so it works before bindViews but returns null
        // until a holder exists.
        return itemHolder==null?null:((FollowBigImgTvVideoViewHolder)itemHolder).playerLayout;
    }

    @Override
    public BaseChannelVideoViewHolder getVideoHolder() {
        return  (BaseChannelVideoViewHolder)itemHolder;
    }

    /**
     * Tints with pageContext cached by bindViews; an item with no thumbnail shows the default
     * drawable instead of an empty image.
     */
    protected void bindImage(FollowBigImgTvVideoViewHolder itemHolder, ChannelItemBean ch) {
        ChannelItemRenderUtil.applyNightTint(pageContext, itemHolder.thumbImage);
        if (!TextUtils.isEmpty(ch.getThumbnail())) {
            itemHolder.thumbImage.setImageUrl(ch.getThumbnail());
        } else {
            itemHolder.thumbImage.setImageResource(R.drawable.img_ad_default_normal);
        }
    }
    @Override
    public int getLayoutRes() {
        return R.layout.follow_video_tv_big_img_item;
    }
}

/*
 * Renders a community post card in a channel list that carries either an inline video or a
 * forwarded sub-item, and routes its taps to detail pages, comment pages, sharing and theme-label
 * pages. bindViews copies the base viewHolder into the videoHolder field and then fills labels,
 * summary, user header, follow controls and the intro text. It then fills either the player
 * (bindVideo) or the forwarded block (bindSubItem), and finally the bottom actions. Detail
 * navigation goes through openDetail, which picks a link, copies the item's statistics into it,
 * stops media and opens it. pauseVideo, resumeVideo and openDetail read videoHolder, so they
 * depend on bindViews having run first.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.PhVideoUnit;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.WBCommitVideoBigImgHolder;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.search.SearchActivity;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

import java.util.ArrayList;
import java.util.List;

public class CommunityVideoBigImgRenderer extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> implements VideoPlayerHost {

    /**
     * Typed copy of viewHolder, assigned in bindViews; bindVideo, bindSubItem, openDetail,
     * pauseVideo and resumeVideo read it instead of the holder they are given.
     */
    private WBCommitVideoBigImgHolder videoHolder;

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        // The holder is always built by findHeaderLayout as a WBCommitVideoBigImgHolder, which is
        // what makes the casts in bindViews, onRefreshByLike and getPlayerLayout hold.
        return findHeaderLayout(itemView);
    }

    public WBCommitVideoBigImgHolder findHeaderLayout(View itemView) {
        return new WBCommitVideoBigImgHolder(itemView);
    }

    @Override
    protected void bindViews() {
        // Any failed guard returns before videoHolder is assigned, so it keeps the value from the
        // previous successful bind, or null.
        if (isDataInvalid()) return;
        final ChannelItemBean item = data.getData();
        if (item == null) return;
        if (context == null || viewHolder == null)
            return;

        videoHolder = (WBCommitVideoBigImgHolder) viewHolder;
        StatisticLinkFiller.fillStatistics(item, statisticPosition);
        // 1) 置顶、热点等标签
        ChannelItemRenderUtil.bindTopLabel(context, item, statisticPosition, channel, videoHolder.topLabelLayout, videoHolder.topLabelIcon,
                videoHolder.topLabelArrow, videoHolder.topLabelTitle);
        // 5) 摘要、评论数、显示模式
        ChannelItemRenderUtil.bindSummary(context, item, statisticPosition, channel, videoHolder.summaryCommentOrUpCommentLayout, videoHolder.summaryOrCommentLayout,
                videoHolder.summaryOrCommentText, videoHolder.upCommentLayout, videoHolder.upCommentContent, videoHolder.upAvatarImage);
        // 6) 标题点击事件、点击变灰色
        View.OnClickListener clickListener = itemView -> openDetailFromView(item, itemView);
        videoHolder.titleText.setOnClickListener(clickListener);
        videoHolder.rootView.setOnClickListener(clickListener);
        // 4) 用户信息
        ChannelItemRenderUtil.bindUserHead(context, videoHolder.userHeadLayout, videoHolder.nickNameText, videoHolder.introductionText, item, channel, videoHolder.originalText, videoHolder.weMediaTag, -1, true);
        ChannelItemRenderUtil.bindTimeOnly(videoHolder.timeText,item);
        // The description area is shown only when the item has subscribe data.
        if (ChannelItemRenderUtil.isSubscribeEmpty(item)) {
            videoHolder.descContent.setVisibility(View.GONE);
        } else {
            videoHolder.descContent.setVisibility(View.VISIBLE);
        }
        // 博文发布时间 关注按钮 博文谁可见文字
        SubscribeTextBinder.bindSubscribe(context, item,
                videoHolder.followButton, videoHolder.deleteIcon, itemView, statisticPosition, position, this);
        // 摘要
        boolean emptyIntro = TextUtils.isEmpty(item.getIntro());
        // With an empty intro the title view is hidden, but the theme-label listener and text size
        // below are still applied to it.
        if (!emptyIntro) {
            videoHolder.titleText.setVisibility(View.VISIBLE);
            // The intro is collapsed unless the style's showShortAll is "1": a null style or "0"
            // gives collapsed, "1" gives expanded.
            boolean collapseIntro = !(item.getStyle() != null && "1".equals(item
                    .getStyle().getShowShortAll()));
            // The visited title colour applies only to collapsed intros; openDetail sets hasClick,
            // so the next bind of a clicked card greys the title.
            boolean visited = item.isHasClick() && collapseIntro;
            videoHolder.titleText.setTextColor(ChannelItemRenderUtil.getTitleColor(context, visited));
            List<ChannelItemBean> themeLabels = item.getThemeLabels();
            // Only labels with non-empty titles are passed to the title view, so a tapped label
            // index refers to this filtered list, not to the raw themeLabels.
            List<String> themeLabelTexts = new ArrayList<>();
            if (themeLabels != null) {
                for (int i = 0; i < themeLabels.size(); i++) {
                    String vr = themeLabels.get(i).getTitle();
                    if (!TextUtils.isEmpty(vr))
                        themeLabelTexts.add(vr);
                }
            }
            boolean hasThemeLabel = !themeLabelTexts.isEmpty();
            videoHolder.titleText.setTextWithLabels(item.getIntro(), themeLabelTexts, collapseIntro, hasThemeLabel, false);
        } else {
            videoHolder.titleText.setVisibility(View.GONE);
        }
        // theme label click
        videoHolder.titleText.setThemeLabelClickListener(index -> openThemeLabel(item, index));
        LayoutUtils.setTitleTextSize(videoHolder.titleText);
        // 6) 视频组件
        if (item.getSubItem() != null) {
            videoHolder.playerLayout.setVisibility(View.GONE);
            videoHolder.relateContainer.setVisibility(View.VISIBLE);
            bindSubItem(context, videoHolder, statisticPosition, item.getSubItem(), channel);
        } else {
            videoHolder.playerLayout.setVisibility(View.VISIBLE);
            videoHolder.relateContainer.setVisibility(View.GONE);
            bindVideo(videoHolder, position, item, channel);
        }
        // 7) 底部操作
        bindActions(videoHolder, item, channel);
        // The toolbar is hidden only when the style's hideToolBar is exactly "1"; a null style or
        // value keeps it visible.
        boolean isHideToolBar = (item.getStyle() != null && item.getStyle().getHideToolBar() != null && TextUtils.equals("1", item.getStyle().getHideToolBar())) ? true : false;
        if (isHideToolBar) {
            videoHolder.toolsLayout.setVisibility(View.GONE);
            // With the toolbar hidden, the bottom spacer gets a 13dp top margin only when no
            // survey was bound and the data has no footer type; otherwise the survey or footer
            // supplies the spacing and the margin is 0.
            if (!ChannelItemRenderUtil.bindSurveyContainer(item, videoHolder.titleText, channel, statisticPosition, videoHolder.pkLayoutContainer, 13, 13)
                    && !WeibostyleItemBinder.hasFooterType(data)) {
                ((LinearLayout.LayoutParams) videoHolder.bottomSpace.getLayoutParams()).topMargin = DensityUtil.dpToPx(13.0F);
            } else {
                ((LinearLayout.LayoutParams) videoHolder.bottomSpace.getLayoutParams()).topMargin = 0;
            }
        } else {
            // With the toolbar visible the survey is bound with a 0 top and 13 bottom value
            // instead of 13 and 13.
            ChannelItemRenderUtil.bindSurveyContainer(item, videoHolder.titleText, channel, statisticPosition,
                    videoHolder.pkLayoutContainer, 0, 13);
            videoHolder.toolsLayout.setVisibility(View.VISIBLE);
            bindActions(videoHolder, item, channel);
        }
    }

    /**
     * Title and card taps open the item's main link without jumping to comments.
     */
    private void openDetailFromView(ChannelItemBean item, View itemView) {
        boolean openComment = false;
        openDetail(item, channel, openComment, false);
    }

    /**
     * Opens a theme label as its own item: openDetail then treats the label as the item, and with
     * intro true reads that label's first theme label when it has a themeLabels list.
     */
    private void openThemeLabel(ChannelItemBean item, int themeLabelPosition) {
        // The index counts only the labels shown, so labels with empty titles are skipped.
        List<ChannelItemBean> themeLabels = ChannelItemRenderUtil.getTitledThemeLabels(item.getThemeLabels());
        // Out-of-range indexes are ignored, for example index 2 when only two labels have titles.
        if (!themeLabels.isEmpty() && themeLabelPosition < themeLabels.size()) {
            boolean openComment = true;
            openDetail(themeLabels.get(themeLabelPosition), channel, openComment, true);
        }
    }

    /**
     * Fills the forwarded block: sends an exposure for the sub-item, then binds its author, title
     * area, HTML-rendered intro and an optional thumbnail. The sub-item's style is read without a
     * null check.
     */
    private void bindSubItem(Context context, WBCommitVideoBigImgHolder holder, String pos, ChannelItemBean subItem, Channel channel) {
        if (subItem == null)
            return;
        sendExposure(subItem, pos, channel);
        //分享用户
        ChannelItemRenderUtil.bindUserHeadSimple(context, holder.relateUserHead, holder.relateNameText, null, subItem);
        ChannelItemRenderUtil.bindTitle(context, subItem, null, channel, holder.relateContainer, pos);
        //title
        holder.relateNewsTitle.setText(Html.fromHtml(subItem.getIntro()));

        //转发或引用布局-缩略图;
        String subViewStyle = subItem.getStyle().getView();
        if (!TextUtils.isEmpty(subViewStyle)) {
            // Only the "titleimg" view style shows the right-hand thumbnail; any other or empty
            // style hides it.
            switch (subViewStyle) {
                case "titleimg":
                    holder.rightLayout.setVisibility(View.VISIBLE);
                    holder.relateVideoLabel.setVisibility(View.GONE);

                    ChannelItemRenderUtil.applyNightTint(context, holder.relateNewsImage);
                    ChannelItemRenderUtil.bindThumbnail(videoHolder.relateNewsImage, subItem);
                    PhVideoUnit phVideoUnit = subItem.getPhvideo();
                    // The duration badge is shown only when the sub-item has a phvideo with a
                    // non-empty length; otherwise it stays hidden.
                    if (phVideoUnit != null && !TextUtils.isEmpty(phVideoUnit.getLength())) {
                        String durationString = VideoUtils.formatDurationString(phVideoUnit.getLength());
                        holder.relateVideoLabel.setVisibility(View.VISIBLE);
                        holder.relateVideoTime.setText(durationString);
                    } else {
                        holder.relateVideoLabel.setVisibility(View.GONE);
                    }
                    break;
                default:
                    holder.rightLayout.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.rightLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The position tag is the sub-item's statistic tag, or t72 when that is empty, followed by the
     * list position and "_1": tag "abc" at position "3" gives "abc_3_1". A missing link gives an
     * empty page-type input.
     */
    private void sendExposure(ChannelItemBean subItem, String pos, Channel channel) {
        String subItemLinkType = subItem.getLink() == null ? "" : subItem.getLink().getType();
        String tagBase = subItem.getStatisticTag();
        String configTagId = TextUtils.isEmpty(tagBase) ? StatisticUtil.TagId.t72.toString() : tagBase;
        configTagId += "_" + pos + "_1";
        NormalExposure.newNormalExposure()
                .addDocID(subItem.getStaticId())
                .addPosition(configTagId)
                .addChannelStatistic(channel == null ? null : channel.getId())
                .addEditorType(subItem.getReftype())
                .addRecomToken(subItem.getRecomToken())
                .addSimid(subItem.getSimId())
                .addShowtype(InfoFlowManager.getPicShowType(subItem))
                .addPayload(subItem.getPayload())
                .addPagetype(InfoFlowManager.getPageTypeName(subItemLinkType))
                .start();
    }

    /**
     * 评论、分享、喜欢
     */
    private void bindActions(WBCommitVideoBigImgHolder holder, final ChannelItemBean item, final Channel channel) {
        // 评论数
        ChannelItemRenderUtil.bindCommentCountText(holder.commentCountText, item);
        // 打开评论链接
        holder.commentLayout.setOnClickListener(itemView -> openDetailFromClick(item, channel, itemView));
        // The comment area opens the detail page with openComment true, so the comment link is
        // preferred when its type and url are both set.
        ChannelItemRenderUtil.bindShareCount(item, holder.shareCountText);
        holder.shareLayout.setOnClickListener(itemView -> openCommentPage(holder, item, channel, itemView));

        // 喜欢
        ChannelItemRenderUtil.bindLikeState(holder.likeHeartView, item, channel);
        // The heart view carries the bound item as its tag, replaced on every bind.
        holder.likeHeartView.setTag(item);
    }

    private void openDetailFromClick(ChannelItemBean item, Channel channel, View itemView) {
        boolean openComment = true;
        openDetail(item, channel, openComment, false);
    }

    /**
     * Despite its name, this shares the item, using the share layout's context.
     */
    private static void openCommentPage(WBCommitVideoBigImgHolder holder, ChannelItemBean item, Channel channel, View itemView) {
        ChannelItemRenderUtil.shareItem(holder.shareLayout.getContext(), item, channel);
    }

    @Override
    protected void onRefreshByLike() {
        // The like state is redrawn only while the heart is visible.
        if (((WBCommitVideoBigImgHolder) viewHolder).likeHeartView.getVisibility() == View.VISIBLE) {
            ChannelItemRenderUtil.bindLikeState(((WBCommitVideoBigImgHolder) viewHolder).likeHeartView, data.getData(), channel);
        }
    }

    /**
     * Builds the player's VideoInfo and marks it playable ("video_big_img_play") only when
     * phvideo's currentPlay is "1" and the URL is non-empty; onVideoClick branches on that type.
     */
    private void bindVideo(WBCommitVideoBigImgHolder holder, int position, ChannelItemBean item, Channel channel) {
        VideoInfo videoInfo = VideoUtils.buildVideoInfo(item);
        if (item.getPhvideo() != null && "1".equals(item.getPhvideo().getCurrentPlay())
                && !TextUtils.isEmpty(videoInfo.getUrl())) {
            videoInfo.setVideoType("video_big_img_play");
        } else {
            videoInfo.setVideoType("video_big_img_not_play");
        }
        videoHolder.playerLayout.setOriginVideoInfo(videoInfo);
        // Registers this renderer as the player's render callback together with the inherited
        // controller and state listeners.
        videoHolder.playerLayout.setMediaPlayerRenderHandlerCallback(this);
        videoHolder.playerLayout.setOnControllerListener(controllerListener);
        videoHolder.playerLayout.setOnStateChangedListener(stateListener);
        videoHolder.playerLayout.setPosition(position);
        VideoUtils.adjustHeightByOrientation(videoHolder.playerLayout, false);
        if (DeviceInfoUtils.hasSpecialScreen()) {
            LayoutUtils.adaptGroupWidthWithMargin(videoHolder.playerLayout);
        }
        // 视频图片区域
        ChannelItemRenderUtil.bindThumbnail(videoHolder.thumbImage, item);
        // The length goes through formatCountText, and the duration text is hidden when that
        // yields an empty string.
        String durationString = ChannelItemRenderUtil.formatCountText(item.getPhvideo().getLength());
        if (!TextUtils.isEmpty(durationString)) {
            holder.flowDurationText.setVisibility(View.VISIBLE);
            holder.flowDurationText.setText(durationString);
            LayoutUtils.setTagTextSize(holder.flowDurationText);
        } else {
            holder.flowDurationText.setVisibility(View.GONE);
        }
        holder.maskLayer.setOnClickListener(itemView -> onVideoClick(videoInfo, item, channel, holder, itemView));
    }

    /**
     * A not-playable video opens the detail page. Otherwise it plays inline when a media callback
     * exists; failing that, it reports the holder detached to the item callback, or opens the
     * detail page when neither is set.
     */
    private void onVideoClick(VideoInfo videoInfo, ChannelItemBean item, Channel channel, WBCommitVideoBigImgHolder holder, View itemView) {
        if ("video_big_img_not_play".equals(videoInfo.getVideoType())) {
            openDetail(item, channel, false, false);
        } else {
            if (mediaCallback != null) {
                playVideo(this, videoInfo);
            } else {
                if (itemCallback != null) {
                    itemCallback.onHolderDetached(holder);
                } else {
                    openDetail(item, channel, false, false);
                }
            }
        }
    }

    /**
     * Chooses the link in this order: first theme label's link (intro path), comment link
     * (openComment with type and url set), then the main link. It returns without navigating when
     * the context or the chosen link is null.
     */
    private void openDetail(ChannelItemBean item, Channel channel, boolean openComment, boolean intro) {
        Context ctx = videoHolder.maskLayer.getContext();
        if (ctx == null) {
            return;
        }
        if (itemCallback != null) {
            itemCallback.onScrollStopped();
        }
        // Playback is stopped before leaving the list, after the item callback is told scrolling
        // has stopped.
        stopMedia();
        Bundle bundle = new Bundle();
        Extension ext;
        if (intro && item.getThemeLabels() != null) {
            ext = item.getThemeLabels().get(0).getLink();
        } else if (openComment && item.getCommentLink() != null && !TextUtils.isEmpty(item.getCommentLink().getType())
                && !TextUtils.isEmpty(item.getCommentLink().getUrl())) {
            ext = item.getCommentLink();
        } else {
            ext = item.getLink();
        }
        if (ext == null) {
            return;
        }
        // The chosen link's statistics bean receives the item's show type, ref type, sim id,
        // token, payload and tag.
        PageStatisticBean statisticBean = ext.getPageStatisticBean();
        String docId = item.getDocumentId();
        statisticBean.setShowtype(InfoFlowManager.getPicShowType(item));
        statisticBean.setReftype(ChannelItemRenderUtil.mapRemcommend(item.getReftype()));
        statisticBean.setSimid(item.getSimId());
        statisticBean.setRecomToken(item.getRecomToken());
        statisticBean.setPayload(item.getPayload());
        statisticBean.setTag(item.getStatisticTag());
        // The rnum comes from the item's main-link statistics, then the item's statistic position,
        // then this renderer's statisticPosition. The main link is read here even when another
        // link was chosen.
        String analysisRNum = item.getLink().getPageStatisticBean().getRnum();
        if (TextUtils.isEmpty(analysisRNum)) {
            if (!TextUtils.isEmpty(item.getStatisticPosition())) {
                analysisRNum = item.getStatisticPosition();
            } else {
                analysisRNum = statisticPosition;
            }
        }
        statisticBean.setRnum(analysisRNum);

        // A "videoshortimg" link gets the item as its playing video; a "phvideo" link gets the
        // category id as src, a search-page ref, the phvideo data, title and comment URL.
        if (TextUtils.equals(ext.getType(), "videoshortimg")) {
            ext.replacePlayingVideoItem(item);
        } else if (TextUtils.equals(ext.getType(), "phvideo")) {
            SubscribeBean subscribeBean = item.getSubscribe();
            if (subscribeBean != null) {
                String catId = subscribeBean.getCateid();
                // A non-empty category id is URL-encoded; an empty one is passed as is.
                statisticBean.setSrc(TextUtils.isEmpty(catId) ? catId : UrlEncoder.encodeSafe(catId));
            }
            if (ctx instanceof SearchActivity) {
                if (channel != null) {
                    statisticBean.setRef(channel.getId());
                } else {
                    // Opened from search without a channel, the ref falls back to the srh_v
                    // special page id.
                    statisticBean.setRef(StatisticUtil.SpecialPageId.srh_v.toString());
                }
            }
            ext.setPhVideo(item.getPhvideo());
            ext.setTitle(item.getTitle());
            ext.setmCommentURL(item.getCommentsUrl());
            // Only phvideo links put the static id into the bundle; other types open with an empty
            // bundle.
            bundle.putSerializable("extra.com.ifeng.news2.video.static_id", item.getStaticId());
        }
        // 点击进入其他页面，带上当前点击Item的缩略图
        ext.setThumbnail(item.getThumbnail());
        ext.setmCommentURL(item.getCommentsUrl());
        ext.setDirectToComment(openComment);
        LinkRouter.openExtensionInChannelWithBundle(ctx, ext, 1, channel, bundle);
        // Marking the item clicked and tagging the title with the document id drive the visited
        // colour on later binds.
        item.setHasClick(true);
        ChannelItemRenderUtil.setClickTag(videoHolder.titleText, docId);
    }

    @Override
    public void pauseVideo() {
        // A no-op before the first successful bind.
        if (videoHolder == null)
            return;
        // Hides the mask over the player and, when an item callback is set, reports the holder to
        // it.
        videoHolder.maskLayer.setVisibility(View.GONE);
        if (itemCallback != null) {
            itemCallback.onHolderAttached(videoHolder);
        }
    }

    @Override
    public void resumeVideo() {
        if (videoHolder == null)
            return;
        // Showing the mask again restores its tap handler, which routes to onVideoClick.
        videoHolder.maskLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public MediaPlayerFrameLayout getPlayerLayout() {
        // Reads viewHolder rather than videoHolder, so it works once the holder exists even before
        // bindViews has run, and returns null before that.
        if (viewHolder != null) {
            return ((WBCommitVideoBigImgHolder) viewHolder).playerLayout;
        } else {
            return null;
        }
    }

    @Override
    public BaseChannelVideoViewHolder getVideoHolder() {
        return (BaseChannelVideoViewHolder) viewHolder;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.channel_wb_commit_video_big_img_community;
    }

}

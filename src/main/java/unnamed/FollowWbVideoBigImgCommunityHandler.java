/*
 * Renders a followed author's community post with a large video image. bindViews fills the header,
 * time, intro text with theme labels, the video player and the like/comment/share bar, then the
 * follow buttons. Content, comment, theme-label and non-playing video taps end in openDetail,
 * which picks the link to open, stamps its PageStatisticBean, routes it through LinkRouter and
 * marks the item clicked. A tap on a playable video goes to playVideo when mediaCallback is set.
 * As a VideoPlayerHost the handler exposes its player layout and holder, and pauseVideo and
 * resumeVideo toggle the mask over the video.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.FollowWBVideoBigImgHolder;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.search.SearchActivity;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

import java.util.ArrayList;
import java.util.List;

public class FollowWbVideoBigImgCommunityHandler extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> implements
        VideoPlayerHost {

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    public FollowWBVideoBigImgHolder findHeaderLayout(View convertView) {
        return new FollowWBVideoBigImgHolder(convertView);
    }

    @Override
    protected void bindViews() {
        // Invalid data or a null bean returns before any view, listener or follow button is bound.
        if (isDataInvalid()) {
            return;
        }
        final ChannelItemBean itemBean = itemData.getData();
        if (itemBean == null) {
            return;
        }
        // Everything up to the follow buttons needs both context and holder; bindFollow below sits
        // outside this check and runs whenever a bean exists.
        if (context != null && itemHolder != null) {
            StatisticLinkFiller.fillStatistics(itemBean, statisticPosition);

            // One listener serves the title and the whole row, and it opens the detail page with
            // neither comment nor theme-label routing.
            View.OnClickListener listener = v -> onContentClick(itemBean, v);

            ((FollowWBVideoBigImgHolder) itemHolder).titleText.setOnClickListener(listener);
            ((FollowWBVideoBigImgHolder) itemHolder).rootView.setOnClickListener(listener);
            ChannelItemRenderUtil.bindUserHead(context, ((FollowWBVideoBigImgHolder) itemHolder).headerView,
                    ((FollowWBVideoBigImgHolder) itemHolder).wemediaName,
                    ((FollowWBVideoBigImgHolder) itemHolder).wemediaIntro, itemBean, channel,
                    ((FollowWBVideoBigImgHolder) itemHolder).originalText,
                    ((FollowWBVideoBigImgHolder) itemHolder).dafenghaoTagText, -1,true);
            // 设置时间
            ChannelItemRenderUtil.bindTimeOnly(((FollowWBVideoBigImgHolder) itemHolder).timeText, itemBean);
            // A null or empty intro hides the title, and in that case no text, colour, labels or
            // label listener are set on it.
            if(!TextUtils.isEmpty(itemBean.getIntro())){
                ((FollowWBVideoBigImgHolder) itemHolder).titleText.setVisibility(View.VISIBLE);
                // item检测显示是否全文
                boolean isShortContent =  (itemBean.getStyle() != null && "1".equals(itemBean.getStyle().getShowShortAll()))?false : true;
                boolean needGreyTextColor = itemBean.isHasClick() && isShortContent;
                ((FollowWBVideoBigImgHolder) itemHolder).titleText.setTextColor(ChannelItemRenderUtil.getTitleColor(context, needGreyTextColor));
                final List<ChannelItemBean> themeLabels = itemBean.getThemeLabels();
                // labelList keeps only titled labels, in order: labels titled "", "A" and "B" give
                // ["A", "B"], so index 0 in the text refers to the bean titled A.
                List<String> labelList = new ArrayList<>();
                if (themeLabels != null) {
                    for (int i = 0; i < themeLabels.size(); i++) {
                        final String title = themeLabels.get(i).getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            labelList.add(title);
                        }
                    }
                }
                // Labels are made clickable only when at least one titled label exists.
                boolean canLabelClick = !labelList.isEmpty();
                ((FollowWBVideoBigImgHolder) itemHolder).titleText.setTextWithLabels(itemBean.getIntro(), labelList,isShortContent,canLabelClick,true);
                //主题标签点击
                ((FollowWBVideoBigImgHolder) itemHolder).titleText
                        .setThemeLabelClickListener(index -> onThemeLabelClick(itemBean, index));
                LayoutUtils.setTitleTextSize(((FollowWBVideoBigImgHolder) itemHolder).titleText);
            }else {
                ((FollowWBVideoBigImgHolder) itemHolder).titleText.setVisibility(View.GONE);
            }
            // A sub-item takes the video's place: the player is hidden and bindVideo is skipped,
            // so this bind sets no video info and no mask listener.
            if(itemBean.getSubItem() != null){
                ((FollowWBVideoBigImgHolder) itemHolder).playerLayout.setVisibility(View.GONE);
            }else {
                ((FollowWBVideoBigImgHolder) itemHolder).playerLayout.setVisibility(View.VISIBLE);
                bindVideo(itemBean);
            }
            bindActionBar(itemBean);
            boolean hideToolBar = false;
            // hideToolBar becomes true only for a style whose hideToolBar is exactly "1"; a null
            // style or value keeps the toolbar.
            if(itemBean.getStyle() != null && itemBean.getStyle().getHideToolBar() != null && TextUtils.equals("1",itemBean.getStyle().getHideToolBar())){
                hideToolBar = true;
            }
            if(hideToolBar){
                ((FollowWBVideoBigImgHolder) itemHolder).toolsLayout.setVisibility(View.GONE);
                // With the toolbar hidden, the bottom space's top margin is 0 when the row has a
                // footer type and 13dp otherwise. The margin is set on the view's existing
                // LinearLayout params.
                if(WeibostyleItemBinder.hasFooterType(itemData)){
                    ((LinearLayout.LayoutParams)((FollowWBVideoBigImgHolder) itemHolder).bottomSpace.getLayoutParams()).topMargin = 0;
                }else {
                    ((LinearLayout.LayoutParams)((FollowWBVideoBigImgHolder) itemHolder).bottomSpace.getLayoutParams()).topMargin = DimenUtil.dpToPx(13);
                }
            }else {
                ((FollowWBVideoBigImgHolder) itemHolder).toolsLayout.setPadding(0,0,0, DeviceInfoUtils.dpToPx(context,4));
                ((FollowWBVideoBigImgHolder) itemHolder).toolsLayout.setVisibility(View.VISIBLE);
                //点赞评论分享
                bindActionBar(itemBean);
            }
        }
        FollowButtonBinder.bindFollow(context, itemBean.getSubscribe(), ((FollowWBVideoBigImgHolder) itemHolder).cancelSubscribeButton,
                ((FollowWBVideoBigImgHolder) itemHolder).addSubscribeButton, ((FollowWBVideoBigImgHolder) itemHolder).deleteButton,
                itemView, position, this);
    }

    private void onContentClick(ChannelItemBean itemBean, View v) {
        openDetail(itemBean, false, false);
    }

    /**
     * Ignores an index at or past the titled-label count, which covers every index when no label
     * has a title. Otherwise it opens the chosen label bean with isComment and fromThemeLabel both
     * true.
     */
    private void onThemeLabelClick(ChannelItemBean itemBean, int index) {
        // index counts only the labels with a title, as labelList does.
        final List<ChannelItemBean> themeLabels = ChannelItemRenderUtil.getTitledThemeLabels(itemBean.getThemeLabels());
        if (themeLabels.isEmpty() || index >= themeLabels.size()) {
            return;
        }
        openDetail(themeLabels.get(index), true, true);
    }

    /**
     * Binds the comment count, the share count and the like state, and wires the two buttons. Each
     * button's touch area is widened by 4dp through expandTouchAreaAll, and the bean is kept as
     * the praise view's tag.
     */
    private void bindActionBar(final ChannelItemBean itemBean) {
        ChannelItemRenderUtil.bindCommentCountText(((FollowWBVideoBigImgHolder) itemHolder).commentCountText, itemBean);
        ChannelItemRenderUtil.expandTouchAreaAll(((FollowWBVideoBigImgHolder) itemHolder).commentButton, DeviceInfoUtils.dpToPx(context, 4));
        ((FollowWBVideoBigImgHolder) itemHolder).commentButton
                .setOnClickListener(v -> onCommentClick(itemBean, v));
        ChannelItemRenderUtil.bindShareCount(itemBean, ((FollowWBVideoBigImgHolder) itemHolder).shareCountText);
        ChannelItemRenderUtil.expandTouchAreaAll(((FollowWBVideoBigImgHolder) itemHolder).shareButton, DeviceInfoUtils.dpToPx(context, 4));
        ((FollowWBVideoBigImgHolder) itemHolder).shareButton.setOnClickListener(v -> onCommentButtonClick(itemBean, v));
        ChannelItemRenderUtil.bindLikeState(((FollowWBVideoBigImgHolder) itemHolder).praiseTrampleView, itemBean, channel);
        ((FollowWBVideoBigImgHolder) itemHolder).praiseTrampleView.setTag(itemBean);
    }

    /**
     * Opens detail with isComment true, so openDetail prefers a complete comment link and sets
     * directToComment.
     */
    private void onCommentClick(ChannelItemBean itemBean, View v) {
        openDetail(itemBean, true, false);
    }

    /**
     * Wired to the share button: shares the item through shareItem using the button's own context.
     */
    private void onCommentButtonClick(final ChannelItemBean itemBean, View v) {
        ChannelItemRenderUtil.shareItem(
                ((FollowWBVideoBigImgHolder) itemHolder).shareButton.getContext(), itemBean, channel);
    }

    /**
     * Rebinds the like state from the current row data, and only while the praise view is visible.
     */
    @Override
    protected void onRefreshByLike() {
        if (((FollowWBVideoBigImgHolder) itemHolder).praiseTrampleView.getVisibility() == View.VISIBLE) {
            ChannelItemRenderUtil.bindLikeState(((FollowWBVideoBigImgHolder) itemHolder).praiseTrampleView, itemData.getData(), channel);
        }
    }

    /**
     * Builds VideoInfo from the item and configures the player layout with this handler as render
     * callback, the controller and state listeners, and the row position.
     */
    private void bindVideo(final ChannelItemBean itemBean) {
        VideoInfo videoInfo = ActivityUtil.buildVideoInfo(itemBean);
        // The type is video_big_img_play only when phvideo.currentPlay is "1" and the built URL is
        // non-empty. Any other case, including a null phvideo, gives video_big_img_not_play, and
        // onPlayClicked reads this type on each tap.
        if (itemBean.getPhvideo() != null
                && "1".equals(itemBean.getPhvideo().getCurrentPlay())
                && !TextUtils.isEmpty(videoInfo.getUrl())) {
            videoInfo.setVideoType("video_big_img_play");
        } else {
            videoInfo.setVideoType("video_big_img_not_play");
        }
        ((FollowWBVideoBigImgHolder) itemHolder).playerLayout.setOriginVideoInfo(videoInfo);
        ((FollowWBVideoBigImgHolder) itemHolder).playerLayout.setMediaPlayerRenderHandlerCallback(this);
        ((FollowWBVideoBigImgHolder) itemHolder).playerLayout.setOnControllerListener(controllerListener);
        ((FollowWBVideoBigImgHolder) itemHolder).playerLayout.setOnStateChangedListener(stateListener);
        ((FollowWBVideoBigImgHolder) itemHolder).playerLayout.setPosition(position);
        ActivityUtil.setPlayerFlag(((FollowWBVideoBigImgHolder) itemHolder).playerLayout, false);
        // Only landscape adapts the player width with margins; portrait keeps the layout's own
        // width.
        if (DeviceInfoUtils.isLandscape()) {
            LayoutUtils.adaptGroupWidthWithMargin(((FollowWBVideoBigImgHolder) itemHolder).playerLayout);
        }
        ChannelItemRenderUtil.bindThumbnail(((FollowWBVideoBigImgHolder) itemHolder).thumb, itemBean);
        String length = ChannelItemRenderUtil.formatCountText(itemBean.getPhvideo().getLength());
        // An empty formatted length hides the duration label instead of showing it blank.
        if (!TextUtils.isEmpty(length)) {
            ((FollowWBVideoBigImgHolder) itemHolder).durationText.setVisibility(View.VISIBLE);
            ((FollowWBVideoBigImgHolder) itemHolder).durationText.setText(length);
            LayoutUtils.setTagTextSize(((FollowWBVideoBigImgHolder) itemHolder).durationText);
        } else {
            ((FollowWBVideoBigImgHolder) itemHolder).durationText.setVisibility(View.GONE);
        }
        ((FollowWBVideoBigImgHolder) itemHolder).videoMaskLayer
                .setOnClickListener(v -> onPlayClicked(videoInfo, itemBean, v));
    }

    private void onPlayClicked(final VideoInfo videoInfo,
                               final ChannelItemBean itemBean, final View v) {
        // Tap order: a non-playing type opens detail. Otherwise it calls playVideo with this host
        // if mediaCallback is set, or itemCallback.onHolderDetached if only itemCallback is set.
        // Only with neither callback does it open detail.
        if ("video_big_img_not_play".equals(videoInfo.getVideoType())) {
            openDetail(itemBean, false, false);
        } else {
            if (mediaCallback != null) {
                playVideo(FollowWbVideoBigImgCommunityHandler.this, videoInfo);
            } else if (itemCallback != null) {
                itemCallback
                        .onHolderDetached(itemHolder);
            } else {
                openDetail(itemBean, false, false);
            }
        }
    }

    private void openDetail(final ChannelItemBean itemBean, boolean isComment,
                            boolean fromThemeLabel) {
        // Takes the context from the mask view; a null context returns before any callback, media
        // stop or routing.
        Context context = ((FollowWBVideoBigImgHolder) itemHolder).videoMaskLayer.getContext();
        if (context == null) {
            return;
        }
        // Scrolling is reported stopped and media is stopped before the link is chosen, so both
        // happen even when no link is found below.
        if (itemCallback != null) {
            itemCallback.onScrollStopped();
        }
        stopMedia();
        Bundle bundle = new Bundle();
        Extension link;
        // Link priority: first, the first theme label's link when fromThemeLabel is set and labels
        // exist. Next, with isComment, a comment link whose type and URL are both non-empty. Last,
        // the item's own link. A null link returns without routing or marking the item clicked.
        if (fromThemeLabel && itemBean.getThemeLabels() != null && !itemBean.getThemeLabels().isEmpty()) {
            link = itemBean.getThemeLabels().get(0).getLink();
        } else if (isComment && itemBean.getCommentLink() != null && !TextUtils
                .isEmpty(itemBean.getCommentLink().getType()) && !TextUtils
                .isEmpty(itemBean.getCommentLink().getUrl())) {
            link = itemBean.getCommentLink();
        } else {
            link = itemBean.getLink();
        }
        if (link == null) {
            return;
        }

        String documentId = itemBean.getDocumentId();
        PageStatisticBean pageStatisticBean = link.getPageStatisticBean();
        pageStatisticBean.setShowtype(InfoFlowManager.getPicShowType(itemBean));
        pageStatisticBean.setReftype(ChannelItemRenderUtil.mapRemcommend(itemBean.getReftype()));
        pageStatisticBean.setSimid(itemBean.getSimId());
        pageStatisticBean.setRecomToken(itemBean.getRecomToken());
        pageStatisticBean.setPayload(itemBean.getPayload());
        pageStatisticBean.setTag(itemBean.getStatisticTag());
        // rnum falls back in order: the item link's existing rnum, then the item's own statistic
        // position, then this row's statisticPosition. Example: an empty rnum and item position
        // "3" give "3"; if both are empty, statisticPosition is used.
        String rnum = itemBean.getLink().getPageStatisticBean().getRnum();
        if(TextUtils.isEmpty(rnum)){
            rnum = !TextUtils.isEmpty(itemBean.getStatisticPosition())?itemBean.getStatisticPosition():statisticPosition;
        }
        pageStatisticBean.setRnum(rnum);
        // Only videoshortimg and phvideo links get extra data; other types go out with the shared
        // statistics alone.
        if (TextUtils.equals(link.getType(), "videoshortimg")) {
            link.replacePlayingVideoItem(itemBean);
        } else if (TextUtils.equals(link.getType(), "phvideo")) {
            SubscribeBean subscribe = itemBean.getSubscribe();
            if (subscribe != null) {
                String cateId = subscribe.getCateid();
                // A non-empty category id is encoded with StringEncoder.encodeSafe; an empty or
                // null one is passed through unchanged.
                pageStatisticBean.setSrc(
                        !TextUtils.isEmpty(cateId) ? StringEncoder.encodeSafe(cateId) : cateId);
            }
            // ref changes only when opened from SearchActivity: it becomes the channel id, or
            // srh_v when there is no channel.
            if (context instanceof SearchActivity) {
                if (channel != null) {
                    pageStatisticBean.setRef(channel.getId());
                } else {
                    pageStatisticBean.setRef(StatisticUtil.SpecialPageId.srh_v.toString());
                }
            }
            // Copies the video, title, thumbnail and comment URL onto the link and puts the static
            // id in the bundle; for every other link type the bundle stays empty.
            link.setPhVideo(itemBean.getPhvideo());
            link.setTitle(itemBean.getTitle());
            link.setThumbnail(itemBean.getThumbnail());
            link.setmCommentURL(itemBean.getCommentsUrl());
            bundle.putSerializable("extra.com.ifeng.news2.video.static_id",
                    itemBean.getStaticId());
        }
        // directToComment follows isComment for every link type before LinkRouter opens the link
        // with the bundle.
        link.setDirectToComment(isComment);
        LinkRouter.openExtensionInChannelWithBundle(context, link, 1, channel,
                bundle);

        // The item is marked clicked only after routing; bindViews reads hasClick when choosing
        // the title colour.
        itemBean.setHasClick(true);
        //如果被点击过，设置标题灰色
        ChannelItemRenderUtil.setClickTag(((FollowWBVideoBigImgHolder) itemHolder).titleText, documentId);
    }

    /**
     * Hides the mask over the player and reports onHolderAttached to itemCallback; a null holder
     * makes it a no-op.
     */
    @Override
    public void pauseVideo() {
        if (itemHolder == null) {
            return;
        }
        ((FollowWBVideoBigImgHolder) itemHolder).videoMaskLayer.setVisibility(View.GONE);
        if (itemCallback != null) {
            itemCallback.onHolderAttached(itemHolder);
        }
    }

    /**
     * Shows the mask again, and does nothing without a holder.
     */
    @Override
    public void resumeVideo() {
        if (itemHolder == null) {
            return;
        }
        ((FollowWBVideoBigImgHolder) itemHolder).videoMaskLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public MediaPlayerFrameLayout getPlayerLayout() {
        return itemHolder != null ? ((FollowWBVideoBigImgHolder) itemHolder).playerLayout : null;
    }

    @Override
    public BaseChannelVideoViewHolder getVideoHolder() {
        // Returns null while itemHolder is null.
        return (BaseChannelVideoViewHolder) itemHolder;
    }
    @Override
    public int getLayoutRes() {
        return R.layout.follow_wb_video_big_img_community;
    }
}

/*
 * Binds a card-style article item with a thumbnail, card tools, share and like icons, and an
 * optional title. A tap on the title or the row goes to openCardLink, which fills the link's page
 * statistics and builds a URL. Links of type "carddoc" open the card detail activity. All other
 * links go to openVideoPage, which fills the extension and bundle and routes through LinkRouter.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.activity.NewsCardDetailActivity;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.CardDocHolder;
import com.tortemex.news2.search.SearchActivity;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

public class CardDocChannelItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {
    /**
     * The holder is always a CardDocHolder, which every cast below depends on.
     */
    @Override
    public BaseChannelViewHolder createHolder(View ret) {
        return findHeaderLayout(ret);
    }

    public CardDocHolder findHeaderLayout(View view) {
        return new CardDocHolder(view);
    }

    @Override
    protected void bindViews() {

        // Invalid or empty data returns before any view or listener is touched.
        if (this.isDataInvalid()) {
            return;
        }

        final ChannelItemBean item = this.data.getData();
        if (item == null) {
            return;
        }

        // 加载缩略图
        ImageLoader.loadLegacy(new GlideImageOptions.Builder(context, item.getThumbnail())
                .setPlaceholder(R.drawable.small_video_default_img)
                .setErrorResId(R.drawable.small_video_default_img)
                .setImageView(((CardDocHolder) itemHolder).thumbnail)
                .setDiskCacheStrategy(ImageOptions.CACHE_ALL)
                .build(), 8);
        ((CardDocHolder) itemHolder).thumbnail.setVisibility(View.VISIBLE);

        // The card tools and the share button both receive this item and its position.
        ChannelItemRenderUtil.bindCardTools(((CardDocHolder) itemHolder).feedbackLayout, context, item, channel, this, position);
        // 右上分享图标
        ChannelItemRenderUtil.bindShareButton(((CardDocHolder) itemHolder).shareIcon, context, item, channel, this, position);

        // An empty title hides the title view, so a reused holder shows no stale title.
        if (EmptyUtils.isNotEmpty(item.getTitle())) {
            ((CardDocHolder) itemHolder).titleText.setVisibility(View.VISIBLE);
            // 卡片标题
            ChannelItemRenderUtil.bindCardTitle(context, item, ((CardDocHolder) itemHolder).titleText, channel, statisticPosition);
        } else {
            ((CardDocHolder) itemHolder).titleText.setVisibility(View.GONE);
        }
        // 更新点赞状态
        ((CardDocHolder) itemHolder).likeIcon.setImageResource(VoteUtils.isChannelItemLiked(item) ? R.drawable.icon_card_detail_liked : R.drawable.icon_card_detail_like);
        ((CardDocHolder) itemHolder).likeIcon.setOnClickListener(v -> onLikeClicked(item, v));
        ((CardDocHolder) itemHolder).likeIcon.setVisibility(View.VISIBLE);

        ((CardDocHolder) itemHolder).titleText.setOnClickListener(v -> onCardClicked(item, v));
        ((CardDocHolder) itemHolder).itemView.setOnClickListener(v -> onItemClicked(item, v));

        // 更新点赞和分享
        ChannelItemRenderUtil.setWidthHeight(context, ((CardDocHolder) itemHolder).itemView);
    }

    /**
     * Throttled taps are ignored. The util toggles the like state and receives both the like icon
     * and the share icon.
     */
    private void onLikeClicked(ChannelItemBean item, View v) {
        if (ClickThrottle.isThrottled()) return;
        // 触发点赞
        ChannelItemRenderUtil.toggleLike(context, item, ((CardDocHolder) itemHolder).likeIcon, ((CardDocHolder) itemHolder).shareIcon);
    }

    /**
     * A title tap and a row tap lead to the same openCardLink.
     */
    private void onCardClicked(ChannelItemBean item, View v) {
        openCardLink(item);
    }

    private void onItemClicked(ChannelItemBean item, View v) {
        openCardLink(item);
    }

    /**
     * Returns without any effect when there is no link or the tap is throttled. The link check
     * here is what lets openVideoPage read the link without a null check.
     */
    private void openCardLink(ChannelItemBean item) {
        if (item.getLink() == null) return;
        if (ClickThrottle.isThrottled()) return;

        PageStatisticBean pageStatisticBean = item.getLink().getPageStatisticBean();
        pageStatisticBean.setRef(StatisticUtil.StatisticPageType.newscard.toString());
        // rnum here is always the adapter position; openVideoPage may later replace it with its
        // own fallback.
        pageStatisticBean.setRnum(String.valueOf(position));
        pageStatisticBean.setReftype(item.getReftype());
        pageStatisticBean.setTag(item.getLink().getPageStatisticBean().getTag());
        pageStatisticBean.setShowtype(item.getStyle().getView());

        // Uses the link's URL when present. Otherwise it formats AppConfig.articleUrlFormat with
        // the link's document id.
        String url = "";
        if (!TextUtils.isEmpty(item.getLink().getUrl())){
            url = item.getLink().getUrl();
        } else {
            url = String.format(AppConfig.articleUrlFormat, item.getLink().getDocumentId());
        }
        // Before the detail activity starts, the like and share icons are hidden and the row is
        // made unclickable. Nothing in this class restores them, so they stay that way until the
        // row is bound again.
        if ("carddoc".equals(item.getLink().getType())) {
            ((CardDocHolder) itemHolder).likeIcon.setVisibility(View.GONE);
            ((CardDocHolder) itemHolder).shareIcon.setVisibility(View.GONE);
            ((CardDocHolder) itemHolder).itemView.setClickable(false);
            NewsCardDetailActivity.start3(context, ((CardDocHolder) itemHolder).thumbnail,
                    url, pageStatisticBean, item.getThumbnail(),
                    item.getCommentsall(), item.getFavoid(),
                    String.valueOf(item.getShareCount()), item.getLink().getType(),channel, item.getLink().getType());
        } else {
            // Non-card links never jump straight to comments from this card.
            openVideoPage(item, position, false);
        }
    }

    // 打开视频页
    private void openVideoPage(ChannelItemBean item, int itemPosition, boolean needCommentDirc) {
        // Requires a non-null link, which openCardLink guarantees.
        Extension extension = item.getLink();
        PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
        String documentId = item.getDocumentId();
        Bundle bundle = new Bundle();
        pageStatisticBean.setShowtype(InfoFlowManager.getPicShowType(item));
        pageStatisticBean.setReftype(ChannelItemRenderUtil.mapRemcommend(item.getReftype()));
        pageStatisticBean.setSimid(item.getSimId());
        pageStatisticBean.setRecomToken(item.getRecomToken());
        pageStatisticBean.setPayload(item.getPayload());
        // Unlike the card detail path, the tag is cleared here rather than kept.
        pageStatisticBean.setTag("");
        // The link's own rnum wins, then the item's statistic position, then the adapter position.
        // For example, both empty with itemPosition 2 give "2".
        String rnum = item.getLink().getPageStatisticBean().getRnum();
        if (TextUtils.isEmpty(rnum)) {
            if (!TextUtils.isEmpty(item.getStatisticPosition())) {
                rnum = item.getStatisticPosition();
            } else {
                rnum = String.valueOf(itemPosition);
            }
        }
        pageStatisticBean.setRnum(rnum);
        extension.setPhVideo(item.getPhvideo());
        SubscribeBean subscribeBean = item.getSubscribe();
        if (null != subscribeBean) {
            String srcString = subscribeBean.getCateid();
            if (!TextUtils.isEmpty(srcString)) {
                srcString = UrlEncoder.encodeSafe(srcString);
            }
            pageStatisticBean.setSrc(srcString);
            // The encoded category is sent as the path extra only when the item has a subscribe
            // bean.
            bundle.putString("extra.com.ifeng.news2.video.path", srcString);
        }
        bundle.putSerializable("extra.com.ifeng.news2.video.static_id", item.getStaticId());
        bundle.putSerializable("extra.com.ifeng.news2.video.weburl", extension.getWeburl());
        // The rnum extra is always the raw position, whatever rnum resolved to.
        bundle.putString("extra.com.ifeng.news2.video.rnum", "" + itemPosition);
        bundle.putString("extra.com.ifeng.news2.video.type", StatisticUtil.StatisticPageType.video.toString());

        // ref is set from the channel here; the phvideo branch below sets it again for search.
        if (channel != null) {
            pageStatisticBean.setRef(channel.getId());
        }
        extension.setTitle(item.getTitle());
        extension.setThumbnail(item.getThumbnail());
        extension.setmCommentURL(item.getCommentsUrl());
        extension.setDirectToComment(needCommentDirc);
        extension.setCommentsAll(item.getCommentsall());

        // Open type "2" forces the immersive video type and copies share info; any other open type
        // keeps the link's type.
        if ("2".equals(extension.getOpenType())) {
            extension.setType("videoimmersion");
            if (item.getShareInfo() != null) {
                extension.setShareInfo(item.getShareInfo());
            }
        } else {
            extension.setType(extension.getType());
        }

        // videoshortimg makes this item the playing video and turns off load-more. phvideo applies
        // the search ref rule and sets the video fields again.
        if (TextUtils.equals(extension.getType(), "videoshortimg")) {
            extension.replacePlayingVideoItem(item);
            extension.setLoadMore(false);
        } else if (TextUtils.equals(extension.getType(), "phvideo")) {
            if (this.context instanceof SearchActivity) {
                if (channel != null) {
                    pageStatisticBean.setRef(channel.getId());
                } else {
                    pageStatisticBean.setRef(StatisticUtil.SpecialPageId.srh_v.toString());
                }
            }
            extension.setPhVideo(item.getPhvideo());
            extension.setTitle(item.getTitle());
            extension.setThumbnail(item.getThumbnail());
            extension.setmCommentURL(item.getCommentsUrl());
            bundle.putSerializable("extra.com.ifeng.news2.video.static_id", item.getStaticId());
        }
        // Always routes with LinkRouter, even for types matched by neither branch.
        LinkRouter.openExtensionInChannelWithBundle(context, extension, 1,
                channel, bundle);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.card_stack_item_layout;
    }
}

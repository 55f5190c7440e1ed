/*
 * Binds one channel item to a card with a thumbnail, title, optional intro, optional source name,
 * like count and like icon. bindViews reaches each view through the inherited holder field, cast
 * to CardLikePhVideoViewHolder. A tap on the like icon or the bottom container hands the item and
 * like icon to toggleLikeIcon. A tap anywhere else writes the link's page statistics and a bundle,
 * then routes the link inside the current channel.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.CardLikePhVideoViewHolder;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

public class CardLikePhVideoProvider extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }

        ChannelItemBean data = this.data.getData();
        if (data == null) {
            return;
        }

        ((CardLikePhVideoViewHolder) holder).thumbImage.setImageUrl(data.getThumbnail());
        ChannelItemRenderUtil.applyNightTint(((CardLikePhVideoViewHolder) holder).thumbImage);

        ((CardLikePhVideoViewHolder) holder).leftText.setText(data.getTitle());

        // Each optional text is hidden with GONE when empty and set VISIBLE otherwise. Both states
        // are set because a recycled holder may still carry the other state from an earlier item.
        if (EmptyUtils.isEmpty(data.getIntro())) {
            ((CardLikePhVideoViewHolder) holder).summaryText.setVisibility(View.GONE);
        } else {
            ((CardLikePhVideoViewHolder) holder).summaryText.setVisibility(View.VISIBLE);
            ((CardLikePhVideoViewHolder) holder).summaryText.setText(data.getIntro());
        }

        if (EmptyUtils.isEmpty(data.getSubscribe().getCatename())) {
            ((CardLikePhVideoViewHolder) holder).wemediaText.setVisibility(View.GONE);
        } else {
            ((CardLikePhVideoViewHolder) holder).wemediaText.setVisibility(View.VISIBLE);
            ((CardLikePhVideoViewHolder) holder).wemediaText.setText(data.getSubscribe().getCatename());
        }

        if (EmptyUtils.isEmpty(data.getFavonum())) {
            ((CardLikePhVideoViewHolder) holder).likeNum.setVisibility(View.GONE);
        } else {
            ((CardLikePhVideoViewHolder) holder).likeNum.setVisibility(View.VISIBLE);
            String favonum = DeviceUtil.formatCount(IntParser.parseInt(data.getFavonum()));
            ((CardLikePhVideoViewHolder) holder).likeNum.setText(favonum);
        }

        VoteUtils.saveDing(data.getFavoid());
        // One listener is shared by the icon and the bottom container, so both end in
        // onShareClick, which toggles the like icon rather than sharing anything.
        View.OnClickListener listener = v -> onShareClick(data, v);
        ((CardLikePhVideoViewHolder) holder).myLikeIcon.setOnClickListener(listener);
        ((CardLikePhVideoViewHolder) holder).bottomContainer.setOnClickListener(listener);

        holder.itemView.setOnClickListener(v -> this.onItemClick(data, v));
    }

    public CardLikePhVideoViewHolder findHeaderLayout(View layout) {
        return new CardLikePhVideoViewHolder(layout);
    }

    private void onShareClick(ChannelItemBean data, View v) {
        ChannelItemRenderUtil.toggleLikeIcon(data, ((CardLikePhVideoViewHolder) holder).myLikeIcon);
    }

    private void onItemClick(ChannelItemBean data, View v) {
        openVideoDetail(data, position, false);
    }

    /**
     * Writes into the link's own Extension and PageStatisticBean before routing, so these values
     * stay on the item's link after the page opens.
     */
    private void openVideoDetail(ChannelItemBean itemData, final int position, boolean isClickComment) {
        Extension extension = itemData.getLink();
        PageStatisticBean stasBean = extension.getPageStatisticBean();
        String documentId = itemData.getDocumentId();
        Bundle bundle = new Bundle();
        stasBean.setShowtype(InfoFlowManager.getPicShowType(itemData));
        stasBean.setReftype(ChannelItemRenderUtil.mapRemcommend(itemData.getReftype()));
        stasBean.setSimid(itemData.getSimId());
        stasBean.setRecomToken(itemData.getRecomToken());
        stasBean.setPayload(itemData.getPayload());
        stasBean.setTag("");
        // rnum falls back in this order: the link's existing rnum, then the item's statistic
        // position, then the adapter position. For example, an empty rnum with statistic position
        // "7" gives "7"; with both empty at position 3 it gives "3".
        String rnum = itemData.getLink().getPageStatisticBean().getRnum();
        if (TextUtils.isEmpty(rnum)) {
            if(!TextUtils.isEmpty(itemData.getStatisticPosition())) {
                rnum = itemData.getStatisticPosition();
            }else {
                rnum = String.valueOf(position);
            }
        }
        stasBean.setRnum(rnum);
        extension.setPhVideo(itemData.getPhvideo());

        SubscribeBean subsBean = itemData.getSubscribe();
        if (null != subsBean) {
            String cateId = subsBean.getCateid();
            // Only a non-empty category id is URL-encoded; a null or empty one goes unchanged to
            // both the statistics source and the bundle path.
            if (!TextUtils.isEmpty(cateId)) {
                cateId = UrlEncoder.encodeSafe(cateId);
            }
            stasBean.setSrc(cateId);
            bundle.putString("extra.com.ifeng.news2.video.path", cateId);
        }

        bundle.putSerializable("extra.com.ifeng.news2.video.static_id", itemData.getStaticId());
        bundle.putSerializable("extra.com.ifeng.news2.video.weburl", extension.getWeburl());
        // The bundle rnum is always the adapter position, even when the statistics rnum above came
        // from another source.
        bundle.putString("extra.com.ifeng.news2.video.rnum", position + "");
        bundle.putString("extra.com.ifeng.news2.video.type", StatisticUtil.StatisticPageType.video.toString());
        // channel.getId() is called here, so the channel field has to be set before a tap reaches
        // this point.
        stasBean.setRef(channel.getId());
        extension.setTitle(itemData.getTitle());
        extension.setThumbnail(itemData.getThumbnail());
        extension.setmCommentURL(itemData.getCommentsUrl());
        extension.setDirectToComment(isClickComment);
        extension.setCommentsAll(itemData.getCommentsall());
        // Open type "2" switches the link to the "videoimmersion" type and copies the item's share
        // info when present; any other open type keeps the link's existing type.
        if ("2".equals(extension.getOpenType())) {
            extension.setType("videoimmersion");
            if (itemData.getShareInfo() != null) {
                extension.setShareInfo(itemData.getShareInfo());
            }
        } else {
            extension.setType(extension.getType());
        }

        LinkRouter.openExtensionInChannelWithBundle(this.context, extension, 1, channel, bundle);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.card_like_video_phvideo_item_layout;
    }

}

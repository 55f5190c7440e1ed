/*
 * Binds one recommended audio row: thumbnail with night tint, title and intro parsed as HTML when
 * the bean carries a search query, a recommend label only on the first recommended position, and
 * play-count and track-count texts that hide when empty. A click records play history through
 * AudioService, fills the link's page statistics from the item, builds a Bundle of title,
 * thumbnail and ids, and opens the link through LinkRouter.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.AudioRecommendViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.listen_audio.AudioService;
import com.calrebex.news.R;

/**
 * Shows one recommended audio item.
 */
public class AudioRecommendItemType extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View v) {
        return findHeaderLayout(v);
    }

    public AudioRecommendViewHolder findHeaderLayout(View view) {
        return new AudioRecommendViewHolder(view);
    }

    @Override
    protected void bindViews() {
        if (this.isDataInvalid()) {
            return;
        }
        final ChannelItemBean data = this.itemData.getData();
        if (data == null) {
            return;
        }
        ((AudioRecommendViewHolder) itemHolder).thumbnail.setImageUrl(data.getThumbnail());
        ChannelItemRenderUtil.applyNightTint(((AudioRecommendViewHolder) itemHolder).thumbnail);
        ((AudioRecommendViewHolder) itemHolder).rankTitle.setText(TextUtils.isEmpty(data.getQuery()) ? data.getTitle() : Html.fromHtml(data.getTitle()));
        // The converted intro is stored back on the bean before the emptiness check and display.
        data.setIntro(SearchTextUtil.replaceEmWithFont(data.getIntro()));
        if (EmptyUtils.isNotEmpty(data.getIntro())) {
            ((AudioRecommendViewHolder) itemHolder).rankSummary.setVisibility(View.VISIBLE);
            ((AudioRecommendViewHolder) itemHolder).rankSummary.setText(TextUtils.isEmpty(data.getQuery()) ? data.getIntro() : Html.fromHtml(data.getIntro()));
        } else {
            ((AudioRecommendViewHolder) itemHolder).rankSummary.setVisibility(View.GONE);
        }
        // The label shows only on the item flagged as the first recommended position.
        if (data.isFirstRecomPosition()) {
            ((AudioRecommendViewHolder) itemHolder).recommendText.setVisibility(View.VISIBLE);
        } else {
            ((AudioRecommendViewHolder) itemHolder).recommendText.setVisibility(View.GONE);
        }
        setTextOrHide(((AudioRecommendViewHolder) itemHolder).playTimesText, data.getPlayTimeStr());
        setTextOrHide(((AudioRecommendViewHolder) itemHolder).rankCountText, data.getTrackCountStr());
        ((AudioRecommendViewHolder) itemHolder).itemView.setOnClickListener(v -> onItemClick(data, v));
    }

    private void onItemClick(ChannelItemBean data, View v) {
        this.bindStatistic(data, statisticPosition);
    }

    /**
     * A null view is skipped; null or empty text sets GONE, so the view takes no layout space.
     */
    private void setTextOrHide(TextView view2Set, String text) {
        if (view2Set == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            view2Set.setVisibility(View.VISIBLE);
            view2Set.setText(text);
        } else {
            view2Set.setVisibility(View.GONE);
        }
    }

    /**
     * The two AudioService calls run before the link check, so they happen even when there is no
     * link to open. Statistics are written into the link's own PageStatisticBean, so they go to
     * the router along with the link.
     */
    public void bindStatistic(final ChannelItemBean item, String position) {
        AudioService.savePlayHistory();
        AudioService.reportVideoStatistic();
        Extension link = item.getLink();
        if (link == null) {
            return;
        }
        PageStatisticBean statisticBean = link.getPageStatisticBean();
        statisticBean.setReftype(ChannelItemRenderUtil.mapRemcommend(item.getReftype()));
        statisticBean.setSimid(item.getSimId());
        statisticBean.setRecomToken(item.getRecomToken());
        statisticBean.setPayload(item.getPayload());
        statisticBean.setId(item.getStaticId());
        // getStyle() must not be null here.
        statisticBean.setShowtype(item.getStyle().getView());
        statisticBean.setPtype(link.getType());
        statisticBean.setRnum(position);

        Bundle bundle = new Bundle();
        // The jump title is used only for "wemedia" items that have one; otherwise the normal
        // title is used.
        bundle.putString("title", "wemedia".equals(item.getType()) && !TextUtils.isEmpty(item.getJumptitle()) ? item.getJumptitle() : item.getTitle());
        bundle.putString("extra.com.ifeng.news2.thumbnail", item.getThumbnail());
        // The channel id is the preferred referrer, with the item's page ref used only when there
        // is no channel or its id is empty.
        if (this.channel != null && !TextUtils.isEmpty(this.channel.getId())) {
            statisticBean.setRef(this.channel.getId());
        } else {
            statisticBean.setRef(item.getPageRef());
        }
        if (link != null) {
            String type = link.getType();
            // Only these two link types get the item's video data, title, thumbnail and comment
            // URL copied onto the link, plus the static id in the bundle.
            boolean isVideo = "phvideo".equals(type) || "videoPage".equals(type);
            if (isVideo) {
                link.setPhVideo(item.getPhvideo());
                link.setTitle(item.getTitle());
                link.setThumbnail(item.getThumbnail());
                link.setmCommentURL(item.getCommentsUrl());
                bundle.putSerializable("extra.com.ifeng.news2.video.static_id", item.getStaticId());
            }
            SubscribeBean subscribe = item.getSubscribe();
            if (subscribe != null) {
                String cateid = subscribe.getCateid();
                // The category id is URL-encoded only when non-empty; null or empty values reach
                // setSrc unchanged.
                if (!TextUtils.isEmpty(cateid)) {
                    cateid = UrlEncoder.encodeSafe(cateid);
                }
                statisticBean.setSrc((cateid));
            }
            bundle.putString("WEB_TYPE_STATISTIC_ID", item.getStaticId());
        }
        LinkRouter.openExtensionInChannelWithBundle(this.context, link, 1, this.channel, bundle);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.audio_recommend_item_layout;
    }
}

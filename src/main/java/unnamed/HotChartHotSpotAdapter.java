/*
 * Fills one hot-spot chart row in two parts. A header block is driven by the item's hot label:
 * rank icon, a rising or falling trend arrow beside the hot grade, title icon and tag, event
 * keyword, a new badge, a document count, and a tap that opens the label's link. When the label is
 * absent each header field is hidden or emptied and the header is made unclickable. The body below
 * is bound through a fixed sequence of ChannelItemRenderUtil calls. The results of buildRecomTag
 * and bindSourceLabel decide whether the recommendation reason or the ad label shows, and whether
 * time and comment count appear.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.bean.TopLabelBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.HotChartHotSpotViewHolder;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

public class HotChartHotSpotAdapter extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        // Delegates to findHeaderLayout, so holders built here are HotChartHotSpotViewHolder,
        // which each cast in bindViews relies on.
        return findHeaderLayout(view);
    }

    public HotChartHotSpotViewHolder findHeaderLayout(View view) {
        return new HotChartHotSpotViewHolder(view);
    }

    @Override
    protected void bindViews() {
        // Returns before touching any view when data is invalid or carries no bean, so the holder
        // keeps what an earlier bind left in it.
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean itemBean = data.getData();
        if (itemBean == null) {
            return;
        }
        TopLabelBean hotLabel = itemBean.getHotLabel();
        // Without a hot label the header views are cleared and a header tap goes to the row.
        if (hotLabel != null) {
            // rankIcon, titleIcon and titleTag all go through setRankingIcon, so each accepts the
            // same tags: themeLabel or ranking1 to ranking30.
            setRankingIcon(((HotChartHotSpotViewHolder) itemHolder).rankIcon, hotLabel.getRankingIcon());

            String hotTrend = hotLabel.getHotTrend();
            // Only the exact strings "0" and "1" pick an arrow, placed at the right end of the
            // grade text. Any other value, null included, clears the compound drawables so no
            // arrow from an earlier bind remains.
            if (TextUtils.equals(hotTrend, "0")) {
                // 热点下降
                Drawable trendDown =
                        context.getResources().getDrawable(R.drawable.hot_trend_arrow_down);
                ((HotChartHotSpotViewHolder) itemHolder).hotGrade.setCompoundDrawablesWithIntrinsicBounds(null, null, trendDown, null);
            } else if (TextUtils.equals(hotTrend, "1")) {
                // 热点上升
                Drawable trendUp =
                        context.getResources().getDrawable(R.drawable.hot_trend_arrow_up);
                ((HotChartHotSpotViewHolder) itemHolder).hotGrade.setCompoundDrawablesWithIntrinsicBounds(null, null, trendUp, null);
            } else {
                ((HotChartHotSpotViewHolder) itemHolder).hotGrade.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            ((HotChartHotSpotViewHolder) itemHolder).hotGrade.setCompoundDrawablePadding(
                    DensityUtil.dpToPx(2.0F));
            ((HotChartHotSpotViewHolder) itemHolder).hotGrade.setText(hotLabel.getHotGrade());
            // The label's icon and title tag reuse the rank-icon table, so a value outside it
            // hides that view.
            setRankingIcon(((HotChartHotSpotViewHolder) itemHolder).titleIcon, hotLabel.getIcon());
            setRankingIcon(((HotChartHotSpotViewHolder) itemHolder).titleTag, hotLabel.getTitleTag());
            setTextOrHide(((HotChartHotSpotViewHolder) itemHolder).headerTitle, hotLabel.getEventKeyword());
            // The new badge shows only when isNew is exactly "1".
            setVisibilityIfEqual(((HotChartHotSpotViewHolder) itemHolder).headerNewIcon, hotLabel.getIsNew(), "1");
            setTextOrHide(((HotChartHotSpotViewHolder) itemHolder).headerContentCount, hotLabel.getTotalDoc());

            ((HotChartHotSpotViewHolder) itemHolder).headerLayout.setOnClickListener(view -> openHotLabelLink(hotLabel, view));
        } else {
            // Passes null to each helper so each reaches its hide branch. setRankingIcon maps null
            // to -1 and hides; setTextOrHide and setVisibilityIfEqual treat null as empty and
            // hide.
            setRankingIcon(((HotChartHotSpotViewHolder) itemHolder).rankIcon, null);
            ((HotChartHotSpotViewHolder) itemHolder).hotGrade.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            ((HotChartHotSpotViewHolder) itemHolder).hotGrade.setText(null);
            setRankingIcon(((HotChartHotSpotViewHolder) itemHolder).titleIcon, null);
            setRankingIcon(((HotChartHotSpotViewHolder) itemHolder).titleTag, null);
            setTextOrHide(((HotChartHotSpotViewHolder) itemHolder).headerTitle, null);
            setVisibilityIfEqual(((HotChartHotSpotViewHolder) itemHolder).headerNewIcon, null, "1");
            setTextOrHide(((HotChartHotSpotViewHolder) itemHolder).headerContentCount, null);
            ((HotChartHotSpotViewHolder) itemHolder).headerLayout.setOnClickListener(null);
            ((HotChartHotSpotViewHolder) itemHolder).headerLayout.setClickable(false);
        }

        ((HotChartHotSpotViewHolder) itemHolder).leftText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        ChannelItemRenderUtil.bindTitle(context, itemBean, ((HotChartHotSpotViewHolder) itemHolder).leftText, channel, itemView, statisticPosition);
        bindThumbnailAndTag(itemBean, context, ((HotChartHotSpotViewHolder) itemHolder).rightImage, ((HotChartHotSpotViewHolder) itemHolder).videoDuration);
        // Both layout helpers are called with isHeaderThumbnail true, matching the header image
        // that bindThumbnailAndTag always makes visible.
        applyCardSpacing(context, ((HotChartHotSpotViewHolder) itemHolder), true);
        ChannelItemRenderUtil.bindTitleText(context, itemBean, ((HotChartHotSpotViewHolder) itemHolder).leftText);
        applyCustomItemStyle(context, itemBean, ((HotChartHotSpotViewHolder) itemHolder), true);
        ChannelItemRenderUtil.bindTypeIcon(context, itemBean, ((HotChartHotSpotViewHolder) itemHolder).smallIcon);
        ((HotChartHotSpotViewHolder) itemHolder).sourceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        ((HotChartHotSpotViewHolder) itemHolder).itemComment.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        ((HotChartHotSpotViewHolder) itemHolder).itemTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

        // The recommendation tag counts as present only when shouldShowTag accepts it.
        // bindSourceLabel binds the source views and also returns hasHeaderDiscuss; together with
        // hasRecomTag this decides the branches below.
        RecomTag recomTag = ChannelItemRenderUtil.buildRecomTag(itemBean);
        boolean hasRecomTag = ChannelItemRenderUtil.shouldShowTag(recomTag);
        boolean hasHeaderDiscuss = ChannelItemRenderUtil.bindSourceLabel(context, ((HotChartHotSpotViewHolder) itemHolder).itemHeader, itemBean, ((HotChartHotSpotViewHolder) itemHolder).advIcon,
                null, ((HotChartHotSpotViewHolder) itemHolder).sourceIcon, ((HotChartHotSpotViewHolder) itemHolder).sourceText);
        // A shown recommendation reason takes the place of the ad label and item type. Without
        // one, the reason views are hidden and the ad label is filled from the bean's icon.
        if (hasRecomTag) {
            ChannelItemRenderUtil.bindRecomTagView(recomTag, null, ((HotChartHotSpotViewHolder) itemHolder).recomReasonIcon, ((HotChartHotSpotViewHolder) itemHolder).recomReasonName);
            ((HotChartHotSpotViewHolder) itemHolder).advLabel.setVisibility(View.GONE);
            ((HotChartHotSpotViewHolder) itemHolder).itemType.setVisibility(View.GONE);
        } else {
            ((HotChartHotSpotViewHolder) itemHolder).recomReasonIcon.setVisibility(View.GONE);
            ((HotChartHotSpotViewHolder) itemHolder).recomReasonName.setVisibility(View.GONE);
            ChannelItemRenderUtil.setHotLabelIcon(((HotChartHotSpotViewHolder) itemHolder).advLabel, itemBean.getIcon());
        }
        // Time and comment count are hidden only when both a recommendation tag and a header
        // discussion are present. Otherwise the styling flag is true if either one is present and
        // false if neither is. The comment-click binding happens only in this branch, so hidden
        // counts get no click handling.
        if (hasRecomTag && hasHeaderDiscuss) {
            ((HotChartHotSpotViewHolder) itemHolder).itemTime.setVisibility(View.GONE);
            ((HotChartHotSpotViewHolder) itemHolder).itemComment.setVisibility(View.GONE);
        } else {
            ChannelItemRenderUtil.bindTimeAndCommentStyled(context, itemBean, ((HotChartHotSpotViewHolder) itemHolder).itemTime, ((HotChartHotSpotViewHolder) itemHolder).itemComment,
                    hasRecomTag || hasHeaderDiscuss);
            ChannelItemRenderUtil.bindCommentClick(context, itemBean, ((HotChartHotSpotViewHolder) itemHolder).leftText, channel, itemView, statisticPosition, ((HotChartHotSpotViewHolder) itemHolder).itemComment);
        }
        ChannelItemRenderUtil.bindLiveLabel(context, itemBean, ((HotChartHotSpotViewHolder) itemHolder).livingText);
        ChannelItemRenderUtil.bindUserHeader(context, itemBean, ((HotChartHotSpotViewHolder) itemHolder).itemHeader, channel, statisticPosition);
        ChannelItemRenderUtil.bindTopLabel(context, itemBean, statisticPosition, channel, ((HotChartHotSpotViewHolder) itemHolder).topLabelLayout, ((HotChartHotSpotViewHolder) itemHolder).topLabelIcon, ((HotChartHotSpotViewHolder) itemHolder).topLabelArrow, ((HotChartHotSpotViewHolder) itemHolder).topLabelTitle);
        ChannelItemRenderUtil.bindSummary(context, itemBean, statisticPosition, channel, ((HotChartHotSpotViewHolder) itemHolder).summaryCommentLayout, ((HotChartHotSpotViewHolder) itemHolder).summaryLayout, ((HotChartHotSpotViewHolder) itemHolder).summaryText, ((HotChartHotSpotViewHolder) itemHolder).upCommentLayout, ((HotChartHotSpotViewHolder) itemHolder).upCommentText, ((HotChartHotSpotViewHolder) itemHolder).upAvatar);
        // Exposure is reported each time bindViews gets past its early returns.
        ChannelItemRenderUtil.reportAdvertExposure(itemBean, channel);
        ChannelItemRenderUtil.bindVoteContainer(itemBean, ((HotChartHotSpotViewHolder) itemHolder).leftText, channel, statisticPosition, ((HotChartHotSpotViewHolder) itemHolder).pkContainer, 0, 13);
        ((HotChartHotSpotViewHolder) itemHolder).feedbackImage.setVisibility(View.GONE);
    }

    /**
     * Sets the link's page-statistic ref to the current channel id, or to null when no channel is
     * set, then opens the link with an empty bundle. A missing label or link makes the header tap
     * do nothing.
     */
    private void openHotLabelLink(TopLabelBean hotLabel, View view) {
        if (hotLabel == null) {
            return;
        }
        Extension link = hotLabel.getLink();
        if (link == null) {
            return;
        }
        String channelId = channel != null ? channel.getId() : null;
        Bundle bundle = new Bundle();
        PageStatisticBean p = link.getPageStatisticBean();
        p.setRef(channelId);
        LinkRouter.openExtensionWithBundle(context, link, bundle);
    }

    /**
     * 适配特殊排版引导线间隔
     */
    public void applyCardSpacing(Context context, HotChartHotSpotViewHolder holder, boolean isHeaderThumbnail) {
        // The 15 dp offset goes through dpToPx. It is handed with the ratio 0.658 and the header
        // flag to applyGuideline for holder.leftGuideline.
        int offset = DensityUtil.dpToPx(15.0F);
        ChannelLayoutHelper.INSTANCE.applyGuideline(context, holder.leftGuideline, isHeaderThumbnail, offset, 0.658f);
    }

    /**
     * 兼容热点自定义item样式，根据自定义item的header调整实际title布局
     */
    public void applyCustomItemStyle(Context context, ChannelItemBean itemBean, HotChartHotSpotViewHolder holder, boolean isHeaderThumbnail) {
        // Skips when data is invalid, since the call below reads data.getItemAdapterType.
        if (isDataInvalid()) {
            return;
        }
        // The custom-item wrapper is looked up by id inside this row's itemView on each call. It
        // is passed with the adapter type to adjustTextLayout.
        View header = itemView.findViewById(R.id.item_content_wrapper_for_custom_item);
        ChannelLayoutHelper.INSTANCE.adjustTextLayout(context, data.getItemAdapterType(), header, holder.leftText, holder.coreRootLayout, isHeaderThumbnail);
    }

    /**
     * The slide-count icon is bound only when bindThumbnailSimple returns true; otherwise the
     * duration view is hidden. The header image is made visible in both cases.
     */
    private void bindThumbnailAndTag(ChannelItemBean itemBean, Context context, GalleryListRecyclingImageView headerImage, TextView videoDuration) {
        //头部图片
        if (ChannelItemRenderUtil.bindThumbnailSimple(itemBean, context, headerImage)) {
            ChannelItemRenderUtil.bindSlideCountIcon(context, itemBean, videoDuration);
        } else {
            videoDuration.setVisibility(View.GONE);
        }
        headerImage.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the view only when targetText is non-empty and equals textForMatch. An isNew of "1"
     * shows the badge, while "0", "" or null hides it.
     */
    private void setVisibilityIfEqual(ImageView view, String targetText, String textForMatch) {
        if (TextUtils.isEmpty(targetText) || !TextUtils.equals(targetText, textForMatch)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null view is ignored. Empty or null text hides the view without clearing its old text, so
     * the text changes only when a non-empty value arrives.
     */
    private void setTextOrHide(TextView view, String text) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    /**
     * Skips a null view. Hides the view when the tag has no drawable (result -1), and otherwise
     * sets the drawable and shows it.
     */
    private void setRankingIcon(ImageView rankIcon, String tag) {
        if (rankIcon == null) {
            return;
        }
        int rankIconDrawable = getRankingIconRes(tag);
        if (rankIconDrawable <= 0) {
            rankIcon.setVisibility(View.GONE);
        } else {
            rankIcon.setImageResource(rankIconDrawable);
            rankIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null or empty tags return -1 at once. Otherwise the switch maps "themeLabel" and "ranking1"
     * to "ranking30" to their drawables, so "ranking7" gives hot_ranking7. Any other string keeps
     * -1, and matching is exact and case-sensitive, so "Ranking7" also gives -1.
     */
    private int getRankingIconRes(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return -1;
        }
        int resId = -1;
        switch (tag) {
            case "themeLabel":
                resId = R.drawable.themelabel;
                break;
            case "ranking1":
                resId = R.drawable.hot_ranking1;
                break;
            case "ranking2":
                resId = R.drawable.hot_ranking2;
                break;
            case "ranking3":
                resId = R.drawable.hot_ranking3;
                break;
            case "ranking4":
                resId = R.drawable.hot_ranking4;
                break;
            case "ranking5":
                resId = R.drawable.hot_ranking5;
                break;
            case "ranking6":
                resId = R.drawable.hot_ranking6;
                break;
            case "ranking7":
                resId = R.drawable.hot_ranking7;
                break;
            case "ranking8":
                resId = R.drawable.hot_ranking8;
                break;
            case "ranking9":
                resId = R.drawable.hot_ranking9;
                break;
            case "ranking10":
                resId = R.drawable.hot_ranking10;
                break;
            case "ranking11":
                resId = R.drawable.hot_ranking11;
                break;
            case "ranking12":
                resId = R.drawable.hot_ranking12;
                break;
            case "ranking13":
                resId = R.drawable.hot_ranking13;
                break;
            case "ranking14":
                resId = R.drawable.hot_ranking14;
                break;
            case "ranking15":
                resId = R.drawable.hot_ranking15;
                break;
            case "ranking16":
                resId = R.drawable.hot_ranking16;
                break;
            case "ranking17":
                resId = R.drawable.hot_ranking17;
                break;
            case "ranking18":
                resId = R.drawable.hot_ranking18;
                break;
            case "ranking19":
                resId = R.drawable.hot_ranking19;
                break;
            case "ranking20":
                resId = R.drawable.hot_ranking20;
                break;
            case "ranking21":
                resId = R.drawable.hot_ranking21;
                break;
            case "ranking22":
                resId = R.drawable.hot_ranking22;
                break;
            case "ranking23":
                resId = R.drawable.hot_ranking23;
                break;
            case "ranking24":
                resId = R.drawable.hot_ranking24;
                break;
            case "ranking25":
                resId = R.drawable.hot_ranking25;
                break;
            case "ranking26":
                resId = R.drawable.hot_ranking26;
                break;
            case "ranking27":
                resId = R.drawable.hot_ranking27;
                break;
            case "ranking28":
                resId = R.drawable.hot_ranking28;
                break;
            case "ranking29":
                resId = R.drawable.hot_ranking29;
                break;
            case "ranking30":
                resId = R.drawable.hot_ranking30;
                break;
        }
        return resId;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_hot_chart_hotspot;
    }

    /**
     * Left empty, so a refresh by time does nothing for this row; the next hook does the same for
     * a refresh by follow.
     */
    @Override
    protected void onRefreshByTime() {

    }

    @Override
    protected void onRefreshByFollow() {

    }
}

/*
 * Renders a talk-theme card: a title, an optional load-more button, and a horizontally scrolling
 * grid of topic items. bindViews sets the title, then wires the button to open the item's link,
 * and then rebuilds the grid. Rebuilding replaces decorations, scroll listeners, the adapter and
 * the snap helper, so the holder can be safely rebound. The grid position where scrolling settles
 * is stored on the bean as hotClickPosition, so a later bind can scroll back to it. Each time a
 * page is restored or settled, an exposure event is sent for every topic on that page.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.FollowTalkThemeHolder;
import com.tortemex.news2.widget.FollowTalkThemeAdapter;
import com.tortemex.news2.widget.HoriGridPagerSnapHelper;
import com.calrebex.news.R;

import java.util.ArrayList;

public class FollowTalkThemeCard extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    /**
     * Right padding of the list when all topics fit on one page.
     */
    private static final int EDGE_PADDING = DensityUtil.dpToPx(12f);
    private static final int SIDE_PADDING_LARGE = DensityUtil.dpToPx(24f);
    private static final int ITEM_SPACING = DensityUtil.dpToPx(8f);
    /**
     * This is 24dp - 8dp = 16dp. Adding the 8dp right offset the decoration gives the last item
     * brings the visible gap after it to 24dp.
     */
    private static final int LAST_ITEM_RIGHT_PADDING = SIDE_PADDING_LARGE - ITEM_SPACING;

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public FollowTalkThemeHolder findHeaderLayout(View view) {
        return new FollowTalkThemeHolder(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean channelItemBean = data.getData();
        if (channelItemBean == null) {
            return;
        }
        ((FollowTalkThemeHolder) itemHolder).themeTitle.setText(channelItemBean.getTitle());
        // The link button and topic list read the same bean but share no state, so their order
        // does not matter.
        bindLinkButton(channelItemBean);
        bindTopicList(channelItemBean);
    }

    private void bindLinkButton(@NonNull ChannelItemBean channelItemBean) {
        Extension link = channelItemBean.getLink();
        // A link counts as usable only when it exists and its type is non-empty; otherwise the
        // button is hidden.
        boolean isLinkValid = link != null && !TextUtils.isEmpty(link.getType());
        if (isLinkValid) {
            ((FollowTalkThemeHolder) itemHolder).loadMoreButton.setVisibility(View.VISIBLE);
            ((FollowTalkThemeHolder) itemHolder).loadMoreButton.setOnClickListener(view -> openExtensionLink(channelItemBean, link, view));
        } else {
            ((FollowTalkThemeHolder) itemHolder).loadMoreButton.setVisibility(View.GONE);
        }
    }

    private void openExtensionLink(ChannelItemBean channelItemBean, Extension link, View view) {
        // The click is sent as a ChannelItemHolder carrying the channel, the statistic position as
        // label, and the link, and dispatchItemClick acts on that holder.
        ChannelItemHolder holder = new ChannelItemHolder(context, channelItemBean);
        holder.setChannel(channel);
        holder.setLabel(statisticPosition);
        holder.setExtension(link);
        ChannelItemRenderUtil.dispatchItemClick(holder);
    }

    private void bindTopicList(@NonNull ChannelItemBean channelItemBean) {
        ArrayList<ChannelItemBean> topicList = channelItemBean.getTopicList();
        int itemCount = 0;
        // Spans are capped at 3, and spanCount is never below 1. For example, 5 topics give 3
        // spans, 2 topics give 2, and an empty or null list gives 1.
        int columns = 1;
        if (topicList != null) {
            itemCount = topicList.size();
            columns = Math.min(itemCount, 3);
        }
        final int spanCount = Math.max(columns, 1);
        // Old decorations are removed first; otherwise each rebind would stack another spacing
        // decoration.
        ViewUtils.removeAllItemDecorations(((FollowTalkThemeHolder) itemHolder).talkList);
        applyPaddingAndDecoration(itemCount, spanCount);
        // With HORIZONTAL orientation, spanCount is the number of rows, so each column holds
        // spanCount consecutive positions, which is the unit computePageIndex treats as one page.
        GridLayoutManager layoutManager = new GridLayoutManager(((FollowTalkThemeHolder) itemHolder).talkList.getContext(), spanCount, GridLayoutManager.HORIZONTAL, false);
        ((FollowTalkThemeHolder) itemHolder).talkList.setLayoutManager(layoutManager);
        ((FollowTalkThemeHolder) itemHolder).talkList.clearOnScrollListeners();
        ((FollowTalkThemeHolder) itemHolder).talkList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops, the first fully visible position decides the page. If
                    // none is fully visible, this is negative and onHotPositionChanged ignores it.
                    int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    onHotPositionChanged(spanCount, firstVisibleItemPosition, channelItemBean);
                }
            }
        });
        FollowTalkThemeAdapter adapter = new FollowTalkThemeAdapter(topicList, statisticPosition, channel);
        ((FollowTalkThemeHolder) itemHolder).talkList.setAdapter(adapter);
        adapter.setItems(topicList);
        ((FollowTalkThemeHolder) itemHolder).talkList.setOnFlingListener(null);
        HoriGridPagerSnapHelper pagerSnapHelper = new HoriGridPagerSnapHelper(1, spanCount);
        pagerSnapHelper.attachToRecyclerView(((FollowTalkThemeHolder) itemHolder).talkList);
        restoreHotPosition(spanCount, channelItemBean, adapter);
    }

    private void restoreHotPosition(int spanCount, @NonNull ChannelItemBean channelItemBean, @NonNull FollowTalkThemeAdapter adapter) {
        // Position 0 is never scrolled to, because the list already starts there. Positions at or
        // beyond the item count are also not scrolled to.
        int hotClickPosition = channelItemBean.getHotClickPosition();
        if (hotClickPosition != 0 && hotClickPosition < adapter.getItemCount()) {
            ((FollowTalkThemeHolder) itemHolder).talkList.scrollToPosition(hotClickPosition);
        }
        // Exposure is reported for the restored page even when no scroll happened, including page
        // 0 on a fresh bind.
        int pageIndex = computePageIndex(hotClickPosition, spanCount);
        reportPageExposure(pageIndex, spanCount);
    }

    private void applyPaddingAndDecoration(int itemCount, int spanCount) {
        // Because spanCount is min(count, 3), this holds whenever there are 3 or fewer topics, and
        // then the list gets 12dp right padding and no item spacing.
        boolean singlePage = itemCount <= spanCount;
        int rightPadding = singlePage ? EDGE_PADDING : LAST_ITEM_RIGHT_PADDING;
        ((FollowTalkThemeHolder) itemHolder).talkList.setPadding(
                ((FollowTalkThemeHolder) itemHolder).talkList.getPaddingLeft(),
                ((FollowTalkThemeHolder) itemHolder).talkList.getPaddingTop(),
                rightPadding,
                ((FollowTalkThemeHolder) itemHolder).talkList.getPaddingBottom()
        );
        ((FollowTalkThemeHolder) itemHolder).talkList.addItemDecoration(new TalkThemeSpacingDecoration(singlePage));
    }

    private void onHotPositionChanged(int spanCount, int lastPosition, @NonNull ChannelItemBean channelItemBean) {
        if(lastPosition < 0) {
            return;
        }
        // The position is saved on the bean itself, which lets restoreHotPosition return to it on
        // the next bind.
        channelItemBean.setHotClickPosition(lastPosition);
        int pageIndex = computePageIndex(lastPosition, spanCount);
        reportPageExposure(pageIndex, spanCount);
    }

    private void reportPageExposure(int pageIndex, int spanCount) {
        // This runs again later from the scroll listener, so the data and list are checked again
        // rather than taken from the bind.
        if(pageIndex < 0 || isDataInvalid()) {
            return;
        }
        ChannelItemBean channelItemBean = data.getData();
        if (channelItemBean == null) {
            return;
        }
        ArrayList<ChannelItemBean> topicList = channelItemBean.getTopicList();
        if(topicList == null || topicList.isEmpty()) {
            return;
        }
        // The page covers [start, end), clipped to the list size. With 5 topics, span 3 and page
        // 1, it gives [3, 5), so items 3 and 4 are reported. A page past the end gives an empty
        // range and reports nothing.
        final int start = pageIndex * spanCount;
        final int end = Math.min(topicList.size(), start + spanCount);
        for(int index = start; index < end; ++index) {
            reportItemExposure(topicList.get(index), index);
        }
        AppLogger.verbose("follow", "pageIndex:" + pageIndex  + "，[" + start + "," + end + ")");
    }

    private void reportItemExposure(ChannelItemBean item, int startIndex) {
        if(item == null) {
            return;
        }
        // Items without a link pass an empty link type to the page-type lookup.
        String linkType = item.getLink() != null
                ? item.getLink().getType()
                : "";
        NormalExposure.newNormalExposure()
                .addDocID(item.getStaticId())
                .addPosition(statisticPosition + "_" + startIndex)
                .addChannelStatistic(ExposureReporter.resolveChannelStatistic(sourcePage, channel))
                .addEditorType(item.getReftype())
                .addRecomToken(item.getRecomToken())
                .addSimid(item.getSimId())
                .addSrc(InfoFlowManager.getSubscribeCateid(item))
                .addShowtype(InfoFlowManager.getPicShowType(item))
                .addPayload(item.getPayload())
                .addPagetype(InfoFlowManager.getPageType(linkType, item.getPagetype()))
                .start();
    }

    private int computePageIndex(int hotPosition, int spanCount) {
        // A -1 result makes reportPageExposure skip reporting.
        if(hotPosition < 0 || spanCount <= 0) {
            return -1;
        }
        // With span 3, positions 0 to 2 give page 0, positions 3 to 5 give page 1, and position 6
        // gives page 2.
        return hotPosition / spanCount;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_follow_talk_theme;
    }

    /**
     * Every item gets the same right offset, so the spacing also follows the last item, and the
     * list's reduced right padding allows for that.
     */
    static class TalkThemeSpacingDecoration extends RecyclerView.ItemDecoration {

        private int rightSpacing;

        // No right spacing when all items fit on a single page
        public TalkThemeSpacingDecoration(boolean singlePage) {
            this.rightSpacing = singlePage ? 0 : ITEM_SPACING;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = rightSpacing;
        }
    }

}

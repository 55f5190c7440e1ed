/*
 * Renders a channel row holding a horizontal RecyclerView of audio rank units and reports exposure
 * for the bean's topic items one page at a time. Each bind rebuilds the item decoration, layout
 * manager, scroll listener and adapter on the same holder, then restores the first position saved
 * on the bean. When a scroll settles, the first fully visible position is written back to the bean
 * and the page it falls in is exposed. A page holds up to five positions, and both the restore
 * path and the scroll path go through computePage and exposeRankItems.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.holder.AudioRankParentViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.widget.AudioRankParentAdapter;
import com.calrebex.news.R;

import java.util.ArrayList;

/**
 * It holds a horizontal list of audio rank units.
 */
public class AudioRankItemType extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {
    /**
     * Gap between neighbouring items, used by RankItemSpacing only when the units span more than
     * one page.
     */
    private static final int dividerWidth = DensityUtil.dp2px(1f);
    /**
     * Outer margins, applied to the left of the first item and the right of the last item.
     */
    private static final int leftEdgeMargin = DensityUtil.dp2px(8f);
    private static final int rightEdgeMargin = DensityUtil.dp2px(8f);

    @Override
    public BaseChannelViewHolder createHolder(View v) {
        return findHeaderLayout(v);
    }

    public AudioRankParentViewHolder findHeaderLayout(View view) {
        return new AudioRankParentViewHolder(view);
    }

    @Override
    protected void bindViews() {
        if (this.isDataInvalid()) {
            return;
        }
        ChannelItemBean item = this.itemData.getData();
        if (item == null) {
            return;
        }
        this.bindRankList(item);
    }

    private void bindRankList(@NonNull final ChannelItemBean bean) {
        ArrayList<ChannelListUnit> rankList = new ArrayList<>();
        // Only units with a non-null, non-empty item list reach the adapter; getRankList() must
        // not be null, since a for-each over null throws.
        for (ChannelListUnit unit : bean.getRankList()) {
            if (unit.getItem() != null && unit.getItem().size() > 0) {
                rankList.add(unit);
            }
        }

        int dataCount = rankList.size();
        // Clamps the unit count to 1..5: 3 units give 3, 12 units give 5, and 0 units give 1, so
        // computePage never divides by zero.
        final int pageItemSize = Math.max(Math.min(dataCount, 5), 1);
        // Bind can run many times on one holder, so old decorations are dropped first; otherwise
        // the spacing offsets would stack.
        ViewUtils.removeAllItemDecorations(((AudioRankParentViewHolder) itemHolder).rankList);
        this.setupDecoration(dataCount, pageItemSize);
        // A new layout manager per bind, also captured by the listener below, so the listener
        // reads positions from the manager now attached.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(((AudioRankParentViewHolder) itemHolder).rankList.getContext(), RecyclerView.HORIZONTAL, false);
        ((AudioRankParentViewHolder) itemHolder).rankList.setLayoutManager(layoutManager);
        ((AudioRankParentViewHolder) itemHolder).rankList.clearOnScrollListeners();
        ((AudioRankParentViewHolder) itemHolder).rankList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reporting only on IDLE gives one exposure pass per settled scroll instead of one
                // per frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // This returns -1 when no item is fully visible, and onRankScrolled ignores
                    // that value.
                    int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    AudioRankItemType.this.onRankScrolled(pageItemSize, firstVisibleItemPosition, bean);
                }
            }
        });

        AudioRankParentAdapter adapter = new AudioRankParentAdapter(this.context, rankList, this.statisticPosition, this.channel);
        ((AudioRankParentViewHolder) itemHolder).rankList.setAdapter(adapter);
        adapter.setUnits(rankList);
        ((AudioRankParentViewHolder) itemHolder).rankList.setNestedScrollingEnabled(true);
        ((AudioRankParentViewHolder) itemHolder).rankList.setOnFlingListener(null);
        ((AudioRankParentViewHolder) itemHolder).rankList.setHasFixedSize(true);
        ((AudioRankParentViewHolder) itemHolder).rankList.clearFocus();
        ((AudioRankParentViewHolder) itemHolder).rankList.setItemViewCacheSize(4);
        this.scrollToHotPosition(pageItemSize, bean, adapter);
    }

    private void scrollToHotPosition(int pageSize, @NonNull ChannelItemBean bean, @NonNull AudioRankParentAdapter adapter) {
        int hotClickPosition = bean.getHotClickPosition();
        // Position 0 is already the start, and positions at or past the item count are not
        // scrolled to. The page is still exposed for whatever value is stored, for example 7 with
        // page size 5 gives page 1.
        if (hotClickPosition != 0 && hotClickPosition < adapter.getItemCount()) {
            ((AudioRankParentViewHolder) this.itemHolder).rankList.scrollToPosition(hotClickPosition);
        }
        int currentPage = this.computePage(hotClickPosition, pageSize);
        this.exposeRankItems(currentPage, pageSize);
    }

    private void setupDecoration(int dataCount, int pageSize) {
        // With pageSize = min(count, 5) clamped to at least 1, this is true for 0 to 5 units and
        // false from 6 up.
        boolean isSinglePageContent = dataCount <= pageSize;
        ((AudioRankParentViewHolder) this.itemHolder).rankList.addItemDecoration(new RankItemSpacing(isSinglePageContent));
    }

    private void onRankScrolled(int pageItemCount, int firstVisibleItemPosition, @NonNull ChannelItemBean bean) {
        if (firstVisibleItemPosition < 0) {
            return;
        }
        // Saving the position on the bean lets a later bind of the same bean scroll back to it
        // through scrollToHotPosition.
        bean.setHotClickPosition(firstVisibleItemPosition);
        int currentPageInfo = this.computePage(firstVisibleItemPosition, pageItemCount);
        this.exposeRankItems(currentPageInfo, pageItemCount);
    }

    private void exposeRankItems(int pageIndex, int pageSize) {
        if (pageIndex < 0 || this.isDataInvalid()) {
            return;
        }
        ChannelItemBean itemBean = this.itemData.getData();
        if (itemBean == null) {
            return;
        }
        // Exposure indexes the bean's topic list, not the filtered rank list shown in the adapter.
        ArrayList<ChannelItemBean> items = itemBean.getTopicList();
        if (items == null || items.isEmpty()) {
            return;
        }

        // Page 1 with size 5 and 7 topics gives start 5 and end min(7, 10) = 7, so indices 5 and 6
        // are reported; a page past the list reports nothing.
        int start = pageIndex * pageSize;
        int endber = Math.min(items.size(), start + pageSize);
        while (start < endber) {
            reportExposure(items.get(start), start);
            ++start;
        }
    }

    private void reportExposure(ChannelItemBean item, int i) {
        if (item == null) {
            return;
        }
        // A missing link yields an empty type for the page-type lookup.
        String eventPtype = (null != item.getLink()
                ? item.getLink().getType() : "");
        NormalExposure.newNormalExposure()
                .addDocID(item.getStaticId())
                .addPosition(statisticPosition + "_" + i)
                .addChannelStatistic(ExposureReporter.resolveChannelStatistic(sourcePage, channel))
                .addEditorType(item.getReftype())
                .addRecomToken(item.getRecomToken())
                .addSimid(item.getSimId())
                .addSrc(InfoFlowManager.getSubscribeCateid(item))
                .addShowtype(InfoFlowManager.getPicShowType(item))
                .addPayload(item.getPayload())
                .addPagetype(InfoFlowManager.getPageType(eventPtype, item.getPagetype()))
                .start();
    }

    /**
     * Computes the 0-based page index; returns -1 for a negative position or a non-positive page size.
     */
    private int computePage(int adapterPosition, int pageSize) {
        if (adapterPosition < 0 || pageSize <= 0) {
            return -1;
        }
        // With page size 5, positions 0 to 4 give page 0 and positions 5 to 9 give page 1.
        return adapterPosition / pageSize;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.audio_rank_item;
    }

    /**
     * The first item gets the left edge margin plus the gap, the last gets the right edge margin
     * only, and others get the gap on their right. A single item takes the first branch and gets
     * no right edge margin.
     */
    static class RankItemSpacing extends RecyclerView.ItemDecoration {
        private int spacing;

        public RankItemSpacing(boolean isSinglePageContent) {
            // No gap when all units fit on one page.
            this.spacing = isSinglePageContent ? 0 : dividerWidth;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int count = parent.getLayoutManager().getItemCount();
            if (position == 0) {
                outRect.left = leftEdgeMargin;
                outRect.right = spacing;
            } else if (position == --count) {
                outRect.right = rightEdgeMargin;
            } else {
                outRect.right = spacing;
            }
        }
    }
}

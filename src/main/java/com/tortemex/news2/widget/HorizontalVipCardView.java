/*
 * Shows VIP cards in a horizontal, snapping list and reports which card is selected and which is
 * clicked through a CardListener. The layout comes from an attribute with a default, cards are
 * spaced by a 15dp decoration, and the adapter's clicks are forwarded to onCardClicked. Whenever
 * scrolling stops, and after each setData, an index goes through dispatchPageSelected, which
 * clamps it and checks its bounds before calling onCardSelected. That index is the first fully
 * visible card, or the chosen start position.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.adapter.HorizontalVIPCardAdapter;
import com.tortemex.news2.bean.VIPSquareBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.widget.recyclerview_divider.HorizontalItemDecoration;

import java.util.List;

import unnamed.EmptyUtils;

public class HorizontalVipCardView extends RelativeLayout {

    private static final String TAG = "HorizontalVipCardView";
    private Context context;
    private HotspotRecycleView recyclerView;
    private HorizontalVIPCardAdapter adapter;
    //平滑滚动的速度系数
    private float speedFactor = getResources().getDisplayMetrics().density * 0.3f;

    private boolean autoScrollEnabled = false;

    LinearLayoutManager layoutManager = null;

    public HorizontalVipCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Reads index 0 of the Hotspot2ItemView attribute set, so both views can name their layout
        // the same way; without it, the VIP card layout is used.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Hotspot2ItemView);
        int layoutResId = ta.getResourceId(0, R.layout.layout_horizontal_vip_card);
        ta.recycle();

        initView(layoutResId);
    }

    public HorizontalVipCardView(Context context) {
        this(context, null);
    }

    public HorizontalVipCardView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void initView(int layoutResId) {
        inflate(getContext(), layoutResId, this);

        recyclerView = findViewById(R.id.rlv_vip_card_slide);

        adapter = new HorizontalVIPCardAdapter(getContext());

        int dimen15 = (int) getContext().getResources().getDimension(R.dimen.dimen_15dp);
        recyclerView.addItemDecoration(new HorizontalItemDecoration(dimen15));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        //修改此值，可以控制item滑动的速度
                        return speedFactor / displayMetrics.density;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }

        });
        recyclerView.setAdapter(adapter);

        // The listener is read when a click happens, so a listener given in a later setData is the
        // one that is called.
        adapter.setListener(new HorizontalVIPCardAdapter.CardClickListener() {
            @Override
            public void onCardClick(View view, int position, VIPSquareBean.DataBean.CardListBean item) {
                if (listener != null) {
                    listener.onCardClicked(context, position, item);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // findFirstCompletelyVisibleItemPosition can return -1 when no card fits
                    // fully; dispatchPageSelected turns that into 0.
                    int position = getCurrentItemPosition();
                    dispatchPageSelected(position);
                }
            }
        });

        // Attached after the layout manager is set and the adapter is in place.
        StartPagerSnapHelper stHelper = new StartPagerSnapHelper();
        stHelper.attachToRecyclerView(recyclerView);

        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

    }

    /**
     * 获取当前RecyclerView显示区域第一个item的position
     *
     * @return index
     */
    private int getCurrentItemPosition() {
        // Returns 0, not -1, when the list or its manager is missing.
        if (recyclerView == null) {
            return 0;
        }
        int position = 0;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            position = layoutManager.findFirstCompletelyVisibleItemPosition();
        }
        return position;
    }

    public interface CardListener {
        /**
         * 卡片被选中
         * @param index 下标
         * @param item item
         */
        void onCardSelected(int index, VIPSquareBean.DataBean.CardListBean item);

        /**
         * 卡片被点击
         * @param context context
         * @param index 下标
         * @param item item
         */
        void onCardClicked(Context context, int index, VIPSquareBean.DataBean.CardListBean item);
    }

    private CardListener listener;

    public void setData(List<VIPSquareBean.DataBean.CardListBean> items, @Nullable CardListener listener) {
        setData(items, null, listener);
    }

    public void setData(List<VIPSquareBean.DataBean.CardListBean> items, final ChannelItemBean item, CardListener listener) {
        // An empty or null list returns before the listener is stored, so the old cards and the
        // old listener stay.
        if (!EmptyUtils.isNotEmpty(items)) {
            return;
        }
        this.listener = listener;
        int startPosition = 0;
        // The start position is worked out before setCardList, so the hotClickPosition bound is
        // checked against the cards already held; on the first bind, the list stays at 0 and no
        // scroll is made.
        if (adapter.getCardList() != null && !adapter.getCardList().isEmpty()) {
            if (item != null) {
                int hotClickPosition = item.getHotClickPosition();
                // 0 means no saved position; for example, 2 with 5 held cards gives a start of 2,
                // while 5 falls back to 0.
                if (hotClickPosition != 0 && hotClickPosition < adapter.getCardList().size()) {
                    startPosition = hotClickPosition;
                }
            }
            recyclerView.scrollToPosition(startPosition);
        }
        adapter.setCardList(items);
        adapter.notifyDataSetChanged();

        // Reports the start card at once, without waiting for a scroll to stop.
        dispatchPageSelected(startPosition);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 发送页面改变事件
     */
    private void dispatchPageSelected(int position) {

        if (recyclerView == null || adapter == null) {
            return;
        }

        // Negative indexes, such as -1 from getCurrentItemPosition, become 0.
        if (position <= 0) {
            position = 0;
        }

        List<VIPSquareBean.DataBean.CardListBean> itemList =
                adapter.getCardList();

        // The size check skips the callback when the index is past the list, for example 3 with 3
        // cards.
        if (listener != null && itemList != null && itemList.size() > position) {
            listener.onCardSelected(position, itemList.get(position));
        }

    }
}

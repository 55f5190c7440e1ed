/*
 * Shows a horizontal list of channel items with a check-more panel at its right end, which a drag
 * past the last item can trigger. setData fills the adapter and stores the actions callback.
 * Touches go through onInterceptTouchEvent, which shows the panel only while the last item is
 * fully visible and asks the slide controller whether to take the gesture, and then through
 * onTouchEvent, which hands the gesture to that controller. When the controller reports a finished
 * drag, touchCallback opens the channel's detail. Smooth scrolling uses a slower custom scroller,
 * and each stop of scrolling scrolls to the last visible item.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.util.List;

import unnamed.AppLogger;
import unnamed.ChannelItemActions;
import unnamed.DensityUtil;
import unnamed.HotspotSlideController;

public class HoriListWithCheckMoreItemView extends RelativeLayout {

    private static final String TAG = "HoriListWithCheckMoreItemView";
    private Context context;
    private HotspotRecycleView recyclerView;
    private HoriListWithCheckMoreAdapter adapter;

    private RelativeLayout checkMoreLayout;
    private TextView checkMoreText;
    //平滑滚动的速度系数
    private float dragThreshold = getResources().getDisplayMetrics().density * 0.3f;
    private boolean dragToLoadMoreEnabled = true;

    LinearLayoutManager layoutManager = null;

    private Channel channel;
    private ViewGroup containerView;
    private Hotspot2CheckmoreView checkMoreView;

    /**
     * These sizes are converted from dp once, when the class loads, and are shared by every
     * instance; they only feed the slide controller.
     */
    private static int itemWidth = DensityUtil.dip2px(120f);
    private static int itemSpacing = DensityUtil.dip2px(18f);//每一个Item的间距
    private static int checkMoreWidth = DensityUtil.dip2px(26f);//checkmore可见部分的宽度
    private static int scrollDuration = 100;

    private HotspotSlideController touchHelper;//处理滑动相关逻辑的辅助类

    /**
     * Passes null as the item, so the detail is opened for the channel alone; channel is whatever
     * setChannel last stored.
     */
    private HotspotSlideController.CheckMoreListener touchCallback = new HotspotSlideController.CheckMoreListener() {
        @Override
        public void onCheckMoreTriggered() {
            if (listener != null) {
                listener.openDetail(context, channel, null);
            }
        }
    };

    public HoriListWithCheckMoreItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The controller is built before initView and gets the item width, spacing, check-more
        // width, then 100 and 400 as given.
        touchHelper = new HotspotSlideController(itemWidth,
                itemSpacing,
                checkMoreWidth,
                scrollDuration,
                400);
        initView();
    }

    public HoriListWithCheckMoreItemView(Context context) {
        this(context, null);
    }

    public HoriListWithCheckMoreItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void initView() {
        // Inflates into this view, so the lookups below find their views inside this layout.
        inflate(getContext(), R.layout.layout_item_squarecolunmn, this);

        recyclerView = findViewById(R.id.rlv_hotspot2_slide);

        checkMoreLayout = findViewById(R.id.rl_item_hotspot2_right_checkmore);

        containerView = findViewById(R.id.hotspot2_right_check_more_tv_container);

        checkMoreView = findViewById(R.id.hotspot_check_moreview);

        checkMoreText = findViewById(R.id.tv_hotspot2_right_check_more);

        adapter = new HoriListWithCheckMoreAdapter(getContext());


        // Only smoothScrollToPosition is overridden, so that smooth scrolls use the scroller
        // below; plain scrolls are unchanged.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
                // dragThreshold is density times 0.3, so this returns 0.3 ms per pixel on any
                // screen; for example, with density 3 it is 0.9 / 3 = 0.3, and 1000 px take about
                // 300 ms.
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        //修改此值，可以控制item滑动的速度
                        return dragThreshold / displayMetrics.density;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }

        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only when a scroll has fully stopped, and bails out if no item is visible
                // or the layout manager is not yet stored.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager == null) {
                        return;
                    }
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                    if (lastItemPosition != RecyclerView.NO_POSITION) {
                        recyclerView.scrollToPosition(lastItemPosition);
                    }
                }
            }
        });
        // The scroll listener checks this field for null because it is set only here, after the
        // listener is registered.
        layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
    }

    /**
     * 修改底层背景和填充色
     */
    public void setBackgroundAndColor(@DrawableRes int bgId, @ColorRes int colorId) {
        // The null checks let layouts without these views ignore the call.
        if (containerView != null) {
            containerView.setBackgroundResource(bgId);
        }

        if (checkMoreView != null) {
            checkMoreView.setColorId(colorId);
        }
    }



    /**
     * Hides the panel whatever the value; while dragging is enabled, onInterceptTouchEvent shows
     * it again once the last item is fully visible.
     */
    public void setDragToLoadMoreEnabled(boolean dragEnable) {
        this.dragToLoadMoreEnabled = dragEnable;
        checkMoreLayout.setVisibility(View.INVISIBLE);
    }

    private ChannelItemActions listener;

    /**
     *  设置ui，设置数据
     * @param items 条目列表
     * @param parentItem 父条目标识
     * @param position 位置
     * @param listener 事件回调
     */
    public void setData(List<ChannelItemBean> items, String parentItem, int position, ChannelItemActions listener) {
        // The listener is stored even for an empty list, but then the adapter keeps its previous
        // items.
        this.listener = listener;

        if (items == null || items.isEmpty()) {
            return;
        }

        adapter.setData(parentItem, items, position);
        adapter.notifyDataSetChanged();

    }




    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!dragToLoadMoreEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        // With an empty adapter and no fully visible item, both sides are -1, so this still counts
        // as the final state.
        int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        int itemCount = adapter.getItemCount();
        boolean isFinalState = lastItemPosition == itemCount - 1;
        checkMoreLayout.setVisibility(isFinalState ? View.VISIBLE : View.INVISIBLE);
        // Every event is passed to the controller, even when it is not intercepted, so that it can
        // follow the gesture from its down event.
        boolean intercept = touchHelper.shouldIntercept(ev, isFinalState);
        if (intercept) {
            // Keeps ancestors from stealing the rest of a gesture that this view has taken over.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return intercept || super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragToLoadMoreEnabled) {
            return super.onTouchEvent(event);
        }
        AppLogger.verbose(TAG, "viewGroup2 onTouchEvent  action is " + event.getAction());
        // From here the controller moves the panel and the list and calls touchCallback when the
        // drag is far enough.
        return touchHelper.onTouchEvent(context, event, checkMoreLayout, checkMoreText, recyclerView, touchCallback);
    }


    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }


    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}

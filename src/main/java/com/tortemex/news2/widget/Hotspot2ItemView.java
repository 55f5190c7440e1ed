/*
 * Shows a horizontal, snapping list of hotspot items under a head item, with a check-more panel
 * reached by dragging past the end. setData fills the adapter, scrolls to a saved start position
 * and reports it. Each stop of scrolling reports the first fully visible item through
 * openDetailWithTag, and item clicks go to openDetailAt. While drag-to-load-more is on, gestures
 * pass to a slide controller, whose callback opens the detail for the channel and head item. The
 * listener, head item, parent id and channel stored by the setters are read by all these paths.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.adapter.Hotspot2Adapter;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;

import java.util.List;

import unnamed.AppLogger;
import unnamed.ChannelItemActions;
import unnamed.DensityUtil;
import unnamed.HotspotSlideController;

public class Hotspot2ItemView extends RelativeLayout {

    private static final String TAG = "Hotspot2ItemView";
    private Context context;
    private HotspotRecycleView recyclerView;
    private Hotspot2Adapter adapter;

    private RelativeLayout checkMoreLayout;
    private TextView checkMoreText;
    //平滑滚动的速度系数
    private float dragThreshold = getResources().getDisplayMetrics().density * 0.3f;
    private boolean dragToLoadMoreEnabled = true;

    LinearLayoutManager layoutManager = null;

    private Channel channel;

    private String parentId;
    private ChannelItemBean headItem;
    private ChannelListUnit listUnit;

    /**
     * Converted once, when the class loads; checkMoreTextWidth can be changed later through
     * setCheckmoreTextWidth.
     */
    private static int itemWidth = DensityUtil.dip2px(300f);
    private static int itemSpacing = DensityUtil.dip2px(26f);//每一个Item的间距
    private static int checkMoreTextWidth = DensityUtil.dip2px(53f);//checkMoreTextWidth 可见部分的宽度
    private static int visibleCount = 290;
    private HotspotSlideController touchHelper;

    private HotspotSlideController.CheckMoreListener touchCallback = new HotspotSlideController.CheckMoreListener() {
        @Override
        public void onCheckMoreTriggered() {
            if (listener != null) {
                // headItem may be null when the list came from the listUnit form of setData.
                listener.openDetail(context, channel, headItem);
            }
        }
    };

    public Hotspot2ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The attribute picks the inflated layout; without it, the default hotspot layout is used.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Hotspot2ItemView);
        int layoutResId = ta.getResourceId(0, R.layout.layout_item_hotspot2);
        ta.recycle();
        // Gets the item width, spacing, check-more text width, then 290 and 400 as given.
        touchHelper = new HotspotSlideController(itemWidth,
                itemSpacing,
                checkMoreTextWidth,
                visibleCount,
                400);

        initView(layoutResId);
    }

    public Hotspot2ItemView(Context context) {
        this(context, null);
    }

    public Hotspot2ItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void initView(int layoutResId) {
        inflate(getContext(), layoutResId, this);

        recyclerView = findViewById(R.id.rlv_hotspot2_slide);

        checkMoreLayout = findViewById(R.id.rl_item_hotspot2_right_checkmore);

        checkMoreText = findViewById(R.id.tv_hotspot2_right_check_more);

        adapter = new Hotspot2Adapter(getContext());


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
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

        adapter.setItemClickListener(new Hotspot2Adapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ChannelItemBean item) {
                if (listener != null) {
                    // Passes the adapter position and the stored parent id, channel and head item
                    // along with the clicked item.
                    listener.openDetailAt(context, parentId, position, channel, headItem, item);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // This runs for every stop, including the one after setData's scroll, so a
                    // position can be reported twice.
                    int position = getCurrentItemPosition();
                    dispatchPageSelected(position);
                }
            }
        });

        new StartPagerSnapHelper().attachToRecyclerView(recyclerView);


        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }


    /**
     * 获取当前RecyclerView显示区域第一个item的position
     *
     * @return index
     */
    private int getCurrentItemPosition() {
        if (recyclerView == null) {
            return 0;
        }
        int position = 0;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            // Returns -1 when no item is fully visible; dispatchPageSelected clamps it to 0.
            position = layoutManager.findFirstCompletelyVisibleItemPosition();
        }
        return position;
    }





    public void setDragToLoadMoreEnabled(boolean dragEnable) {
        this.dragToLoadMoreEnabled = dragEnable;
        // Unlike the plain list view, this shows the panel when enabled and hides it otherwise,
        // and it passes the flag on to the list view.
        checkMoreLayout.setVisibility(dragToLoadMoreEnabled ? View.VISIBLE : View.INVISIBLE);
        recyclerView.setDragToLoadMoreEnabled(dragEnable);
    }

    private ChannelItemActions listener;

    /**
     *  设置ui，设置数据
     * @param items 条目列表
     * @param parentItemId 所属父条目id
     * @param listener 事件回调
     * @param listUnit 模块数据单元
     */
    public void setData(List<ChannelItemBean> items, String parentItemId, @Nullable ChannelItemActions listener, ChannelListUnit listUnit) {
        this.listUnit = listUnit;
        setData(items, parentItemId, null, listener);
    }

    public void setCheckmoreTextWidth(int checkmoreTextWidth) {
        // This writes a static field shared by all instances. This view's controller is rebuilt
        // with the new width; other controllers already built keep the width they were given.
        checkMoreTextWidth = checkmoreTextWidth;
        touchHelper = new HotspotSlideController(itemWidth,
                itemSpacing,
                checkMoreTextWidth,
                visibleCount,
                400);
    }

    public void setData(List<ChannelItemBean> items, String parentItemId, @Nullable ChannelItemBean parentItem, @Nullable ChannelItemActions listener) {
        // Stored before the empty check, so an empty list still changes the parent id while the
        // head item, listener and items stay as they were.
        this.parentId = parentItemId;

        if (items == null || items.isEmpty()) {
            return;
        }
        this.headItem = parentItem;

        this.listener = listener;
        int startPosition = 0;
        adapter.setItems(items, headItem);
        adapter.notifyDataSetChanged();
        // A saved hotClickPosition is checked against the new list's size and applied after the
        // new items are set. 0 means no saved position.
        if (adapter.getItems() != null && !adapter.getItems().isEmpty()) {
            if (headItem != null) {
                int hotClickPosition = headItem.getHotClickPosition();
                if (hotClickPosition != 0 && hotClickPosition < items.size()) {
                    startPosition = hotClickPosition;
                }
            }
            // Runs after the items are set, so the target exists; for example, a hotClickPosition
            // of 3 with 6 items scrolls to 3.
            recyclerView.scrollToPosition(startPosition);
        }

        // Reports the start item right away, before any scroll stops.
        dispatchPageSelected(startPosition);
    }




    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!dragToLoadMoreEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        // The final state here means the first fully visible item is the last item; for example,
        // with 5 items it is index 4.
        int lastItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int itemCount = adapter.getItemCount();
        boolean isFinalState = lastItemPosition == itemCount - 1;
        // The controller sees every event, so it can follow a gesture from its down event.
        boolean intercept = touchHelper.shouldIntercept(ev, isFinalState);
        if (intercept) {
            // Keeps ancestors from taking the rest of a drag this view has claimed.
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
        // From here the controller moves the panel and the list and calls touchCallback once the
        // drag is far enough.
        return touchHelper.onTouchEvent(context, event, checkMoreLayout, checkMoreText, recyclerView, touchCallback);
    }



    /**
     * 发送页面改变事件
     */
    private void dispatchPageSelected(int position) {

        if (recyclerView == null || adapter == null) {
            return;
        }

        // Turns -1 from getCurrentItemPosition into 0.
        if (position <= 0) {
            position = 0;
        }
        AppLogger.verbose(TAG, "parent item position is " + parentId + ",  current page position is " + position);

        List<ChannelItemBean> itemList =
                adapter.getItems();

        // The size check drops indexes past the list.
        if (listener != null && itemList != null && itemList.size() > position) {
            if (headItem != null) {
                listener.openDetailWithTag(parentId, position, channel, headItem, itemList.get(position));
            } else {
                // Built only when no head item was given; it carries just the type of the unit
                // stored by the listUnit form of setData.
                ChannelItemBean fakeHeadItem = new ChannelItemBean();
                fakeHeadItem.setType(listUnit.getType());
                listener.openDetailWithTag(parentId, position, channel, fakeHeadItem, itemList.get(position));
            }
        }

    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }
}

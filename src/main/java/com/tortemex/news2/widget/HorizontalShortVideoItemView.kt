/*
 * Shows a horizontal row of short-video items with a drag-past-the-end "check more" gesture and
 * per-item exposure reporting. bindData resets exposure tracking, passes the items to
 * HorizontalShortItemAdapter, and posts ScrollToLastRunnable to report the items laid out at
 * first. Each time scrolling settles, every index up to the last visible one is reported once, and
 * adjustScrollPosition handles a missing first visible position. Touches are handed to
 * HotspotSlideController only while drag-to-load-more is enabled. Both the controller's check-more
 * callback and item clicks go to the ChannelItemActions listener, together with the stored channel
 * and group item.
 */
package com.tortemex.news2.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.R
import com.tortemex.news2.adapter.HorizontalShortItemAdapter
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.statistics.NormalExposure
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.widget.recyclerview_divider.HorizontalItemDecoration
import unnamed.ChannelItemActions
import unnamed.DensityUtil
import unnamed.HotspotSlideController
import unnamed.InfoFlowManager

/**
 * 横向短视频自定义ItemView
 */
class HorizontalShortVideoItemView @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : RelativeLayout(mContext, attrs, defStyleAttr) {

    private val viewContext: Context = mContext
    private var adapter: HorizontalShortItemAdapter? = null
    private var recyclerView: HotspotRecycleView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var listener: ChannelItemActions? = null
    /**
     * Position of this row in the feed; it prefixes the exposure position and is passed to
     * openDetailAt.
     */
    private var position: String = "0"
    private var checkMoreLayout: RelativeLayout? = null
    private var checkMoreText: TextView? = null
    /**
     * Starts at 0 and becomes -1 after the first adjustment. bindData never resets it, so the
     * adjustment runs at most once per view instance.
     */
    private var pendingScrollPosition = 0
    private var dragToLoadMoreEnabled = true
    /**
     * Indices already reported. bindData replaces the list, so each new binding reports its items
     * afresh.
     */
    private var exposedPositions = ArrayList<Int>()
    private var channelItemData: ChannelItemBean? = null
    var channel: Channel? = null

    private val touchCallback = object : HotspotSlideController.CheckMoreListener {
        override fun onCheckMoreTriggered() {
            listener?.openDetail(viewContext, channel, channelItemData)
        }
    }

    /**
     * Declared before init, so it is built from the shared companion dimensions before initViews
     * runs.
     */
    private val touchHandler = HotspotSlideController(
        viewItemWidth, viewMargin, maxDragWidth, minHeight, maxHeight
    )

    init {
        initViews()
    }

    private fun initViews() {
        View.inflate(context, R.layout.layout_item_short_video, this)
        recyclerView = findViewById(R.id.rlv_hotspot2_slide)
        checkMoreLayout = findViewById(R.id.rl_item_hotspot2_right_checkmore)
        checkMoreText = findViewById(R.id.tv_hotspot2_right_check_more)
        adapter = HorizontalShortItemAdapter(context, recyclerView!!)
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val space = context.resources.getDimension(R.dimen.dimen_6dp).toInt()
        recyclerView?.addItemDecoration(HorizontalItemDecoration(space))
        recyclerView?.adapter = adapter
        adapter?.setOnItemClickListener(object : HorizontalShortItemAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, index: Int, shortVideoItem: ChannelItemBean?) {
                listener?.openDetailAt(viewContext, position, index, channel, channelItemData, shortVideoItem)
            }
        })
        // The listener reads the layoutManager field when scrolling happens, which is why that
        // field can be assigned after this registration.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    layoutManager?.findLastVisibleItemPosition()?.let {
                        exposeUpTo(it)
                    }
                    adjustScrollPosition(recyclerView)
                }
            }
        })
        layoutManager = recyclerView?.layoutManager as LinearLayoutManager?
    }

    /**
     * 数据绑定
     */
    fun bindData(
        data: List<ChannelItemBean>?,
        position: String,
        channelId: String,
        channelItemData: ChannelItemBean,
        listener: ChannelItemActions?
    ) {
        this.position = position
        this.exposedPositions = ArrayList()
        // On null or empty data the row position and exposure list are already reset, but the
        // adapter keeps its previous items, group item and listener.
        if (data.isNullOrEmpty()) return
        this.channelItemData = channelItemData
        this.listener = listener
        adapter?.setData(data, channelItemData, this.position, channelId)
        adapter?.notifyDataSetChanged()
        recyclerView?.let {
            // After 500 ms the runnable reports exposure for indices up to the recycler's attached
            // child count minus one.
            it.postDelayed(ScrollToLastRunnable(it, this), 500)
        }
    }

    /**
     *  根据最后一个item是否完全展示判断是否拦截
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (!dragToLoadMoreEnabled) {
            return super.onInterceptTouchEvent(ev)
        }
        // The end counts as reached only when the last adapter item is fully visible; for example,
        // with 5 items the last completely visible position must be 4.
        val lastCompletelyVisibleItemPosition = layoutManager?.findLastCompletelyVisibleItemPosition()
        val isAtEnd = (lastCompletelyVisibleItemPosition != null
                && lastCompletelyVisibleItemPosition == adapter!!.itemCount - 1)
        val intercept = touchHandler.shouldIntercept(ev, isAtEnd)
        if (intercept) {
            // Stops the parent, such as an enclosing scrolling list, from taking over the rest of
            // this gesture.
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return intercept || super.onInterceptTouchEvent(ev)
    }

    /**
     *  拖动时交由控制器处理查看更多布局
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!dragToLoadMoreEnabled) {
            return super.onTouchEvent(event)
        }
        // When enabled, the controller alone decides the return value and moves the check-more
        // layout during the drag.
        return touchHandler.onTouchEvent(
            viewContext, event, checkMoreLayout, checkMoreText, recyclerView, touchCallback
        )
    }

    /**
     * 首个可见位置无效时，滚动到最后一个可见item
     */
    private fun adjustScrollPosition(view: RecyclerView) {
        val currentLayoutManager = view.layoutManager as LinearLayoutManager?
        val firstItemPosition = currentLayoutManager?.findFirstVisibleItemPosition()
        // findFirstVisibleItemPosition returns -1 when no item is visible, and the pending value
        // admits this adjustment only while it is still non-negative.
        if (firstItemPosition == -1 && pendingScrollPosition >= 0) {
            val lastItemPosition = currentLayoutManager?.findLastVisibleItemPosition()
            if (lastItemPosition == null || lastItemPosition != -1) {
                view.scrollToPosition(lastItemPosition!!)
            }
            pendingScrollPosition = -1
        }
    }

    /**
     * 设置是否启用拖动加载更多
     */
    fun setDragToLoadMoreEnabled(enabled: Boolean) {
        dragToLoadMoreEnabled = enabled
        // INVISIBLE keeps the check-more layout's space, so the row's size does not change when
        // the gesture is switched off.
        checkMoreLayout?.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
    }

    /**
     * 上报之前未曝光item
     */
    internal fun exposeUpTo(index: Int) {
        if (index < 0) return
        // Starts from 0 so that indices skipped earlier are caught too; with {0, 1} already
        // exposed and index 3, only 2 and 3 are reported.
        for (toExpose in 0..index) {
            if (!exposedPositions.contains(toExpose)) {
                val item = adapter?.items?.get(toExpose)
                // The index is recorded even when the item is null, so a missing item is not
                // retried on later scrolls.
                exposedPositions.add(toExpose)
                reportExposure(item, position, toExpose, channel?.id)
            }
            if (toExpose == index) {
                break
            }
        }
    }

    private fun reportExposure(item: ChannelItemBean?, position: String, indexInGroup: Int, channelSubscribeId: String?) {
        item ?: return
        // For example, row position "5" and index 2 give "5_2".
        val showPosition = "${position}_$indexInGroup"
        NormalExposure.newNormalExposure()
            .addDocID(item.staticId)
            .addPosition(showPosition)
            .addChannelStatistic(channelSubscribeId)
            .addEditorType(item.reftype)
            .addRecomToken(item.recomToken)
            .addSimid(item.simId)
            .addSrc(InfoFlowManager.getSubscribeCateid(item))
            .addShowtype(InfoFlowManager.getPicShowType(item))
            .addPayload(item.payload)
            .needPosition(true)
            .addPagetype(InfoFlowManager.getPageTypeName(item.link.type))
            .start()
    }

    companion object {
        /**
         * Pixel sizes are converted once from dp values and shared by all instances through the
         * controller.
         */
        private val viewItemWidth = DensityUtil.dp2px(300F)
        private val viewMargin = DensityUtil.dp2px(26F)
        private val maxDragWidth = DensityUtil.dp2px(53F)
        private var minHeight = 290
        private var maxHeight = 400
    }
}

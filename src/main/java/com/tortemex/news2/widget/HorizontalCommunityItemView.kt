/*
 * Shows a horizontally scrolling row of community items with a "check more" panel at its right
 * end. bindData hands the list to HorizontalCommunityItemAdapter. Item taps and check-more taps go
 * to the CommunityItemListener along with the stored position, channel and channelItemData. A
 * scroll listener decides when the panel appears, and onInterceptTouchEvent and onTouchEvent pass
 * gestures to HotspotSlideController. setDragToLoadMoreEnabled switches all three of these
 * behaviours at once.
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
import com.tortemex.news2.adapter.HorizontalCommunityItemAdapter
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.widget.recyclerview_divider.HorizontalItemDecoration
import unnamed.CommunityItemListener
import unnamed.DensityUtil
import unnamed.HotspotSlideController

class HorizontalCommunityItemView @JvmOverloads constructor(
        private val mContext: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = -1
) : RelativeLayout(mContext, attrs, defStyleAttr) {
    private var recyclerView: HotspotRecycleView? = null
    private var adapter: HorizontalCommunityItemAdapter? = null
    var channel: Channel? = null
    /**
     * Kept as a string and passed unchanged to both the adapter and the listener callbacks.
     */
    private var position = "0"
    private var channelItemData: ChannelItemBean? = null
    private var listener: CommunityItemListener? = null
    private var layoutManager:LinearLayoutManager? = null
    private var checkMoreLayout: RelativeLayout? = null
    private var checkMoreText: TextView? = null
    private var dragToLoadMoreEnabled = true
    private var touchHandler: HotspotSlideController? = null
    /**
     * Starts at 0 and is only ever set to -1, so the jump in adjustScrollPosition can happen at
     * most once per view instance.
     */
    private var pendingScrollPosition = 0

    /**
     * Stays -1 when the view is built without attributes, because readAttributes is then skipped.
     */
    var space = -1

    /**
     * readAttributes must run before initViews, since the item decoration is built with the value
     * of space at that moment. Properties declared further down, such as checkMoreCallback and
     * positions, are not yet initialized here, so initViews must not touch them.
     */
    init {
        attrs?.also {
            readAttributes(attrs)
        }
        initViews()
    }

    private fun readAttributes(att: AttributeSet) {
        val array = context.obtainStyledAttributes(att, R.styleable.HorizontalShortVideoItemView)
        // Reads styleable index 0; the default of 12dp is converted to pixels.
        space = array.getDimensionPixelSize(0, DensityUtil.dp2px( 12.0f))
        array.recycle()
    }

    private fun initViews(){
        View.inflate(context, R.layout.layout_item_community, this)
        recyclerView = findViewById(R.id.rlv_hotspot2_slide)
        checkMoreLayout = findViewById(R.id.rl_item_hotspot2_right_checkmore)
        // The panel stays hidden until the scroll listener decides to show it.
        checkMoreLayout?.visibility = View.INVISIBLE
        checkMoreText = findViewById(R.id.tv_hotspot2_right_check_more)
        adapter = HorizontalCommunityItemAdapter(context)
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.addItemDecoration(HorizontalItemDecoration(space))
        recyclerView?.adapter = adapter
        // The listener, position and channel are read when the click happens, so values set later
        // by bindData still apply.
        adapter?.setOnItemClickListener { view, pos, item ->
            listener?.onItemClick(mContext,this.position,pos,channel,channelItemData,item)
        }
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            // Holds the direction of the last nonzero horizontal move; a dx of 0 leaves it
            // unchanged.
            private var scrolledRight = false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adjustScrollPosition(recyclerView)
                    // The layoutManager field is assigned after this listener is added but before
                    // any scroll can occur. If it were null, count would be null and the panel
                    // visibility would be left as it was.
                    val count = layoutManager?.itemCount
                    val lastPos = layoutManager?.findLastCompletelyVisibleItemPosition()
                    if (count != null) {
                        // Show "check more" only after scrolling right to the last item
                        if (dragToLoadMoreEnabled && lastPos != null && lastPos == count - 1 && scrolledRight) {
                            checkMoreLayout?.visibility = View.VISIBLE
                        } else {
                            checkMoreLayout?.visibility = View.GONE
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dx > 0) {
                    scrolledRight = true
                } else if (dx < 0) {
                    scrolledRight = false
                }
            }
        })
        layoutManager = recyclerView?.layoutManager as LinearLayoutManager?

        touchHandler = HotspotSlideController(
                MAX_DRAG_DISTANCE, DRAG_OFFSET_SMALL, DRAG_OFFSET_LARGE,
                DRAG_VALUE_SMALL, DRAG_VALUE_LARGE)
    }

    fun bindData(list: List<ChannelItemBean>?, position: String, channel: Channel, channelItemData: ChannelItemBean, listener: CommunityItemListener?) {
        this.position = position
        this.positions = mutableListOf<Int>() as ArrayList
        // A null or empty list returns before the adapter and listener are updated, so the
        // previous items stay on screen.
        if (list.isNullOrEmpty()){
            return
        }
        this.channel = channel
        this.channelItemData = channelItemData
        this.listener = listener
        adapter?.setData(list, channelItemData, this.position, channel)
        adapter?.notifyDataSetChanged()
    }

    fun setDragToLoadMoreEnabled(enabled: Boolean) {
        dragToLoadMoreEnabled = enabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (!dragToLoadMoreEnabled) {
            super.onInterceptTouchEvent(ev)
        } else {
            val lastItemPos = layoutManager?.findLastCompletelyVisibleItemPosition()
            // If layoutManager were null, lastItemPos would be null and this would be false.
            val isLastPos = lastItemPos == adapter!!.itemCount - 1
            val intercept = touchHandler!!.shouldIntercept(ev, isLastPos)
            if (intercept) {
                // Asks the parent not to take over the gesture, so the horizontal drag stays
                // inside this view.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            intercept || super.onInterceptTouchEvent(ev)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (!dragToLoadMoreEnabled) {
            super.onTouchEvent(event)
        } else {
            // The controller receives the panel views and checkMoreCallback, and its return value
            // becomes the touch result.
            val disallow = touchHandler!!
                    .onTouchEvent(mContext, event, checkMoreLayout, checkMoreText, recyclerView, checkMoreCallback)
            disallow
        }
    }

    /**
     * Forwards the controller's check-more event to the listener set in bindData.
     */
    private val checkMoreCallback = HotspotSlideController.CheckMoreListener { onCheckMoreClicked() }

    private fun onCheckMoreClicked() {
        listener?.onCheckMoreClick(mContext,channel,channelItemData)
    }

    // When no item is visible after scrolling stops, jump back to the last visible position
    private fun adjustScrollPosition(view: RecyclerView) {
        val lm = view.layoutManager as LinearLayoutManager?
        val firstCompletePos = lm?.findFirstVisibleItemPosition()
        // findFirstVisibleItemPosition returns -1 only when no child is laid out, even partly.
        if (firstCompletePos != null && firstCompletePos == -1 && pendingScrollPosition >= 0) {
            val lastPos = lm?.findLastVisibleItemPosition()
            if (lastPos != -1) {
                view.scrollToPosition(lastPos!!)
            }
            pendingScrollPosition = -1
        }
    }

    private var positions = mutableListOf<Int>() as ArrayList<Int>

    companion object {
        // These dp values are converted to pixels once, when the companion object is initialized,
        // and passed to the controller.
        private val MAX_DRAG_DISTANCE = DensityUtil.dp2px( 300.0f)

        private val DRAG_OFFSET_SMALL = DensityUtil.dp2px( 26.0f)
        private val DRAG_OFFSET_LARGE = DensityUtil.dp2px( 53.0f)
        private const val DRAG_VALUE_SMALL = 290
        private const val DRAG_VALUE_LARGE = 400
    }
}

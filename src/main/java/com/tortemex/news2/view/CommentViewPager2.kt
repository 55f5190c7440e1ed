/*
 * Shows a list of comments as a vertical, auto-advancing pager that slides up from the bottom of a
 * RelativeLayout parent and slides back down when closed. setData installs an adapter, jumps to a
 * position deep in the item range and starts a timer. AutoScrollHandler then moves one page
 * forward every scrollDelay ms and re-arms itself. Touches, the host activity's pause, resume and
 * destroy, and slideOut all stop or restart that timer through scheduleNext and cancelNext, which
 * share the handler and comments fields. At construction the ViewPager2's inner RecyclerView is
 * given a PagerLayoutManager by reflection, so page changes use its fixed-time smooth scroll.
 */
package com.tortemex.news2.view

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.tortemex.news2.R
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.comment.new_comment.CommentNewItemBean
import com.tortemex.news2.util.StatisticUtil

import java.lang.reflect.InvocationTargetException

import unnamed.AppLogger
import unnamed.EmptyUtils

/**
 * 浮层评论View
 */
class CommentViewPager2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private val tag = "CommentViewPager2"
    private var viewPager: ViewPager2? = null
    private var cancelImageView: ImageView? = null
    private var cancelLayout: LinearLayout? = null
    /**
     * Recreated on every setData and set to null when the host activity is destroyed; while it is
     * null, scheduleNext and cancelNext do nothing.
     */
    private var handler: AutoScrollHandler? = null
    /**
     * Kept only to read the list size for the scroll timer; the adapter gets its own reference.
     */
    private var comments: ArrayList<CommentNewItemBean>? = null
    /**
     * Sent as the id of the close statistic in onClick.
     */
    private var pageId: String? = null
    /**
     * Called only after a close started by the cancel button has finished its animation, not after
     * close().
     */
    private var closeListener: CloseFloatingCommentViewV2_1Listener? = null

    fun getTAG(): String {
        return tag
    }

    init {
        // Attaches the inflated layout to this view, so the children below are found inside it.
        val view = LayoutInflater.from(context).inflate(R.layout.comment_view_pager_item, this, true)
        viewPager = view.findViewById(R.id.comment_view_pager)
        cancelImageView = view.findViewById(R.id.cancel_iv)
        cancelLayout = view.findViewById(R.id.cancel_ll)
        cancelLayout?.setOnClickListener(this)
        cancelImageView?.setOnClickListener(this)
        viewPager?.setOnClickListener(this)
        // Must run after viewPager is found, since it reads the pager's first child.
        injectLayoutManager()
    }

    fun setData(pageId: String?, comments: ArrayList<CommentNewItemBean>?, onClickListener: View.OnClickListener) {
        // Empty or null input leaves any current pager, timer and visibility unchanged.
        if(EmptyUtils.isEmpty(comments)) return
        this.pageId = pageId
        this.comments = comments
        // Drops messages for a previous list before replacing the handler, so two timers never run
        // together.
        handler?.removeCallbacksAndMessages(null)
        handler = AutoScrollHandler()
        slideIn()
        viewPager?.adapter = CommentViewPagerAdapter(comments!!, onClickListener)
        viewPager?.orientation = ViewPager2.ORIENTATION_VERTICAL
        // With more than one comment, the start page is the largest multiple of the size not above
        // Integer.MAX_VALUE / 2, so i % size is 0 and there is a long run of pages ahead. With 4
        // comments, 1073741823 % 4 = 3 gives 1073741820; with 3 comments the remainder is 0 and i
        // is 1073741823.
        val i = if(comments != null && comments.size == 1) 0 else Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % comments?.size!!
        // Jumping without animation avoids scrolling through the intermediate pages.
        viewPager?.setCurrentItem(i, false)
        scheduleNext()
    }

    private fun injectLayoutManager() {
        try {
            // Relies on ViewPager2 keeping its RecyclerView as child 0; a failed cast here is not
            // one of the exceptions caught below.
            val recyclerView = viewPager!!.getChildAt(0) as RecyclerView
            recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            val origin = recyclerView.layoutManager as LinearLayoutManager?
            val pager = PagerLayoutManager(context, origin)
            // Setting a new manager unlinks the old one from the RecyclerView. The next step
            // relinks the original through its private field, because PagerLayoutManager forwards
            // accessibility and focus calls to it.
            recyclerView.layoutManager = pager

            //修改ViewPager2的layoutManager
            var declaredField = RecyclerView.LayoutManager::class.java.getDeclaredField("mRecyclerView")
            declaredField.isAccessible = true
            declaredField.set(origin, recyclerView)

            // ViewPager2 and its two helpers below each keep their own manager reference. Pointing
            // all of them at the wrapper keeps their page and offset calculations on the manager
            // that actually lays out the pages.
            declaredField = ViewPager2::class.java.getDeclaredField("mLayoutManager")
            declaredField.isAccessible = true
            declaredField.set(viewPager, pager)

            //修改PageTransformerAdapter的layoutManager
            declaredField = ViewPager2::class.java.getDeclaredField("mPageTransformerAdapter")
            declaredField.isAccessible = true
            val mPageTransformerAdapter = declaredField[viewPager]
            // Either helper may be absent; a null one is skipped instead of failing.
            if (mPageTransformerAdapter != null) {
                val declaredField1 = mPageTransformerAdapter.javaClass.getDeclaredField("mLayoutManager")
                declaredField1.isAccessible = true
                declaredField1[mPageTransformerAdapter] = pager
            }

            //修改ScrollEventAdapter的layoutManager
            declaredField = ViewPager2::class.java.getDeclaredField("mScrollEventAdapter")
            declaredField.isAccessible = true
            val mScrollEventAdapter = declaredField[viewPager]
            if (mScrollEventAdapter != null) {
                val declaredField2 = mScrollEventAdapter.javaClass.getDeclaredField("mLayoutManager")
                declaredField2.isAccessible = true
                declaredField2[mScrollEventAdapter] = pager
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        // Clicks on the pager itself also arrive here but are ignored.
        if (id == R.id.cancel_iv || id == R.id.cancel_ll) {
            // Records the close action with the current pageId before the slide-out starts.
            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.closecomment).addId(pageId).start()
            slideOut(true)
        }
    }

    private fun slideIn() {
        // Hidden first because height is only known after layout, and the posted block runs after
        // that.
        visibility = View.INVISIBLE
        post {
            val defaultHideMargin = -height
            // Requires the parent to be a RelativeLayout; other parent params fail this cast.
            val params = layoutParams as RelativeLayout.LayoutParams
            params.bottomMargin = defaultHideMargin
            layoutParams = params
            visibility = View.VISIBLE
            // Animates bottomMargin from -height to 0 over 250 ms. With height 200 the view rises
            // from 200 px below the edge until it rests on it.
            ValueAnimator.ofInt(defaultHideMargin, 0).apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = 250
                addUpdateListener { valueAnimator ->
                    val bottomMargin = valueAnimator.animatedValue as Int
                    params.bottomMargin = bottomMargin
                    layoutParams = params
                }
            }.start()
        }
    }

    fun close() {
        slideOut(false)
    }

    /**
     * callback is true only for a user close; close() passes false, so the listener is not told.
     */
    private fun slideOut(callback: Boolean) {
        post {
            val c = height
            val animator = ValueAnimator.ofInt(0, -c)
            val params: RelativeLayout.LayoutParams = layoutParams as RelativeLayout.LayoutParams
            animator.interpolator = AccelerateInterpolator()
            animator.duration = 250
            animator.addUpdateListener { valueAnimator ->
                val bottomMargin = valueAnimator.animatedValue as Int
                params.bottomMargin = bottomMargin
                layoutParams = params
                // The last update lands exactly on -c, which hides the view and, if asked,
                // notifies the listener once.
                if (bottomMargin == -c) {
                    visibility = View.GONE
                    if (callback) {
                        closeListener?.onClose()
                    }
                }
            }
            animator.start()
            // The timer stops as the animation begins, not when it ends.
            cancelNext()
        }
    }

    private fun scheduleNext() {
        // Removing first keeps at most one scroll message queued; a single comment never schedules
        // one.
        if (handler != null && !EmptyUtils.isEmpty(comments)) {
            handler?.removeMessages(scrollMessageWhat)
            val size = comments?.size!!
            val delay = scrollDelay
            if (size >= 2) {
                handler?.sendEmptyMessageDelayed(scrollMessageWhat, delay.toLong())
            }
        }
    }

    private fun cancelNext() {
        if (handler != null && !EmptyUtils.isEmpty(comments)) {
            handler?.removeMessages(scrollMessageWhat)
        }
    }

    /**
     * 启动和暂停自动滑动
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // DOWN pauses scrolling while the finger is down. UP, CANCEL or OUTSIDE starts a fresh
        // full delay rather than resuming the remaining time.
        val action = ev.action
        when (action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> scheduleNext()
            MotionEvent.ACTION_DOWN -> cancelNext()
        }
        return super.dispatchTouchEvent(ev)
    }

    // Pauses and resumes auto scrolling with the hosting activity
    private val lifecycleCallbacks: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            // Callbacks are registered on the Application, so every activity's events arrive here;
            // only the activity that is this view's context is acted on.
            if (this@CommentViewPager2.context === activity) {
                scheduleNext()
            }
        }

        override fun onActivityPaused(activity: Activity) {
            if (this@CommentViewPager2.context === activity) {
                AppLogger.verbose(getTAG(), "onActivityPaused $activity")
                cancelNext()
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (this@CommentViewPager2.context === activity) {
                AppLogger.verbose(getTAG(), "onActivityDestroyed $activity")
                cancelNext()
                // Afterwards handler is null, so later resume events and touches no longer
                // schedule scrolls.
                handler?.removeCallbacksAndMessages(null)
                handler = null
            }
        }

        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AppLogger.verbose(getTAG(), "onAttachedToWindow ")
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AppLogger.verbose(getTAG(), "onDetachedFromWindow ")
        (context.applicationContext as Application).unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    fun setCloseFloatingCommentViewListener(listener: CloseFloatingCommentViewV2_1Listener?) {
        closeListener = listener
    }

    interface CloseFloatingCommentViewV2_1Listener {
        fun onClose()
    }

    private class PagerLayoutManager(context: Context?, layoutManager: LinearLayoutManager?) : LinearLayoutManager(context, layoutManager!!.orientation, false){
        /**
         * The original manager taken from ViewPager2, used for accessibility and child-rectangle
         * requests.
         */
        private val wrapped: RecyclerView.LayoutManager?

        init {
            this.wrapped = layoutManager
        }

        override fun performAccessibilityAction(recycler: RecyclerView.Recycler, state: RecyclerView.State, action: Int, args: Bundle?): Boolean {
            return wrapped!!.performAccessibilityAction(recycler, state, action, args)
        }

        override fun onInitializeAccessibilityNodeInfo(recycler: RecyclerView.Recycler, state: RecyclerView.State, info: AccessibilityNodeInfoCompat) {
            this.wrapped!!.onInitializeAccessibilityNodeInfo(recycler, state, info)
        }

        override fun requestChildRectangleOnScreen(parent: RecyclerView, child: View, rect: Rect, immediate: Boolean, focusedChildVisible: Boolean): Boolean {
            return wrapped!!.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible)
        }

        override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
            try {
                // Looks the method up on the wrapped manager's own class and calls it, so the
                // original manager fills the extra layout space. On a reflection failure the trace
                // is printed and the array keeps the values it came with.
                val declaredMethod = wrapped?.javaClass?.getDeclaredMethod("calculateExtraLayoutSpace", state.javaClass, extraLayoutSpace.javaClass)
                declaredMethod?.isAccessible = true
                declaredMethod?.invoke(wrapped, state, extraLayoutSpace)
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        }

        override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
            val scroller: LinearSmoothScroller = object : LinearSmoothScroller(recyclerView.context) {
                // Each deceleration takes 531.52 truncated to 531 ms regardless of dx, so every
                // page step lasts about the same.
                override fun calculateTimeForDeceleration(dx: Int): Int {
                    return 531.52.toInt()
                }
            }
            scroller.targetPosition = position
            startSmoothScroll(scroller)
        }

    }

    /**
     * Handler() binds to the looper of the thread that constructs it; setData creates it, so
     * messages are handled on that thread.
     */
    inner class AutoScrollHandler: Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == scrollMessageWhat) {
                // Moves one page forward with animation, then re-arms the timer, so each message
                // starts the next cycle.
                val i = viewPager?.currentItem?.plus(1)
                i?.let { viewPager?.setCurrentItem(it, true) }
                scheduleNext()
            }
        }
    }

    companion object {
        /**
         * Message code for the scroll step and the delay between steps in milliseconds.
         */
        private var scrollMessageWhat = 1000
        private var scrollDelay = 5000
    }
}

/*
 * Shows a floating reward badge that can be dragged around the screen and that snaps to the nearer
 * side edge when released after a drag. Touch moves change the view's leftMargin and topMargin
 * directly, clamped to a band computed once in init from the screen size, the status bar height
 * and dp offsets. Releasing after a drag starts a 400 ms animator that rewrites leftMargin on
 * every frame through rootParams and copies the margins into AudioService.G and F. The login state
 * picks which inner layout is visible. Public methods drive the progress ring, the coin text and
 * the end Lottie animation. rootParams is filled only by a task posted after the first layout, so
 * the edge animation needs that task to have run first.
 */
package com.tortemex.news2.reward_task.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.tortemex.news2.R
import com.tortemex.news2.listen_audio.AudioService
import com.tortemex.news2.reward_task.RewardCircleProgressBar
import com.tortemex.news2.video_module.utils.UserUtils

import unnamed.AppStateUtil
import unnamed.LogUtil

import kotlin.math.sqrt

class  RewardTimeFloatView @JvmOverloads constructor(
    context: Context?, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context!!, attr, defStyleAttr) {

    /**
     * Touch-down point in this view's own coordinates. It stays fixed while the view follows the
     * finger, which keeps the grab point under the finger.
     */
    private var downX = 0
    private var downY = 0
    /**
     * When false, onTouchEvent skips all drag and snap handling.
     */
    private var touchEnabled = true
    private var edgeAnimator: ValueAnimator? = null

    // 松手时是否位于屏幕右半边
    private var isOnLeft = true

    //是否发生了拖动
    private var isMoved = true
    /**
     * Set from layoutParams by the task posted in init. Until then it is null, and
     * updateMarginsOnAnimation would throw on its !!.
     */
    var rootParams: ViewGroup.MarginLayoutParams? = null
    var margin_9 = 0
    var statusHeight = 0
    //根据顶部的navibar算一下，滚动范围可以到达app.top '+80dp'的位置，这里缓存一下
    private var minTopMargin = 0
    var margin_bottom = 0
    /**
     * With its default of 0, the drag clamp lets the badge's top edge go all the way down to
     * windowHeight.
     */
    var maxBottomMargin = 0
    //屏幕高度缓存一份
    var windowHeight = 0
    private var windowWidth = 0

    /**
     * Used as the badge width when clamping X and when choosing the snap edge; for example, at
     * density 3 it is 186 px.
     */
    var mMinWidth: Int
    var mMaxWidth : Int

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.reward_time_count, this, true)
        margin_9 = AppStateUtil.dip2px(context, 9f)
        statusHeight = AppStateUtil.getStatusBarHeight(context)
        minTopMargin = AppStateUtil.dip2px(context, 80f) + statusHeight
        margin_bottom = AppStateUtil.dip2px(context, 60f)
        windowHeight = AppStateUtil.getScreenHeight(context)
        windowWidth = AppStateUtil.getScreenWidth(context)
        mMinWidth = AppStateUtil.dip2px(context, 62f)
        mMaxWidth = AppStateUtil.getScreenWidth(context) - AppStateUtil.dip2px(context, 18f)

        // Posting to the child runs after the first layout pass, when the parent has given this
        // view its layout params. The cast needs those params to be MarginLayoutParams.
        view.findViewById<RelativeLayout>(R.id.rl_reward_time_left).post {
            initRootParams(this)
        }
        refreshLayoutByLogin()
    }

    private fun initRootParams(view: RewardTimeFloatView) {
        view.rootParams = view.layoutParams as MarginLayoutParams
    }


    private fun showProgressLayout(){
        findViewById<RelativeLayout>(R.id.rl_reward_time_left)?.visibility = GONE
        findViewById<RelativeLayout>(R.id.rl_reward_time_progress)?.visibility = VISIBLE
    }

    private fun showLeftLayout() {
        findViewById<RelativeLayout>(R.id.rl_reward_time_left)?.visibility = VISIBLE
        findViewById<RelativeLayout>(R.id.rl_reward_time_progress)?.visibility = GONE
    }


    /**
     * Both branches compute the same value, start + (end - start) * fraction. For example, start
     * 500, end 867 and fraction 0.5 give 683.5, which is truncated to 683. Only the animator's
     * fraction is read, not its animated value.
     */
    private fun updateMarginsOnAnimation(onLeft: Boolean, view: RewardTimeFloatView, start: Int, end: Int, animator: ValueAnimator) {
        if(onLeft){
            view.rootParams!!.leftMargin = (start - (start - end) * animator.animatedFraction).toInt()
        }else{
            view.rootParams!!.leftMargin = (start + (end - start) * animator.animatedFraction).toInt()
        }
        view.setLayoutParams(view.rootParams)
        AudioService.G = view.rootParams!!.leftMargin
        AudioService.F = view.rootParams!!.topMargin
    }

    /**
     * Logged-in users see the progress layout and everyone else sees the other layout. Init
     * applies this only once, so call it again when the login state changes.
     */
    fun refreshLayoutByLogin() {
        if (UserUtils.isLogin()) {
            showProgressLayout()
        } else {
            showLeftLayout()
        }

    }

    /**
     * Calls super so that children and onTouchEvent still receive the event, but always reports
     * the event as consumed, so this view keeps getting the rest of the gesture.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        super.dispatchTouchEvent(event)
        return true
    }

    /**
     * Cancels any running snap first, so two animators never write the margin at the same time.
     */
    fun animateToEdge(
        start: Int,
        end: Int,
        onLeft: Boolean
    ) {
        edgeAnimator?.cancel()
        edgeAnimator = ValueAnimator.ofFloat(start.toFloat(), end.toFloat())
            .setDuration(400)
            .apply {
                addUpdateListener { animation ->
                    updateMarginsOnAnimation(onLeft, this@RewardTimeFloatView, start, end, animation)
                }
            }.also { it.start() }
    }

    private val TAG = "RewardTimeFloatView"

    /**
     * Listeners are cleared before one is added, so repeated calls do not stack handlers. While
     * the animation plays, the coin text replaces the red packet image; on end or cancel they swap
     * back and the animation view is hidden.
     */
    fun playEndAnimation() {
        val animationView = findViewById<LottieAnimationView>(R.id.lav_reward_redpackage)
        animationView?.visibility = VISIBLE
        animationView?.clearAnimation()
        animationView?.setAnimation("lottie/reward/reward_time_count_end.json")
        animationView?.repeatCount = 0
        animationView?.playAnimation()
        animationView?.removeAllAnimatorListeners()
        animationView?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                findViewById<TextView>(R.id.tv_coin)?.visibility = VISIBLE
                findViewById<ImageView>(R.id.iv_reward_redpackage)?.visibility = INVISIBLE
            }

            override fun onAnimationEnd(animation: Animator?) {
                findViewById<TextView>(R.id.tv_coin)?.visibility = INVISIBLE
                findViewById<ImageView>(R.id.iv_reward_redpackage)?.visibility = VISIBLE
                animationView?.visibility = INVISIBLE
            }

            override fun onAnimationCancel(animation: Animator?) {
                findViewById<TextView>(R.id.tv_coin)?.visibility = INVISIBLE
                findViewById<ImageView>(R.id.iv_reward_redpackage)?.visibility = VISIBLE
                animationView?.visibility = INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

        })
    }

    /**
     * A null progress is ignored and leaves the ring unchanged.
     */
    fun updateProgress(progress : Float?){
        if(progress == null){
            return
        }
        val rewardCircleProgressBar = findViewById<RewardCircleProgressBar>(R.id.reward_time_progress_bar)
        rewardCircleProgressBar?.setProgress(progress)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (touchEnabled) {
            val x = event.x.toInt()
            val y = event.y.toInt()
            LogUtil.log(TAG, "onTouchEvent")
            when (event.action) {
                // Stops a running snap so it does not fight the new drag, and resets isMoved so
                // the drag threshold is tested again.
                MotionEvent.ACTION_DOWN -> {
                    // 记录按下的位置
                    downX = event.x.toInt()
                    downY = event.y.toInt()
                    isMoved = false
                    edgeAnimator?.cancel()
                }
                MotionEvent.ACTION_MOVE -> {
                    // 修改位置（相对父布局的位置）
                    var dx = x - downX
                    var dy = y - downY
                    if (!isMoved) {
                        // A move of at least 4 px from the down point turns the gesture into a
                        // drag. For example, dx 3 and dy 3 give about 4.24 and count as a drag,
                        // while dx 2 and dy 2 do not.
                        isMoved = sqrt((dx * dx + dy * dy).toDouble()) >= 4
                    }
                    // left and top are the current position in the parent, so adding the finger
                    // offset gives the new top-left corner. X is then kept between margin_9 and
                    // windowWidth - mMinWidth - margin_9.
                    val newX = left + dx
                    val newY = top + dy

                    // 检测越界行为。因为此控件的布局是在child内部，所以要检测父布局的范围，
                    var allowX  = when {
                        // 越左边界
                        newX < margin_9 -> margin_9
                        // 越右边界
                        newX > windowWidth - mMinWidth - margin_9 -> windowWidth - mMinWidth - margin_9
                        else -> {
                            newX
                        }
                    }

                    // Y is kept between minTopMargin, which is 80dp below the status bar, and
                    // windowHeight - maxBottomMargin.
                    var allowY = when {
                        // 越上边界
                        newY < minTopMargin -> minTopMargin
                        // 越下边界
                        newY > windowHeight - maxBottomMargin -> windowHeight - maxBottomMargin
                        else -> {
                            newY
                        }
                    }
                    // 更改左上角的坐标，大小不变。
                    var l = layoutParams as MarginLayoutParams
                    // The view is moved through its margins rather than a translation, so this
                    // depends on the parent honouring MarginLayoutParams.
                    l.leftMargin = allowX
                    l.topMargin = allowY
                    setLayoutParams(l)
                }
                MotionEvent.ACTION_UP -> {
                    if (!isMoved) {
                        //被点击
                    } else {
                        // True when the badge centre lies right of the screen middle, which sends
                        // the badge to the right edge. For example, with width 1080, mMinWidth 186
                        // and margin_9 27, left 500 gives 593 > 540, so targetX is 867; left 300
                        // gives 393, so targetX is 27.
                        isOnLeft = (left + (mMinWidth/2) > windowWidth / 2)
                        val targetX = if (isOnLeft) {
                            windowWidth - mMinWidth - margin_9
                        } else {
                            margin_9
                        }
                        // 位移动画
                        animateToEdge(left, targetX, isOnLeft)
                    }
                }
                else -> {
                }
            }
        }
        // After a drag this returns true, so the release is not handled as a click. For a tap it
        // falls back to the standard handling, which can fire a click listener if one is set.
        return if (isMoved)
            isMoved
        else
            super.onTouchEvent(event)
    }

    /**
     * The text is cleared first, so a null argument leaves the coin label empty.
     */
    fun setCoinTxt(coins:String?){
        findViewById<TextView>(R.id.tv_coin)?.text = ""
        coins?.let {
            findViewById<TextView>(R.id.tv_coin)?.text = coins
        }
    }

}

/*
 * Draws a square circular progress ring: a full background circle, then an arc over it whose sweep
 * is the progress angle. Sizes start from screen density, XML attributes may replace them, and the
 * paints are built last. That is why init runs density, then attributes, then paints. setProgress
 * turns a fraction into degrees and redraws, and onMeasure fixes the square size and the arc
 * bounds that onDraw uses.
 */
package com.tortemex.news2.reward_task

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.tortemex.news2.R

class RewardCircleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var defaultSize: Float = 0f
    private var strokeWidth: Float = 0f

    /**
     * Maps a view id to a view found earlier; entries stay until clearViewCache is called.
     */
    private var viewCache = mutableMapOf<Int, View?>()
    private val backgroundPaint = Paint()
    private val progressPaint = Paint()
    private val arcBounds = RectF()
    private var maxAngle = 360
    private var progress: Float = 0.0f //当前进度对应的扫过角度

    private var backgroundColor: Int = -1
    private var progressColor: Int = -1

    init {
        initDensity()
        loadAttributes(attrs)
        setupPaints()
    }

    private fun loadAttributes(attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }
        // 以下数字为 CircleProgressBar 中各属性的下标
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar)
        // Stored without scaling, so the attribute value is taken as a sweep angle in degrees.
        progress = typedArray.getInt(1, 0) * 1.0f
        backgroundColor =
            typedArray.getColor(
                4,
                context.resources.getColor(R.color.day_FFFFFF_night_754949)   //设置背景的颜色
            )
        progressColor =
            typedArray.getColor(
                2,
                context.resources.getColor(R.color.day_FF6160_night_CC1619)
            )
        // The fallback is 2 px, which replaces the density-based width from initDensity whenever
        // attributes are present.
        strokeWidth =
            typedArray.getDimensionPixelSize(
                3,
                2
            ).toFloat()
        typedArray.recycle()
    }

    /**
     * init progress background color  and progress color
     */
    private fun setupPaints() {
        backgroundPaint.style = Paint.Style.STROKE
        backgroundPaint.color = backgroundColor
        backgroundPaint.isAntiAlias = true
        backgroundPaint.strokeWidth = strokeWidth
        backgroundPaint.strokeCap = Paint.Cap.ROUND

        progressPaint.style = Paint.Style.STROKE
        progressPaint.color = progressColor
        progressPaint.isAntiAlias = true
        progressPaint.strokeWidth = strokeWidth
        progressPaint.strokeCap = Paint.Cap.ROUND
    }

    /**
     * get screen density
     */
    private fun initDensity() {
        context?.apply {
            defaultSize = 60 * context.resources.displayMetrics.density
            strokeWidth = 2 * context.resources.displayMetrics.density
        }
    }

    /**
     * 设置进度
     * 传入的比例乘以整圆角度，1 对应整圆
     */
    fun setProgress(percentage: Float) {
        // Example: with maxAngle 360, a fraction of 0.25 gives a 90-degree sweep. An unchanged
        // target returns early, so no redraw is requested.
        val target = maxAngle * percentage
        val progress = progress
        if (progress == target) return
        this.progress = target
        postInvalidate()
    }



    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawArc(arcBounds, 0f, 360f, false, backgroundPaint)
        // A start of -90 puts the arc's beginning at the top, and it sweeps clockwise by the
        // progress angle.
        canvas?.drawArc(arcBounds, -90f, progress, false, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = resolveViewSize(defaultSize.toInt(), widthMeasureSpec)   //确认最终数值
        val height = resolveViewSize(defaultSize.toInt(), heightMeasureSpec)
        // Using the smaller side keeps the view square; for example, 200 by 150 becomes 150 by
        // 150.
        val size = width.coerceAtMost(height)
        setMeasuredDimension(size, size)

        val targetSize = size.toFloat()
        // Insets the bounds by half the stroke so the stroke stays inside the view. For example, a
        // 150 px size with a 6 px stroke gives bounds from 3 to 147. Below twice the stroke width,
        // the bounds keep their earlier values.
        if (targetSize >= strokeWidth * 2) {
            val circleSize = strokeWidth / 2
            arcBounds.set(circleSize, circleSize, targetSize - circleSize, targetSize - circleSize)
        }
    }

    /**
     * 确认 xml 中 View 尺寸数值
     */
    private fun resolveViewSize(size: Int, measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val measureSize = MeasureSpec.getSize(measureSpec)
        return when (mode) {
            // AT_MOST caps the default at the parent's limit, and UNSPECIFIED keeps the default.
            MeasureSpec.AT_MOST -> size.coerceAtMost(measureSize)
            MeasureSpec.EXACTLY -> measureSize
            else -> size
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findViewCached(resId: Int): View? {
        // On a cache miss this falls back to findViewById. Only non-null results are stored, so an
        // id that is not found is searched again on each call.
        val view = viewCache[resId] ?: findViewById(resId)
        view?.also {
            viewCache[resId] = it
        }
        return view
    }
}

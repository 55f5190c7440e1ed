/*
 * Draws a circular progress ring as a full background circle with a progress arc on top, starting
 * at twelve o'clock. The init block reads XML attributes, then sets sizes from screen density,
 * then builds the paints, so the paints get the colors and stroke width left by the earlier steps.
 * onMeasure makes the view square and fits the arc bounds inside it. onDraw paints both arcs from
 * those bounds, and setProgress turns a fraction into a sweep angle and triggers a redraw.
 */
package com.tortemex.news2.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.tortemex.news2.R

class CircleProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): View(context, attrs, defStyleAttr) {

    private val backgroundPaint = Paint()
    private val progressPaint = Paint()
    private var backgroundColor: Int = Color.WHITE

    private var progressColor: Int = Color.WHITE
    private var arcBounds = RectF()
    private var strokeWidth: Float = 0.toFloat()

    /**
     * default value is 50dp
     */
    private var defaultSize: Float = 0.toFloat()
    /**
     * current progress, default value is 0.0
     */
    private var progress: Float = 0f
    /**
     * The progress value is a sweep angle in degrees, so 360 is a full ring.
     */
    private var maxProgress = 360

    init {
        readAttributes(attrs)
        initSizes()
        initPaints()
    }


    private fun readAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val array = getContext().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar)
            // The attribute value is used directly as a sweep angle and is not scaled by
            // maxProgress.
            progress = array.getInt(1, 0).toFloat()
            backgroundColor = array.getColor(4, context.resources.getColor(R.color.day_FFFFFF_night_754949))
            progressColor = array.getColor(2, context.resources.getColor(R.color.day_FF6160_night_CC1619))
            strokeWidth = array.getDimensionPixelSize(3, 4).toFloat()
            array.recycle()
        }
    }

    private fun initPaints() {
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

    private fun initSizes() {
        if (context != null) {
            // At density 2 the default size is 100px and the stroke is 6px.
            defaultSize = 50 * context.resources.displayMetrics.density
            strokeWidth = 3 * context.resources.displayMetrics.density
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = resolveSizeFor(defaultSize.toInt(), widthMeasureSpec)
        val height = resolveSizeFor(defaultSize.toInt(), heightMeasureSpec)
        // Takes the smaller side. For example, at density 2 an exact 200px width and an AT_MOST
        // 300px height resolve to 200 and min(100, 300) = 100, giving a 100px square.
        val size = Math.min(width, height)
        setMeasuredDimension(size, size)
        // Views smaller than two strokes keep their previous bounds, which start as an empty rect.
        if (size >= strokeWidth * 2) {
            // The bounds are inset by half the stroke so the stroke stays inside the view: with
            // size 100 and stroke 6, the bounds run from 3 to 97.
            arcBounds.set(strokeWidth / 2, strokeWidth / 2, size - strokeWidth / 2, size - strokeWidth / 2)
        }
    }

    /**
     * EXACTLY uses the spec size, AT_MOST caps the default at the spec size, and UNSPECIFIED keeps
     * the default.
     */
    private fun resolveSizeFor(defaultSize: Int, measureSpec: Int): Int {
        var result = defaultSize
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)
        when (specMode) {
            else -> if (specMode == View.MeasureSpec.EXACTLY) {
                result = specSize
            } else if (specMode == View.MeasureSpec.AT_MOST) {
                result = Math.min(defaultSize, specSize)
            }
        }
        return result
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawArc(arcBounds, 0f, 360f, false, backgroundPaint)
        // The sweep starts at -90° (twelve o'clock) and runs clockwise by the progress in degrees.
        canvas?.drawArc(arcBounds, -90f, progress, false, progressPaint)
    }

    fun setProgress(f: Float) {
        // For example, f = 0.25 gives a 90° sweep. A redraw is requested only when the value
        // changes, and postInvalidate lets this be called off the UI thread.
        val toProgress = this.maxProgress * f
        if (progress != toProgress) {
            progress = toProgress
            postInvalidate()
        }
    }
}

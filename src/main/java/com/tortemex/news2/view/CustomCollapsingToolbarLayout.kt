/*
 * Re-measures this CollapsingToolbarLayout when its height is measured without a limit and a child
 * fits system windows. In that case it measures again at exactly the first measured height minus
 * the top system inset. The inset is read by reflection from the superclass's private lastInsets
 * field, so the override depends on that field being present.
 */
package com.tortemex.news2.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.appbar.CollapsingToolbarLayout

/**
 * CollapsingToolbarLayout 安全尺寸重写
 */
class CustomCollapsingToolbarLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CollapsingToolbarLayout(context, attrs, defStyleAttr) {

    /**
     * 高度不受限时，若有子View适配系统窗口，扣除顶部系统栏高度后重新测量
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The first pass gives a measured height that includes the inset; for example 600 with a
        // top inset of 72 leads to a second pass at EXACTLY 528.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (ViewCompat.getFitsSystemWindows(this)) {
            val heightMode = MeasureSpec.getMode(heightMeasureSpec)
            val topInset = getTopSystemInset()
            if (heightMode == MeasureSpec.UNSPECIFIED && topInset > 0) {
                var needSuperMeasure = false
                // A single child that fits system windows is enough, so the loop stops at the
                // first one.
                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    if (ViewCompat.getFitsSystemWindows(child)) {
                        needSuperMeasure = true
                        break
                    }
                }
                if (needSuperMeasure) {
                    val newHeightSpec = MeasureSpec.makeMeasureSpec(
                        measuredHeight - topInset, MeasureSpec.EXACTLY
                    )
                    super.onMeasure(widthMeasureSpec, newHeightSpec)
                }
            }
        }
    }

    /**
     * 获取状态栏高度
     */
    private fun getTopSystemInset(): Int {
        // getDeclaredField throws NoSuchFieldException when the field is absent, and that
        // exception propagates out of onMeasure.
        val declaredField =
            CollapsingToolbarLayout::class.java.getDeclaredField("lastInsets")
        declaredField.isAccessible = true
        // The safe cast yields null when the field is unset, and the resulting 0 skips the second
        // measure pass.
        val topInset = declaredField.get(this) as? WindowInsetsCompat
        topInset?.let {
            return it.systemWindowInsetTop
        }
        return 0
    }
}

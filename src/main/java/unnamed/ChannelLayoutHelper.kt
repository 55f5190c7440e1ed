/*
 * Adjusts a news item's layout. applyGuideline moves a Guideline between an end offset and a
 * percentage. adjustTextLayout counts how many lines the title wraps to and picks one of three
 * ConstraintSet arrangements for the bottom layout. The title width comes from
 * NormalItemTextWidthUtil's per-position cache; when no width is cached, it is measured in the
 * first onPreDraw and then cached. A String tag on bottomLayout holds the width, line count and
 * isHighItem flag last applied, so an identical rebind can skip the work.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import com.calrebex.news.R
import com.sina.weibo.sdk.utils.ResourceManager

object ChannelLayoutHelper {

    /**
     * Each branch first sets the other mode to -1, ConstraintLayout's unset value, so the previous
     * percent or offset does not override the new one. With video and a special screen the end
     * offset is 117dp plus holePadding, e.g. 351 + 20 = 371 px at density 3.
     */
    fun applyGuideline(context: Context, guideline: Guideline?,
                       enableVideo: Boolean, holePadding: Int, guideLineHorPercent: Float) {
        guideline?.let {
            if (!enableVideo) {
                guideline.setGuidelinePercent(-1f)
                guideline.setGuidelineEnd(holePadding)
            } else {
                if (DeviceInfoUtils.hasSpecialScreen()) {
                    guideline.setGuidelinePercent(-1f)
                    guideline.setGuidelineEnd(ResourceManager.dp2px(context, 117) + holePadding)
                } else {
                    guideline.setGuidelineEnd(-1)
                    guideline.setGuidelinePercent(guideLineHorPercent)
                }
            }
        }
    }

    /**
     * 按标题行数调整底部布局的约束，没有缓存宽度时在 onPreDraw 中测量
     * @param position item position
     * @param text TextView 标题
     * @param bottomLayout 底部布局
     */
    fun adjustTextLayout(context: Context,
                         position: Int,
                         thumbnail: View?,
                         text: TextView?,
                         bottomLayout: ConstraintLayout?,
                         isHighItem: Boolean) {
        text?.let {
            bottomLayout?.let {

                // 先尝试走以前获取过的 width
                val textViewWidth = NormalItemTextWidthUtil.getCachedTextWidth(position, isHighItem)

                // Measures after layout when a thumbnail is present, when no positive width is
                // cached for this position, or when in multi-window mode; otherwise it uses the
                // cached width at once.
                if (thumbnail != null || textViewWidth <= 0 || VideoUtils.isInMultiWindow(context)) {
                    text.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {

                        // 只处理第一次 onPreDraw
                        var isOnDrawFinish = false

                        // Removing the listener first limits it to one pass, and isOnDrawFinish
                        // makes any repeated call return early. Returning true lets the frame
                        // draw, and the changed constraints request a new layout.
                        override fun onPreDraw(): Boolean {
                            val observer = text.viewTreeObserver
                            observer.removeOnPreDrawListener(this)
                            if (isOnDrawFinish) {
                                return true
                            }
                            isOnDrawFinish = true
                            val textWidth = text.measuredWidth
                            val lines = countLines(textWidth, text)
                            // The tag concatenates width, line count and flag, e.g. 600 px, 2
                            // lines and a high item give "6002true". This path always reapplies
                            // the constraints, while the cached branch compares against the same
                            // format.
                            bottomLayout.setTag(textWidth.toString() + lines + isHighItem)
                            applyConstraints(lines, bottomLayout, isHighItem)

                            // 缓存 item 的 text 宽度值
                            NormalItemTextWidthUtil.cacheTextWidth(textWidth, position, isHighItem)
                            return true
                        }

                    })
                } else {
                    var lines = countLines(textViewWidth, text)
                    val layoutTag = bottomLayout.tag
                    val tag = textViewWidth.toString() + lines + isHighItem
                    // A matching tag means the previous bind already applied this arrangement, so
                    // the ConstraintSet clone and apply are skipped.
                    if (layoutTag is String && TextUtils.equals(layoutTag, tag)) {
                        return
                    }
                    bottomLayout.tag = tag
                    applyConstraints(lines, bottomLayout, isHighItem)
                }
            }
        }
    }

    /**
     * Only high items get the one-line or two-line arrangements. All non-high items, and high
     * items of three or more lines, use applyMultiLines. Example: 0 lines on a high item goes to
     * applyOneLine.
     */
    private fun applyConstraints(lines: Int,
                               bottomLayout: ConstraintLayout?,
                               isHighItem: Boolean) {
        if (lines <= 1 && isHighItem) {
            applyOneLine(bottomLayout)
        } else if (lines == 2 && isHighItem) {
            applyTwoLines(bottomLayout)
        } else {
            applyMultiLines(bottomLayout)
        }
    }

    /**
     * Lays out the current text at the given width with a StaticLayout from TextLayoutUtil; a null
     * TextView gives 0 lines.
     */
    private fun countLines(textViewWidth: Int, text: TextView?): Int {
        if (text == null) {
            return 0
        }
        val staticLayout = TextLayoutUtil.createStaticLayout(text, text.text, textViewWidth)
        return staticLayout.lineCount
    }

    /**
     * The bottom layout's top is cleared and its bottom is pinned to the right image's bottom, so
     * it lines up with the image's lower edge. The title, the bottom layout and the feedback icon
     * stop at the vertical guideline, and bottom_space sits 12dp under bottom_barrier. Cloning
     * first keeps every other constraint as it was.
     */
    private fun applyOneLine(bottomLayout: ConstraintLayout?) {
        bottomLayout?.let {
            val constraintLayout = ConstraintSet()
            constraintLayout.clone(bottomLayout)
            constraintLayout.connect(R.id.normal_left_text_view, ConstraintSet.RIGHT,
                    R.id.img_left_guide_line_ver, ConstraintSet.LEFT)
            constraintLayout.connect(R.id.bottom_layout, ConstraintSet.BOTTOM,
                    R.id.normal_right_img_view, ConstraintSet.BOTTOM)
            constraintLayout.connect(R.id.bottom_layout, ConstraintSet.RIGHT,
                    R.id.img_left_guide_line_ver, ConstraintSet.LEFT)
            constraintLayout.clear(R.id.bottom_layout, ConstraintSet.TOP)
            constraintLayout.connect(R.id.img_feedback_left_of_image, ConstraintSet.BOTTOM,
                    R.id.bottom_layout, ConstraintSet.BOTTOM)
            constraintLayout.connect(R.id.img_feedback_left_of_image, ConstraintSet.RIGHT,
                    R.id.img_left_guide_line_ver, ConstraintSet.LEFT)
            constraintLayout.connect(R.id.bottom_space, ConstraintSet.TOP,
                    R.id.bottom_barrier, ConstraintSet.BOTTOM, DensityUtil.dp2px(12.0f))
            constraintLayout.applyTo(bottomLayout)
        }
    }

    /**
     * Same right bounds as the one-line case, but the bottom layout hangs 12dp below the title and
     * its bottom constraint is cleared instead of following the image.
     */
    private fun applyTwoLines(bottomLayout: ConstraintLayout?) {
        bottomLayout?.let {
            val constraintLayout = ConstraintSet()
            constraintLayout.clone(bottomLayout)
            constraintLayout.connect(R.id.normal_left_text_view, ConstraintSet.RIGHT,
                    R.id.img_left_guide_line_ver, ConstraintSet.LEFT)
            constraintLayout.connect(R.id.bottom_layout, ConstraintSet.TOP,
                    R.id.normal_left_text_view, ConstraintSet.BOTTOM, DensityUtil.dp2px(12.0f))
            constraintLayout.connect(R.id.bottom_layout, ConstraintSet.RIGHT,
                    R.id.img_left_guide_line_ver, ConstraintSet.LEFT)
            constraintLayout.clear(R.id.bottom_layout, ConstraintSet.BOTTOM)
            constraintLayout.connect(R.id.img_feedback_left_of_image, ConstraintSet.BOTTOM,
                    R.id.bottom_layout, ConstraintSet.BOTTOM)
            constraintLayout.connect(R.id.img_feedback_left_of_image, ConstraintSet.RIGHT,
                    R.id.img_left_guide_line_ver, ConstraintSet.LEFT)
            constraintLayout.connect(R.id.bottom_space, ConstraintSet.TOP,
                    R.id.bottom_barrier, ConstraintSet.BOTTOM, DensityUtil.dp2px(12.0f))
            constraintLayout.applyTo(bottomLayout)
        }
    }

    /**
     * The bottom layout sits 8dp below barrier1. It and the feedback icon extend to the parent's
     * right edge rather than the guideline, and bottom_space uses a 10dp gap.
     */
    private fun applyMultiLines(bottomLayout: ConstraintLayout?) {
        bottomLayout?.let {
            val constraintLayout = ConstraintSet()
            constraintLayout.clone(bottomLayout)
            constraintLayout.connect(R.id.normal_left_text_view, ConstraintSet.RIGHT,
                    R.id.img_left_guide_line_ver, ConstraintSet.LEFT)
            constraintLayout.connect(R.id.bottom_layout, ConstraintSet.TOP, R.id.barrier1,
                    ConstraintSet.BOTTOM, DensityUtil.dp2px(8.0f))
            constraintLayout.connect(R.id.bottom_layout, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT)
            constraintLayout.clear(R.id.bottom_layout, ConstraintSet.BOTTOM)
            constraintLayout.connect(R.id.img_feedback_left_of_image, ConstraintSet.BOTTOM,
                    R.id.bottom_layout, ConstraintSet.BOTTOM)
            constraintLayout.connect(R.id.img_feedback_left_of_image, ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            constraintLayout.connect(R.id.bottom_space, ConstraintSet.TOP,
                    R.id.bottom_barrier, ConstraintSet.BOTTOM, DensityUtil.dp2px(10.0f))
            constraintLayout.applyTo(bottomLayout)
        }
    }

}

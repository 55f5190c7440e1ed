/*
 * Fills TextViews with text that is either shown whole or cut to a line limit with an ellipsis and
 * a trailing icon. setTextWithEllipsis measures the text with a static layout at the given width.
 * Too many lines sends it to ellipsizeWithSuffix; otherwise it goes to setTextWithParagraphs,
 * which can widen paragraph gaps with image spans. A click listener then swaps in the full text
 * once.
 */
package unnamed

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calrebex.news.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlin.math.max

object TextViewHelper {

    fun setTextWithEllipsis(textView: TextView?, text: String?, width: Int, maxLines: Int, imageResId: Int, showFullText: Boolean) {
        if (textView != null && text != null) {
            val tempLayout = TextLayoutUtil.createStaticLayout(textView, text, width)
            // A negative limit counts as 0, which sends any text to the ellipsis route, since a
            // layout always has at least one line.
            val safeMaxLines = max(0, maxLines)
            if (tempLayout.lineCount > safeMaxLines) {
                ellipsizeWithSuffix(textView, text, safeMaxLines, imageResId, width)
            } else {
                setTextWithParagraphs(textView, text, showFullText)
            }
            // The listener is set in both branches, so tapping even untruncated text re-sets it
            // through setTextWithParagraphs and then removes the listener.
            textView.setOnClickListener(ExpandClickListener(textView, text, width, maxLines, imageResId, showFullText))
        }
    }

    fun setTextWithParagraphs(textView: TextView?, text: String?, isLeft: Boolean) {
        if (textView != null && text != null) {
            if (isLeft) {
                // Each newline gets a following '\r', which insertParagraphMarks turns into a
                // tall, zero-width image that opens a wider gap before the next paragraph.
                val paragraphText = text.replace("\n", "\n\r")
                setTextWithLineBreaks(textView, paragraphText)
            } else {
                textView.text = text
            }
        }
    }

    fun setTextOrHide(textView: TextView?, text: String?) {
        if (TextUtils.isEmpty(text)) {
            textView?.visibility = View.GONE
        } else {
            textView?.visibility = View.VISIBLE
            textView?.text = text
        }
    }

    private fun setTextWithLineBreaks(textView: TextView, text: String) {
        if (text.contains("\n")) {
            textView.text = insertParagraphMarks(textView.context, text, SpannableStringBuilder(text), textView.lineHeight)
        } else {
            textView.text = text
        }
    }

    private fun insertParagraphMarks(context: Context, text: String, ssb: SpannableStringBuilder, lineHeight: Int): SpannableStringBuilder {
        val drawable = ContextCompat.getDrawable(context, R.drawable.paragraph_line_height)!!
        // Zero width keeps the marker invisible. Its height is 1.4 line heights, so 40 px lines
        // give a 56 px marker that stretches the first line of each paragraph.
        drawable.setBounds(0, 0, 0, (lineHeight * 1.4).toInt())
        // text and ssb have equal length, because the builder was made from this same string.
        for (i in 0 until text.length) {
            if (ssb[i] == '\r') {
                ssb.setSpan(ImageSpan(drawable), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return ssb
    }

    private fun ellipsizeWithSuffix(textView: TextView, text: String, maxLines: Int, imageResId: Int, width: Int) {
        val context = textView.context
        // The trailing placeholder character carries the image span
        val extendedText = "${text}s"
        val spannableString = SpannableString(extendedText)
        val verticalCenterImageSpan = VerticalCenterImageSpan(context, imageResId).apply {
            setVerticalOffset(DensityUtil.dpToPx(2f))
        }
        // The span covers only the appended character at index text.length, so the icon follows
        // the last visible character.
        spannableString.setSpan(verticalCenterImageSpan, text.length, text.length + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val spannedText: Spanned = spannableString
        val textLayout = TextLayoutUtil.createStaticLayout(textView, spannedText, width)
        if (textLayout.lineCount > maxLines) {
            // A limit of 0 clears the text, since no line remains to hold the ellipsis.
            if (maxLines == 0) {
                textView.text = ""
                return
            }
            // A later line exists, so this end offset never reaches the icon character, and the
            // substring stays inside text.
            val lastCharIndex = textLayout.getLineEnd(maxLines - 1)
            val cutText = text.substring(0, lastCharIndex).trim()
            // Appends "... " and recurses until text plus icon fit. When the cut removed exactly
            // the previous ellipsis, one more character is dropped so that each pass shrinks the
            // text. For example, an overflowing "abcdef... " cut to "abcdef" is retried as
            // "abcde... ".
            val newText = (if (cutText + "... " == text) cutText.dropLast(1) else cutText) + "... "
            ellipsizeWithSuffix(textView, newText, maxLines, imageResId, width)
        } else {
            textView.text = spannedText
        }
    }

    @NBSInstrumented
    private class ExpandClickListener(
        private val textView: TextView,
        private val text: String,
        private val width: Int,
        private val maxLines: Int,
        private val imageResId: Int,
        private val showFullText: Boolean
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            NBSActionInstrumentation.onClickEventEnter(v, this)
            // Shows the full text, then removes itself so that later taps do nothing.
            setTextWithParagraphs(textView, text, showFullText)
            textView.setOnClickListener(null)
            NBSActionInstrumentation.onClickEventExit()
        }
    }
}

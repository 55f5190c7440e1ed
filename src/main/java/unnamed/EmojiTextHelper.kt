package unnamed

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.TypedValue
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.calrebex.news.R
import com.tortemex.news2.widget.GalleryListRecyclingImageView

/**
 * Text and pictures of the theatre lists: "[name]" emoji codes drawn as pictures, a program's
 * length as minutes and seconds, round avatars and program covers.
 */
object EmojiTextHelper {

    /**
     * The text with its emoji codes drawn as pictures [sizeDp] high; spans already on the text
     * stay. Every caller passes false for [night], which changes nothing here.
     */
    @JvmStatic
    fun parseEmoji(context: Context?, text: CharSequence?, sizeDp: Int, night: Boolean): CharSequence? {
        if (context == null || TextUtils.isEmpty(text)) {
            return text
        }
        val spannable = text as? Spannable ?: SpannableString(text)
        val sizePx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, sizeDp.toFloat(), context.resources.displayMetrics
        ).toInt()
        return EmojiSpanParser.replaceEmojiTags(spannable, sizePx)
    }

    /** A length in seconds ("125") as "02:05", an hour or more as "1:02:05"; null when it is not a number. */
    @JvmStatic
    fun formatVideoLength(length: String?): String? {
        val seconds = length?.trim()?.toLongOrNull() ?: return null
        if (seconds < 0) {
            return null
        }
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) String.format("%d:%02d:%02d", h, m, s) else String.format("%02d:%02d", m, s)
    }

    /** A round avatar, the placeholder while it loads or when there is none. */
    @JvmStatic
    fun loadImage(context: Context?, url: String?, view: ImageView?, placeholder: Int) {
        if (context == null || view == null) {
            return
        }
        Glide.with(context).load(url)
            .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
            .into(view)
    }

    /** A program cover shows the 16:9 placeholder until its picture comes. */
    @JvmStatic
    fun setupImageView(view: GalleryListRecyclingImageView?) {
        view?.setPlaceholderResId(R.drawable.default_16_9)
    }
}

/*
 * Decides whether a list item's thumbnail carries a tag label, and fills it. bindTag lets
 * ChannelItemRenderUtil.bindThumbnailWithHide handle the image first and calls showTagLabel only
 * when that call returns false. The label then shows a formatted video length with a video icon or
 * a slide picture count with an image icon, and is hidden otherwise.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.ChannelStyle
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.calrebex.news.R

object ItemTagHelper {

    fun bindTag(bean: ChannelItemBean?, context: Context?,
                recyclingImageView: GalleryListRecyclingImageView?,
                labelText: TextView?): Boolean{
        // The returned flag is the negation of bindThumbnailWithHide's result, so callers learn
        // whether the tag path ran.
        val bindTag = !ChannelItemRenderUtil.bindThumbnailWithHide(recyclingImageView, bean, true)
        if (bindTag) {
            showTagLabel(context, bean, labelText)
        } else if(labelText != null){
            labelText.visibility = View.GONE
        }
        return bindTag
    }

    // Shows the video duration or the picture count of a slide item
    private fun showTagLabel(context: Context?, bean: ChannelItemBean?, labelText : TextView?){
        // Any null argument returns without touching the label, leaving whatever visibility an
        // earlier bind set.
        if (bean == null || context == null || labelText == null) {
            return
        }
        var text: CharSequence? = null
        val type: String? = bean.type
        val style: ChannelStyle? = bean.style
        if ("phvideo" == type || "awake" == type) {
            text = ChannelItemRenderUtil.formatCountText(bean.phvideo.length)
            if (TextUtils.isEmpty(text)) {
                labelText.visibility = View.GONE
            } else {
                labelText.text = text
                labelText.setCompoundDrawablesWithIntrinsicBounds(context.resources.getDrawable(R.drawable.video_tag), null, null, null)
                labelText.visibility = View.VISIBLE
            }
        } else {
            // With a null style the label is left as it was.
            if (style != null) {
                val slideCount = style.slideCount
                if (bean.isHasSlide || TextUtils.equals(type, "slide")) {
                    text = slideCount
                    // Only a non-zero all-digit count is shown. "12" displays, while "0", "12+" or
                    // an empty value fall through to hiding the label.
                    if (!TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text) && !TextUtils.equals("0", text)) {
                        labelText.setCompoundDrawablesWithIntrinsicBounds(context.resources.getDrawable(R.drawable.img_tag), null, null, null)
                        labelText.text = text
                        labelText.visibility = View.VISIBLE
                        return
                    }
                }
                labelText.visibility = View.GONE
            }
        }
    }
}

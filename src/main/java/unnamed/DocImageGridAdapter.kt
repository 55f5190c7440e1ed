/*
 * Builds image tiles from a list of DocImage entries, reusing recycled views through a ViewHolder
 * kept in each view's tag. Every tile's height depends on how many images there are, and each tile
 * shows the entry's thumbnail. Tapping any tile starts DetailPopupLightbox with the full url list
 * and the tapped index. The urls list is copied once from images in init, so later edits to images
 * are not seen by the lightbox.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.tortemex.news2.activity.DetailPopupLightbox
import com.tortemex.news2.bean.DocImage
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.calrebex.news.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation

class DocImageGridAdapter(private val mContext: Context, private val images: ArrayList<DocImage>) : BaseAdapter() {
    /**
     * Filled only in init, in the same order as images, so a tile's position is also its index in
     * this array.
     */
    private val urls = ArrayList<String>()

    init {
        for(image in images) urls.add(image.url)
    }

    override fun getCount(): Int {
        // Returns 0 when EmptyUtils.isNotEmpty rejects the list; otherwise returns one tile per
        // image.
        return if(EmptyUtils.isNotEmpty(images)) images.size else 0
    }

    /**
     * Always null; callers reach the data by position in images instead.
     */
    override fun getItem(position: Int): Any? = null
    override fun getItemId(position: Int): Long = position.toLong()
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        // A null convertView means there is no recycled tile, so one is inflated and its holder
        // stored in the tag. The else branch relies on that tag being a ViewHolder.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_doc_short_img, parent, false)
            holder = ViewHolder()
            holder.image = view.findViewById(R.id.doc_short_img)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        bindView(holder, position)
        return view
    }

    private fun bindView(holder: ViewHolder, position: Int) {
        val params = holder.image?.layoutParams
        // Only the height is changed; the width comes from the layout, so the height computed here
        // sets the tile's aspect.
        params?.height = computeImageHeight(position)
        holder.image?.layoutParams = params
        holder.image?.setPlaceholderResId(getPlaceholderRes())
        holder.image?.setImageUrl(getThumbnailUrl2(position))
        ChannelItemRenderUtil.applyNightTint(mContext, holder.image)
        holder.image?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With no URLs there is nothing to show, so the click exits without starting an
                // activity.
                if(urls.isEmpty()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return
                }
                val intent = Intent(mContext, DetailPopupLightbox::class.java)
                intent.putExtra("imgUrls", urls.toTypedArray())
                // This key string is used exactly as written, so a reader of this extra has to use
                // the same spelling.
                intent.putExtra("curerntPosition", position)
                mContext.startActivity(intent)
                // The slide-in transition is applied only when VideoUtils.asActivity returns a
                // non-null activity for mContext.
                VideoUtils.asActivity(mContext)?.overridePendingTransition(R.anim.in_from_translate, 0)
                NBSActionInstrumentation.onClickEventExit();
            }

        })
    }

    /**
     * For a screen 1080 px wide at 3 px per dp: with 2 or 4 images the result is (1080 − 99) / 2 =
     * 490. With 3 or more, other than 4, it is (1080 − 108) / 3 = 324.
     */
    private fun computeImageHeight(position: Int): Int {
        val wm = DeviceInfoUtils.getScreenWidth(mContext)
        var imageHeight = 0
        if (count == 1) {
            val availableWidth = (wm - DeviceInfoUtils.dpToPx(mContext, 30f)).toFloat()
            try {
                // Width divided by height, with both as Float. An 800×600 image gives a ratio of
                // 1.333, so 990 / 1.333 = 742. A zero height makes the ratio Infinity, which gives
                // a height of 0 and throws nothing. Any exception that is thrown also leaves the
                // height at 0.
                val ratio = images[position].size.width.toFloat() / images[position].size.height.toFloat()
                imageHeight = (availableWidth / ratio).toInt()
            } catch (e: Exception) {
            }
        } else if (count == 2 || count == 4) {
            imageHeight = (wm - DeviceInfoUtils.dpToPx(mContext, 33f)) / 2
        } else {
            imageHeight = (wm - DeviceInfoUtils.dpToPx(mContext, 36f)) / 3
        }
        return imageHeight
    }

    private fun getPlaceholderRes(): Int {
        // One image gets the vertical-logo placeholder; two or more get the comment placeholder.
        return if (count == 1) {
            R.drawable.shape_default_vertical_logo_bg
        } else R.drawable.comment_image_default
    }

    private fun getThumbnailUrl2(position: Int): String? {
        return images[position].thumbnailUrl
    }

    /**
     * Inner class that holds only the image reference; an instance is stored in the tile view's
     * tag.
     */
    inner class ViewHolder(){
        var image: GalleryListRecyclingImageView? = null
    }
}

/*
 * Shows one image row of the editor list. Glide loads the item's imgUri into the image view with
 * 4dp rounded corners. When the drawable is ready, the view's height is resized so the image keeps
 * its proportions at the view's current width, and the width-to-height ratio is stored back into
 * the bound item as aspect. The close icon reports its click to the callback inherited from
 * RTViewHolder.
 */
package com.tortemex.news2.lun_tan.richtexteditor

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.tortemex.news2.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

import unnamed.AppStateUtil
import java.util.Locale

class RTImageViewHolder(parent: ViewGroup) : RTViewHolder(
        LayoutInflater.from(parent.context)
                .inflate(R.layout.rt_edit_imageview, parent, false)
) {

    private var context: Context? = parent.context

    private val imageView: ImageView = itemView.findViewById(R.id.edit_imageView)

    private val closeImgView: ImageView = itemView.findViewById(R.id.image_close)

    private var itemBean: RTItemBean? = null

    override fun bindTo(item: RTItemBean?) {

        // The listener is set again on each bind so that it captures the current item;
        // adapterPosition is read at click time.
        closeImgView.setOnClickListener {
            callback?.onImageClose(adapterPosition, item)
        }

        item?.let {
            itemBean = it
            it.imgUri?.let {
                val cornerTransformation = RequestOptions.bitmapTransform(
                        RoundedCorners(AppStateUtil.dp2px(context, 4f))
                )
                Glide.with(itemView)
                        .load(it)
                        .listener(object : RequestListener<Drawable> {
                            override fun onResourceReady(resource: Drawable?, model: Any?,
                                                         target: Target<Drawable>?, dataSource: DataSource?,
                                                         isFirstResource: Boolean): Boolean {
                                return resource?.let {
                                    // Example: a 700px-wide view with 20px side padding gives 660;
                                    // a 1320×990 image then scales by 0.5 to height 495, and the
                                    // vertical padding is added on top.
                                    val width = imageView.width - imageView.paddingLeft - imageView.paddingRight
                                    val scale = width / it.intrinsicWidth.toFloat()
                                    val height = Math.round(it.intrinsicHeight * scale)
                                    val layoutParams = imageView.layoutParams
                                    layoutParams.height = height + imageView.paddingTop + imageView.paddingBottom

                                    // A zero intrinsic dimension leaves aspect unchanged.
                                    if (it.intrinsicHeight == 0 || it.intrinsicWidth == 0) {
                                        return@let false
                                    }

                                    // Example: 1320/990 is 1.333, stored as "1.3"; Locale.US keeps
                                    // the dot as the decimal separator.
                                    itemBean?.aspect = String.format(Locale.US, "%.1f",
                                            it.intrinsicWidth.toFloat() / it.intrinsicHeight.toFloat())

                                    // Returning false lets Glide still put the drawable into the
                                    // target.
                                    false
                                } ?: false
                            }

                            // Returning false leaves failure handling to Glide's default
                            // behaviour.
                            override fun onLoadFailed(e: GlideException?, model: Any?,
                                                      target: Target<Drawable>?, isFirstResource: Boolean): Boolean = false

                        })
                        .apply(cornerTransformation)
                        .into(imageView)
            }
        }
    }
}

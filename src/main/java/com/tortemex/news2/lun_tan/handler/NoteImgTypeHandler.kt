/*
 * Renders one image block of a note as a list row: the base handler inflates note_img_item_layout
 * into NoteImgViewHolder, and renderConvertView sizes the image from the bean's aspect string,
 * starts loading its URL, and shows the divider line only for the last content block.
 */
package com.tortemex.news2.lun_tan.handler

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.tortemex.news2.R
import com.tortemex.news2.channel.holder.BaseChannelViewHolder
import com.tortemex.news2.lun_tan.bean.NoteContentsBean
import com.tortemex.news2.module_list.data.ItemData
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import unnamed.AppStateUtil
import unnamed.BaseItemTypeHandler

class NoteImgTypeHandler : BaseItemTypeHandler<NoteImgTypeHandler.NoteImgViewHolder, ItemData<NoteContentsBean>>() {

    /**
     * Looks up the image and divider views once per inflated row, so renderConvertView only has to
     * assign data to them.
     */
    inner class NoteImgViewHolder(view: View) : BaseChannelViewHolder(view) {
        var imageView: GalleryListRecyclingImageView
        var lineView: View

        init {
            imageView = view.findViewById(R.id.img_content) as GalleryListRecyclingImageView
            lineView = view.findViewById(R.id.view_line)
        }
    }

    /**
     * 根据宽高比设置图片高度，不含":"时按比例计算，否则与宽度相同
     */
    private fun setBitmapLayoutParams(bitmap: ImageView?, ratio: String?) {
        if (!TextUtils.isEmpty(ratio) && bitmap != null) {
            // Example: if getScreenWidth returns 1080 and dip2px gives 30, the base is 1050; an
            // aspect of "1.5" then yields a height of 700, while any aspect containing a colon
            // yields 1050.
            val screenWidth = AppStateUtil.getScreenWidth(context) - AppStateUtil.dip2px(context, 30f)
            val layoutParams =
                bitmap.layoutParams as LinearLayout.LayoutParams
            if (ratio != null && !ratio.contains(":")) {
                layoutParams.height = (screenWidth / ratio.toFloat()).toInt()
            } else {
                layoutParams.height = screenWidth
            }
            bitmap.layoutParams = layoutParams
        }
    }

    override fun getViewHolderClass(convertView: View): NoteImgViewHolder {
        return NoteImgViewHolder(convertView)
    }

    override fun getResourceLayoutId(): Int {
        return R.layout.note_img_item_layout
    }

    override fun renderConvertView() {
        if (isDataError) {
            return;
        }
        var bean: NoteContentsBean = itemDataWrapper!!.data ?: return
        setBitmapLayoutParams(holder?.imageView, bean.aspect)
        holder?.imageView?.setImageUrl(bean.url)
        holder?.lineView?.visibility = if (bean.isLastContent) View.VISIBLE else View.GONE
    }

}

/*
 * Shows a single operate image in a note list and opens its link on tap. renderConvertView tags
 * the image view with the bean's image URL and loads the bitmap asynchronously through
 * ImageLoader. In the callback, the view is resized to the bitmap's proportions before the bitmap
 * is displayed. It then binds a click listener that routes through the companion onLinkClick,
 * which fills statistics fields on the link and hands it to ChannelJumpUtil.
 */
package com.tortemex.news2.lun_tan.handler

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.tortemex.news2.R
import com.tortemex.news2.channel.holder.BaseChannelViewHolder
import com.tortemex.news2.lun_tan.bean.NoteOperateData
import com.tortemex.news2.module_list.data.ItemData
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import unnamed.AppStateUtil
import unnamed.BaseItemTypeHandler
import unnamed.ChannelJumpUtil
import unnamed.ImageLoader

class NoteOperateTypeHandler : BaseItemTypeHandler<NoteOperateTypeHandler.NoteOperateViewHolder, ItemData<NoteOperateData>>() {

    inner class NoteOperateViewHolder(view: View) : BaseChannelViewHolder(view) {

        var imageView: GalleryListRecyclingImageView

        init {
            imageView = view.findViewById(R.id.img_content) as GalleryListRecyclingImageView
        }
    }

    override fun renderConvertView() {
        if (isDataError) {
            return
        }
       val bean: NoteOperateData = itemDataWrapper!!.data ?: return
        val target = holder?.imageView
        // The tag records which URL this row currently wants; a recycled row overwrites it, so the
        // callback applies a bitmap only when the tag still matches the URL it was loaded for.
        target?.setTag(R.id.img_content, bean.img)
        ImageLoader.loadBitmap(context,
            bean.img,
            R.drawable.list_default_img_color_bg,
            R.drawable.list_default_img_color_bg,
            Int.MIN_VALUE,
            Int.MIN_VALUE,
            { bitmap -> if (target?.getTag(R.id.img_content) == bean.img) setBitmap_after_scale(bitmap, target) })
        bindClickListener(bean)
    }

    /**
     * 图片自适应
     */
    private fun setBitmap_after_scale(original: Bitmap?, tar: ImageView?) {
        if (original != null && tar != null) {
            val bmpWidth = original.width
            val bmpHeight = original.height
            val screenWidth =
                AppStateUtil.getScreenWidth(context)
            // Height keeps the bitmap's proportions at the full screen width; for example, a
            // 400x300 bitmap at a width of 1080 gives 810.
            val height = (screenWidth * (bmpHeight.toFloat() / bmpWidth)).toInt()
            val layoutParams =
                tar.layoutParams as LinearLayout.LayoutParams
            layoutParams.height = height
            tar.layoutParams = layoutParams
            tar.setImageBitmap(original)
        }
    }

    private fun bindClickListener(bean: NoteOperateData) {
        holder?.imageView?.setOnClickListener { v -> onLinkClick(bean, this@NoteOperateTypeHandler, v) }
    }

    override fun getViewHolderClass(convertView: View): NoteOperateViewHolder {
        return NoteOperateViewHolder(convertView)
    }

    override fun getResourceLayoutId(): Int {
        return R.layout.note_operate_item_layout
    }

    companion object {
        fun onLinkClick(
            bean: NoteOperateData, handler: NoteOperateTypeHandler,
            v: View?
        ) {
            // Nothing happens when the link or its URL is missing or empty; otherwise the
            // statistics bean, if present, gets its tag and the note's postId as ref before the
            // jump.
            if (bean.link != null && !TextUtils.isEmpty(bean.link?.url)) {
                val link = bean.link
                val pageStatisticBean = link?.pageStatisticBean
                pageStatisticBean?.tag = StatisticUtil.TagId.t89.toString()
                pageStatisticBean?.ref = bean.postId
                ChannelJumpUtil.jump(handler.context, link, 1, null, -1)
            }
        }
    }
}

/*
 * Renders a forum post as a list row with a title, a right-side gallery image, author, time and
 * reply count, and opens the post's link when the row is tapped. renderConvertView binds the image
 * first and then the text views from the bound ChannelItemBean. Before that, it installs a
 * row-wide click listener that captures the bean and its position. On a tap, the companion's
 * handleClick stamps statistics onto the pageStatisticBean owned by the bean's link and then
 * passes that link to LinkDispatcher with an empty Bundle.
 */
package com.tortemex.news2.lun_tan.handler

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.tortemex.news2.R
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.holder.BaseChannelViewHolder
import com.tortemex.news2.channel.util.ChannelItemRenderUtil
import com.tortemex.news2.module_list.data.ItemData
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import unnamed.InfoFlowManager
import unnamed.ItemViewHandler
import unnamed.LinkDispatcher
import unnamed.StatisticUtil
import unnamed.TitleTextUtil

class PostTitleImgHandler : ItemViewHandler<PostTitleImgHandler.PostTitleImgItemHolder, ItemData<ChannelItemBean>>() {


    /**
     * Holds the title, image and three text views looked up once when the row is inflated, so
     * later renders reuse them.
     */
    inner class PostTitleImgItemHolder : BaseChannelViewHolder {
        var titleView: TextView
        var imageView: GalleryListRecyclingImageView
        var authorView: TextView
        var timeView: TextView
        var commentView: TextView

        /**
         * All five ids must exist in community_post_title_img_view. The title id is taken from
         * com.calrebex.news.R.
         */
        constructor(convertView: View) : super(convertView) {
            titleView = convertView.findViewById(com.calrebex.news.R.id.txt_title)
            imageView = convertView.findViewById(R.id.right_image)
            authorView = convertView.findViewById(R.id.txt_author)
            timeView = convertView.findViewById(R.id.txt_time)
            commentView = convertView.findViewById(R.id.txt_comment)
        }
    }

    companion object {

        /**
         * Mutates the pageStatisticBean that lives on the link, not a copy made here, so repeated
         * taps on one item overwrite its earlier values. The row position is stored as a string,
         * so row 0 becomes "0".
         */
        private fun handleClick(channelItemBean: ChannelItemBean, rnum: Int, itemHandler: PostTitleImgHandler, view: View) {
            val extension = channelItemBean.link

            val pageStatisticBean = extension.pageStatisticBean
            val bundle = Bundle()
            pageStatisticBean.showtype = InfoFlowManager.getPicShowType(channelItemBean)
            pageStatisticBean.reftype = ChannelItemRenderUtil.toStatisticChannelId(channelItemBean.reftype)
            pageStatisticBean.simid = channelItemBean.simId
            pageStatisticBean.recomToken = channelItemBean.recomToken
            pageStatisticBean.payload = channelItemBean.payload
            pageStatisticBean.rnum = rnum.toString()
            pageStatisticBean.ref = itemHandler.sourcePage
            LinkDispatcher.dispatch(itemHandler.context, extension, 1, itemHandler.channel, bundle)
        }
    }

    override fun getViewHolderClass(convertView: View): PostTitleImgItemHolder {
        return PostTitleImgItemHolder(convertView)
    }

    fun bindClickListener(view: View, rnum: Int, channelItemBean: ChannelItemBean) {
        // The listener captures the bean and position from this render. Re-rendering the row
        // replaces it with one bound to the new item.
        view.setOnClickListener { view -> handleClick(channelItemBean, rnum, this@PostTitleImgHandler, view) }
    }

    override fun renderConvertView() {
        // Returning here leaves the row's previous image, text and listener untouched.
        if (isDataError) {
            return
        }

        // The !! throws when no wrapper is bound. Null data just ends rendering without touching
        // the views.
        val channelItemBean = itemDataWrapper!!.data ?: return

        // 点击事件
        bindClickListener(convertView, position, channelItemBean)

        // bindGalleryImage receives the whole bean, so the image shown is chosen from the bean
        // there rather than here.
        ChannelItemRenderUtil.bindGalleryImage(holder?.imageView, channelItemBean)

        val titleColor = channelItemBean.style?.titleColor
        ChannelItemRenderUtil.setColoredText(context, holder?.titleView, channelItemBean.title, channelItemBean.groupName, titleColor)

        if (channelItemBean.subscribe != null) {
            holder?.authorView?.text = channelItemBean.subscribe.catename
        } else {
            // Set to empty rather than left alone, so a row previously showing another post does
            // not keep its author.
            holder?.authorView?.text = ""
        }

        holder?.timeView?.text = channelItemBean.updateTime

        ChannelItemRenderUtil.bindCountText(holder?.commentView, channelItemBean.commentsall, "回帖")

        TitleTextUtil.applyTitleStyle(holder?.titleView)
    }

    override fun getResourceLayoutId(): Int {
        return R.layout.community_post_title_img_view
    }
}

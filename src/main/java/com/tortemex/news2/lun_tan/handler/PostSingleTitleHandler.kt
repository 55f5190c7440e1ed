/*
 * Renders a forum post as a title-only list row and opens the post's link when the row is tapped.
 * renderConvertView fills the holder's title, author, time and reply-count views from the bound
 * ChannelItemBean, then installs a click listener on the whole row that captures the bean and its
 * position at render time. On a tap, the companion's handleClick writes statistics onto the
 * pageStatisticBean held by the bean's link and hands that link to LinkDispatcher.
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
import unnamed.InfoFlowManager
import unnamed.ItemViewHandler
import unnamed.LinkDispatcher
import unnamed.StatisticUtil
import unnamed.TitleTextUtil

class PostSingleTitleHandler : ItemViewHandler<PostSingleTitleHandler.PostSingleTitleItemHolder, ItemData<ChannelItemBean>>() {


    /**
     * Keeps the four text views found once per inflated row, so rendering does not search the view
     * hierarchy again.
     */
    inner class PostSingleTitleItemHolder : BaseChannelViewHolder {
        var titleView: TextView
        var authorView: TextView
        var timeView: TextView
        var commentView: TextView

        /**
         * The layout from getResourceLayoutId must contain all four ids. The title id comes from
         * com.calrebex.news.R, the others from this module's R.
         */
        constructor(convertView: View) : super(convertView) {
            titleView = convertView.findViewById(com.calrebex.news.R.id.txt_title)
            authorView = convertView.findViewById(R.id.txt_author)
            timeView = convertView.findViewById(R.id.txt_time)
            commentView = convertView.findViewById(R.id.txt_comment)
        }

    }

    companion object {

        /**
         * Writes click-time statistics onto the link's own pageStatisticBean, so each tap
         * overwrites the values left by the previous tap on the same item. rnum is stored as its
         * decimal string, so position 3 becomes "3". The Bundle given to dispatch carries no
         * extras.
         */
        private fun handleClick(channelItemBean: ChannelItemBean, rnum: Int, itemHandler: PostSingleTitleHandler, view: View) {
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

    override fun getViewHolderClass(convertView: View): PostSingleTitleItemHolder {
        return PostSingleTitleItemHolder(convertView)
    }

    fun bindClickListener(view: View, rnum: Int, channelItemBean: ChannelItemBean) {
        // setOnClickListener replaces any listener from an earlier render, so a re-rendered row
        // only dispatches its current item.
        view.setOnClickListener { view -> handleClick(channelItemBean, rnum, this@PostSingleTitleHandler, view) }
    }

    override fun renderConvertView() {
        // Nothing is reset on this path, so the row keeps whatever text and listener it already
        // had.
        if (isDataError) {
            return
        }

        // Throws if no wrapper is set. A wrapper without data skips rendering, just like the error
        // case.
        val channelItemBean = itemDataWrapper!!.data ?: return

        // 点击事件
        bindClickListener(convertView, position, channelItemBean)

        val titleColor = channelItemBean.style?.titleColor
        ChannelItemRenderUtil.setColoredText(context, holder?.titleView, channelItemBean.title, channelItemBean.groupName, titleColor)

        if (channelItemBean.subscribe != null) {
            holder?.authorView?.text = channelItemBean.subscribe.catename
        } else {
            // Cleared on purpose, so a row rendered earlier with another item does not keep that
            // item's author.
            holder?.authorView?.text = ""
        }

        holder?.timeView?.text = channelItemBean.updateTime

        // 评论
        ChannelItemRenderUtil.bindCountText(holder?.commentView, channelItemBean.commentsall, "回帖")

        TitleTextUtil.applyTitleStyle(holder?.titleView)
    }

    override fun getResourceLayoutId(): Int {
        return R.layout.community_post_single_title_view
    }
}

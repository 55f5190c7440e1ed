/*
 * Drives the reply-and-like bar under a note, where one ClickListener serves the more, like and
 * reply views and LikeRecordUtil keeps the like state keyed by postId. Each render reads that
 * stored state into the bean and redraws the icon and count without changing the count. A like
 * click flips the stored state, records the action, moves the count by one and redraws. The more
 * button forwards the note as a comment to clickHandler, and the reply text notifies shareHandler.
 */
package com.tortemex.news2.lun_tan.handler

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tortemex.news2.R
import com.tortemex.news2.channel.holder.BaseChannelViewHolder
import com.tortemex.news2.comment.new_comment.CommentNewItemBean
import com.tortemex.news2.lun_tan.bean.NoteItemLikeAndReplayData
import com.tortemex.news2.module_list.data.ItemData
import unnamed.BaseItemTypeHandler
import unnamed.LikeRecordUtil
import unnamed.DeviceUtil
import unnamed.NumberParseUtil

/**
 * 回复和点赞底栏
 */
class NoteReplyAndLikeHandler :
    BaseItemTypeHandler<NoteReplyAndLikeHandler.NoteReplyAndLikeViewHolder, ItemData<NoteItemLikeAndReplayData>>() {


    inner class NoteReplyAndLikeViewHolder(view: View) : BaseChannelViewHolder(view) {
        var replyText: TextView
        var likeImage: ImageView
        var moreImage: ImageView
        var likeNumText: TextView
        init {
            replyText = view.findViewById(R.id.txt_comment_reply) as TextView
            likeImage = view.findViewById(R.id.img_like) as ImageView
            moreImage = view.findViewById(R.id.img_more) as ImageView
            likeNumText = view.findViewById(R.id.txt_like_num) as TextView
        }
    }


    override fun renderConvertView() {
        if (isDataError()) {
            return;
        }
        val bean = itemDataWrapper!!.data ?: return
        var onEvent: View.OnClickListener = ClickListener(
            bean, this
        )
        holder?.moreImage?.setOnClickListener(onEvent)
        holder?.likeImage?.setOnClickListener(onEvent)
        holder?.replyText?.setOnClickListener(onEvent)

        // The stored record, not the bean, decides the state, so a recycled or re-rendered row
        // shows what was last saved for this postId.
        bean.isLike = LikeRecordUtil.getLikeState(bean.postId) == "1"
        refreshLikeState(bean, false)
    }

    override fun getViewHolderClass(convertView: View): NoteReplyAndLikeViewHolder {
        return NoteReplyAndLikeViewHolder(convertView)
    }

    override fun getResourceLayoutId(): Int {
        return R.layout.note_comment_bottom_layout
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun refreshLikeState(bean: NoteItemLikeAndReplayData?, animation: Boolean){
        // Both branches keep LikeRecordUtil in step with bean.isLike by adding or removing the
        // postId record, so later renders and clicks read the same state.
        if(bean?.isLike == true){
            // The like action is recorded only on a click, not on plain renders.
            if (animation) {
                LikeRecordUtil.recordAction("ding", "", bean.postId, true, true)
            }
            if (!TextUtils.isEmpty(bean.postId)) {
                LikeRecordUtil.addLikeRecord(bean.postId)
            }
            holder!!.likeImage.setImageDrawable(context.resources.getDrawable(R.drawable.note_like_icon))
        }else{
            if (!TextUtils.isEmpty(bean?.postId)) {
                LikeRecordUtil.removeLikeRecord(bean?.postId)
            }
            holder!!.likeImage.setImageDrawable(context.resources.getDrawable(R.drawable.note_unlike_icon))
        }
        updateLikeNum(holder!!.likeNumText, bean?.likeNum, bean?.isLike!!, animation, bean)

    }

    /**
     * likeNum is rewritten only on a click, or when a liked item would show zero or less; for
     * example, "5" liked by a click becomes 6 and is stored, while unliking from "0" stores "0"
     * and shows an empty label.
     */
    private fun updateLikeNum(text: TextView, likeNum: String?, like: Boolean, animation: Boolean, bean: NoteItemLikeAndReplayData?){
        var num = NumberParseUtil.parseInt(likeNum,0)
        if (animation) {
            if (like) {
                num++
            } else {
                num--
            }
            if (num < 0) {
                bean?.likeNum = "0"
            } else {
                bean?.likeNum = num.toString()
            }
        }
        // A liked item always shows at least 1, even when the stored count was missing or zero.
        if (like && num <= 0) {
            num = 1
            bean?.likeNum = num.toString()
        }
        text.text = if (num <= 0) "" else DeviceUtil.formatCount(num)
    }

    /**
     * 点赞、更多、回复的点击处理
     */
    class ClickListener(val data: NoteItemLikeAndReplayData, val handler: NoteReplyAndLikeHandler): View.OnClickListener{


        override fun onClick(v: View?) {
            when(v?.id){
                R.id.img_like, R.id.txt_like_num->{
                    // The toggle uses the stored state rather than data.isLike, so the new state
                    // is the opposite of what LikeRecordUtil holds.
                    var currentState: String? = LikeRecordUtil.getLikeState(data.postId)
                    data.isLike = currentState != "1"
                    handler.refreshLikeState(data, true)
                }
                R.id.img_more->{
                    // The note is passed as a comment bean with the postId as comment_id and empty
                    // contents, together with this row's convertView.
                    val commentBean = CommentNewItemBean()
                    commentBean.comment_contents = ""
                    commentBean.comment_id = data.postId
                    var commentListener = handler.clickHandler
                    commentListener?.onCommentReply(handler.convertView, commentBean, false, false)
                }
                R.id.txt_comment_reply ->{
                    handler.shareHandler?.onSupportChanged(1)
                }
            }
        }

    }

}

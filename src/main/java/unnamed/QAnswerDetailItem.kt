/*
 * Binds a question-and-reply card: avatars and names of both users, the reply time, a like button
 * with a count, and the question and reply texts, each either expanded or cut to three lines. The
 * like count excluding the current user is derived once into likeNumWithoutSelf, and the displayed
 * count is that value plus one while liked. Toggling the heart shows the new count at once and
 * submits through ReplyLikeHelper. If the request fails, the previous check state and count are
 * restored.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.tortemex.news2.bean.qanswer.QAnswerDetailBean
import com.tortemex.news2.channel.holder.BaseChannelViewHolder
import com.tortemex.news2.channel.holder.QAnswerDetailItemViewHolder
import com.tortemex.news2.module_list.data.ItemData
import com.tortemex.news2.widget.LikeHeartView
import com.calrebex.news.R

/**
 * 问答-回复详情页-卡片
 *
 */
class QAnswerDetailItem : BaseChannelItem<QAnswerDetailItemViewHolder, ItemData<QAnswerDetailBean.DataBean.ListBean.QAnswerDetailItemBean>>() {

    override fun createHolder(itemView: View): QAnswerDetailItemViewHolder {
        return findHeaderLayout(itemView)
    }

    fun findHeaderLayout(itemView: View): QAnswerDetailItemViewHolder {
        return QAnswerDetailItemViewHolder(itemView)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bindViews() {
        if (isDataInvalid) {
            return
        }

        // Width available to the question and reply texts, used to decide where the three-line
        // ellipsis falls: screen width minus 70dp, e.g. 1080 - 210 = 870 px at density 3.
        val canvasWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(70f)

        itemDataWrapper.let { item ->
            holder.apply {

                item.data?.run {
                    // 头像
                    questionUserAvatar.setImageUrl(questionUserImgUrl)
                    this@apply.questionUserName.text = questionUserName

                    // 头像
                    answerUserAvatar.setImageUrl(replyUserImgUrl)
                    answerUserName.text = replyUserName

                    if (EmptyUtils.isEmpty(updateTime)) {
                        answerTime.visibility = View.GONE
                    } else {
                        answerTime.visibility = View.VISIBLE
                        answerTime.text = NewsTimeFormat.formatRelativeTimeWith(updateTime, NewsTimeFormat.DASH_DATE_FORMATTER)
                    }

                    val likeNum = IntParser.parseInt(this.likeNum, 0)
                    val liked = isLikedByUser(this)

                    // A value of -1 marks the count as not yet derived; once set, it is reused on
                    // every rebind. Example: likeNum "5" and liked give 4, and the heart shows 5.
                    // Liked with likeNum "0" would give -1, which is clamped to 0.
                    if (likeNumWithoutSelf == -1) {
                        likeNumWithoutSelf = if (liked) likeNum - 1 else likeNum
                        likeNumWithoutSelf = Math.max(likeNumWithoutSelf, 0)
                    }

                    val showLikeNumber: Int = if (liked) likeNumWithoutSelf + 1 else likeNumWithoutSelf

                    likeHeartView.setLikeNumber(showLikeNumber.toString())
                    likeHeartView.isChecked = liked

                    likeHeartView.setmLikeCallBack(object : LikeHeartView.OnLikeChangedListener {

                        override fun onLikeChanged(liked: Boolean) {
                            // Here liked is the new state from the heart view, shadowing the outer
                            // value. The count shown is likeNumWithoutSelf plus one when now
                            // liked, and it is set right after the request is sent, without
                            // waiting for the result. On failure the listener restores the
                            // opposite check state and its matching count.
                            val likeNumberDelta: Int = if (liked) likeNumWithoutSelf + 1 else likeNumWithoutSelf
                            ReplyLikeHelper.submitReplyAction(replyId, liked, object : ReplyLikeHelper.ReplyActionListener {
                                override fun onLikeFailed(msg: String?) {
                                    if (EmptyUtils.isNotEmpty(msg)) {
                                        ToastUtil.show(context, msg)
                                    }
                                    holder.likeHeartView.isChecked = false
                                    holder.likeHeartView.setLikeNumber(likeNumWithoutSelf.toString())
                                }

                                override fun onUnlikeFailed(msg: String?) {
                                    if (EmptyUtils.isNotEmpty(msg)) {
                                        ToastUtil.show(context, msg)
                                    }
                                    holder.likeHeartView.isChecked = true
                                    holder.likeHeartView.setLikeNumber((likeNumWithoutSelf + 1).toString())
                                }
                            })
                            holder.likeHeartView.setLikeNumber(likeNumberDelta.toString())
                        }
                    })
                    // 点赞的点击交由 likeView 的触摸事件处理
                    holder.likeHeartView.isClickable = false
                    // With clicks disabled, every touch goes to likeView's
                    // clickOrComboOrLongPressManager, whose return value decides whether the touch
                    // is consumed. If either view is null, the touch is not consumed.
                    holder.likeHeartView.setOnTouchListener(object : View.OnTouchListener {
                        override fun onTouch(v: View?, event: MotionEvent): Boolean {
                            if (holder.likeHeartView != null && holder.likeHeartView.likeView != null) {
                                return holder.likeHeartView.likeView.clickOrComboOrLongPressManager
                                    .dispatchTouch(event, v)
                            }
                            return false
                        }
                    })
                    bindQuestion(this, canvasWidth)

                    bindReply(this, canvasWidth)
                }
            }
        }
    }

    /**
     * When expanded, the full question is set with paragraphs and its click listener is cleared.
     * Otherwise it is limited to 3 lines at textViewWidth with the expand icon. bindReply does the
     * same for the reply.
     */
    private fun bindQuestion(item: QAnswerDetailBean.DataBean.ListBean.QAnswerDetailItemBean, textViewWidth: Int) {
        holder.apply {
            if (item.isQuestionIsExtend) {
                TextViewHelper.setTextWithParagraphs(questionText, item.question, false)
                questionText.setOnClickListener(null)
            } else {
                TextViewHelper.setTextWithEllipsis(questionText, item.question, textViewWidth, 3, R.drawable.icon_question_extend, false)
            }
        }
    }

    private fun bindReply(item: QAnswerDetailBean.DataBean.ListBean.QAnswerDetailItemBean, textViewWidth: Int) {
        holder.apply {
            if (item.isReplyIsExtend) {
                TextViewHelper.setTextWithParagraphs(answerText, item.reply, false)
                answerText.setOnClickListener(null)
            } else {
                TextViewHelper.setTextWithEllipsis(answerText, item.reply, textViewWidth, 3, R.drawable.icon_answer_extend, false)
            }
        }
    }

    /**
     * 检查当前用户是否已经点过赞
     */
    private fun isLikedByUser(item: QAnswerDetailBean.DataBean.ListBean.QAnswerDetailItemBean): Boolean {
        // Only a stored first state of "1" for this replyId counts as liked.
        return "1" == VoteUtils.getFirstState(item.replyId ?: "")
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_qa_detail_item
    }
}

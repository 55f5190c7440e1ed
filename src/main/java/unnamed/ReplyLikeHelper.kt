/*
 * Sends a like or unlike request for one reply and reports failures through ReplyActionListener.
 * submitReplyAction checks the preconditions, formats the endpoint with the reply id and queues a
 * non-caching BeanLoadTask on the shared bean loader. ReplyCallback then handles the result,
 * choosing the like or unlike failure method by isVote. On success the listener is not called;
 * only the local vote cache in VoteUtils is updated.
 */
package unnamed

import android.text.TextUtils
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.bean.CodeDataMsgBean
import com.calrebex.news.R

object ReplyLikeHelper {

    fun submitReplyAction(replyId: String?, isVote: Boolean, listener: ReplyActionListener) {
        // When offline, or when no like URL is configured, the request fails at once with the
        // generic localized tip and no request is queued.
        if (!NetworkUtil.isNetworkAvailable() || EmptyUtils.isEmpty(AppConfig.REPLY_LIKE_URL)) {
            val context = IfengNewsApp.getInstance()
            val tip = context.resources.getString(R.string.survey_submit_fail_tip)
            if (isVote) {
                listener.onLikeFailed(tip)
            } else {
                listener.onUnlikeFailed(tip)
            }
            return
        }
        // The reply id fills the placeholder in the chosen URL template, so each direction needs
        // its own template.
        val url: String = when {
            isVote -> String.format(AppConfig.REPLY_LIKE_URL, replyId)
            else -> String.format(AppConfig.REPLY_UNLIKE_URL, replyId)
        }
        // A null replyId ends the call here, and no listener method is called.
        if (replyId == null) return
        val replyUrl = UrlBuilder.build(url)
        val loadTask = BeanLoadTask<Any, Any, CodeDataMsgBean>(
            replyUrl,
            ReplyCallback(url, isVote, listener, replyId),
            CodeDataMsgBean::class.java,
            ResponseParsers.createCodeDataParser(),
            257
        )
        loadTask.setShouldCache(false)
        IfengNewsApp.getBeanLoader().load(loadTask)
    }

    interface ReplyActionListener {
        fun onLikeFailed(text: String?)
        fun onUnlikeFailed(text: String?)
    }

    /**
     * This callback is created once per request and keeps the direction and the reply id, so the
     * loader's result can be sent to the matching listener method and cache entry.
     */
    private class ReplyCallback(
        private val url: String,
        private val isVote: Boolean,
        private val listener: ReplyActionListener,
        private val replyId: String
    ) : BeanLoadListener<CodeDataMsgBean> {
        override fun loadComplete(task: BeanLoadTask<*, *, CodeDataMsgBean?>?) {
            if (task == null) return
            // Only a result code of exactly "0" counts as success. A null result also falls into
            // this branch, so the listener then gets a null message.
            if (task.getResult()?.code != "0") {
                val resultInfo = task.getResult()
                if (isVote) {
                    listener.onLikeFailed(resultInfo?.msg)
                } else {
                    listener.onUnlikeFailed(resultInfo?.msg)
                }
                return
            }
            // On success a like stores replyId in the vote cache and an unlike removes it. An
            // empty id skips both.
            if (!TextUtils.isEmpty(replyId)) {
                if (isVote) {
                    VoteUtils.saveDing(replyId)
                } else {
                    VoteUtils.removeDingCache(replyId)
                }
            }
        }

        override fun loadFail(task: BeanLoadTask<*, *, CodeDataMsgBean?>?) {
            // A load failure gives the same generic tip as the offline case, not a message from
            // the server.
            val tip = IfengNewsApp.getInstance().resources.getString(R.string.survey_submit_fail_tip)
            if (isVote) {
                listener.onLikeFailed(tip)
            } else {
                listener.onUnlikeFailed(tip)
            }
        }

        override fun postExecut(task: BeanLoadTask<*, *, CodeDataMsgBean?>?) {

        }

    }
}

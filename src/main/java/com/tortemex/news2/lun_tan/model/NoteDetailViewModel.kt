/*
 * Loads a note's detail and one page of its comments through the app's shared request queue, and
 * publishes each result in its own LiveData. Each load builds a CustomListRequest with a parser
 * and a callback. On success the callback writes the parsed data; on failure it writes null, so
 * observers must treat null as nothing to show. The two loads are independent and share no state.
 */
package com.tortemex.news2.lun_tan.model

import android.text.TextUtils
import android.webkit.URLUtil

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.comment.new_comment.CommentsBean
import com.tortemex.news2.lun_tan.bean.NoteCommentsBean
import com.tortemex.news2.lun_tan.bean.NoteDetailBean

import unnamed.CommentUrlUtil
import unnamed.CustomListRequest
import unnamed.LoadCallback
import unnamed.BeanLoadTask
import unnamed.ResponseParsers
import unnamed.UrlBuilder

class NoteDetailViewModel : ViewModel() {

    val detailLiveData = MutableLiveData<NoteDetailBean.DataBean?>()

    val commentsLiveData = MutableLiveData<CommentsBean?>()

    fun loadDetail(url: String?) {
        // URLUtil.isValidUrl is false for null or malformed input, so such a url never reaches the
        // queue and the detail is set to null at once.
        if (URLUtil.isValidUrl(url)) {
            val urlStr = UrlBuilder.buildUrl(url)
            val request = CustomListRequest<String, Any, NoteDetailBean>(urlStr, object : LoadCallback<NoteDetailBean> {
                override fun loadComplete(request: BeanLoadTask<*, *, NoteDetailBean>?) {
                    // A null task, result or data also ends up as null here, the same as a
                    // failure.
                    detailLiveData.value = request?.getResult()?.data
                }

                override fun postExecut(request: BeanLoadTask<*, *, NoteDetailBean>?) {
                }

                override fun loadFail(request: BeanLoadTask<*, *, NoteDetailBean>?) {
                    detailLiveData.value = null
                }

            }, NoteDetailBean::class.java, ResponseParsers.createNoteDetailParser(), false, 257)
            // Nothing is fetched until the request is added to the queue; results come back only
            // through the callback above.
            IfengNewsApp.getRequestQueue().addRequest(request)
        } else {
            detailLiveData.value = null
        }
    }

    fun loadComments(url: String?, pageNum: Int) {
        // The page size is fixed at 10. When the built URL is null or empty, no request is made
        // and commentsLiveData keeps its old value, unlike loadDetail, which posts null.
        val urlStr = CommentUrlUtil.buildCommentsUrl(url, pageNum, 10)
        if (!TextUtils.isEmpty(urlStr)) {
            val request = CustomListRequest<String, Any, NoteCommentsBean>(urlStr, object : LoadCallback<NoteCommentsBean> {
                override fun loadComplete(request: BeanLoadTask<*, *, NoteCommentsBean>?) {
                    // Plain let runs even when data is null, so an empty payload is reported
                    // through loadFail as null.
                    request?.getResult()?.data.let {
                        if (it != null) {
                            commentsLiveData.value = it
                        } else {
                            loadFail(request)
                        }
                    }

                }

                override fun postExecut(request: BeanLoadTask<*, *, NoteCommentsBean>?) {
                }

                override fun loadFail(request: BeanLoadTask<*, *, NoteCommentsBean>?) {
                    commentsLiveData.value = null
                }

            }, NoteCommentsBean::class.java, ResponseParsers.createNoteCommentsParser(), false,
                    257)
            IfengNewsApp.getRequestQueue().addRequest(request)
        }
    }
}

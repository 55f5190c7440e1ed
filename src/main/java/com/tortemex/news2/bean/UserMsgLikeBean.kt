/*
 * Maps the liked-articles message response to PageEntity: the page count comes from
 * data.total_page and the items from data.list, and each item carries comment, article and voter
 * details.
 */
package com.tortemex.news2.bean

import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.comment.CommentImgBean
import com.jaltavia.form.PageEntity
import java.io.Serializable

/**
 * 个人中心：消息页 点赞文章实体类
 *
 */
class UserMsgLikeBean : BaseBean(), PageEntity, Serializable {
    private var data: UserMsgLikeData? = null
    /**
     * Falls back to 1 page, not 0, when data is absent, so callers see one page even before a
     * payload arrives.
     */
    override fun getPageSum(): Int = data?.total_page ?: 1
    /**
     * Returns null if data was never set, as getPageSum also tolerates that.
     */
    override fun getData(): List<UserMsgLikeData.ListBean>? {
        return data?.list
    }

    /**
     * Only replaces the list inside an existing payload; if data was never set, the !! throws
     * NullPointerException instead of creating one.
     */
    fun setData(list: List<UserMsgLikeData.ListBean>) {
        data!!.list = list
    }

    class UserMsgLikeData : Serializable {
        var total_page = 0
        /**
         * pages is not read by getPageSum, which uses total_page.
         */
        var pages = 0
        var list: List<ListBean>? = null

        class ListBean : Serializable {
            var guid: String? = null
            var nickname: String? = null
            var createTime: String? = null
            var ctime: String? = null
            var comment_id: String? = null
            var content: String? = null
            var doc_id: String? = null
            var doc_type: String? = null
            var doc_name: String? = null
            var thumbUp: String? = null
            var default_img: String? = null
            var voters: List<VotersBean>? = null
            var comment_pics: List<CommentImgBean>? = null

            var artical_thumbnail: String? = null
            var link: Extension? = null
            var shareurl: String? = null


            class VotersBean : Serializable {
                var voter_names: String? = null
                var voter_imgs: String? = null
                var voter_medal: String? = null
                var voter_guid: String? = null
            }
        }
    }
}

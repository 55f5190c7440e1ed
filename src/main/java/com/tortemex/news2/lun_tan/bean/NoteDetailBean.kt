/*
 * Models the detail of one note. The outer object holds a DataBean with the post's ids, title,
 * time and like count. Nested beans inside it carry the community, author, banner, dispatch link,
 * body content and share data. Every field is nullable and starts as null, so any part may be
 * absent.
 */
package com.tortemex.news2.lun_tan.bean

import com.tortemex.news2.bean.BaseBean
import com.tortemex.news2.bean.module_list.ShareInfoBean
import com.tortemex.news2.channel.entity.Extension
import java.io.Serializable

class NoteDetailBean : BaseBean(), Serializable {
    class DataBean : Serializable {
        class BannerInfoBean : Serializable {
            var img: String? = null
            var link: Extension? = null
            var staticId: String? = null
        }

        class CommunityDispatchBean : Serializable {
            var title: String? = null
            var link: Extension? = null
        }

        class UserInfoBean : Serializable {
            var faceImg: String? = null
            var nickName: String? = null
            var levelName: String? = null
        }

        class CommunityInfoBean : Serializable {
            var icon: String? = null
            var communityName: String? = null
        }

        var postId: String? = null
        var staticId: String? = null
        var title: String? = null
        var publishTime: String? = null
        /**
         * Stored as text, not as a number, so any count arithmetic needs parsing first.
         */
        var like: String? = null
        var commentsUrl: String? = null
        var communityInfo: CommunityInfoBean? = null
        var userInfo: UserInfoBean? = null
        var bannerInfo: BannerInfoBean? = null
        /**
         * The note body is a list of NoteContentsBean pieces, kept in list order.
         */
        var content: List<NoteContentsBean>? = null
        var communityDispatch: CommunityDispatchBean? = null
        var shareInfo: ShareInfoBean? = null

    }

    var data: DataBean? = null

}

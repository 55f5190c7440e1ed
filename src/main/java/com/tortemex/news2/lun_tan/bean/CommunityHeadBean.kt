/*
 * Holds the header of a community page as a tree of nullable beans: one DataBean with display
 * strings, a description that may carry a link, and a list of navigation groups.
 */
package com.tortemex.news2.lun_tan.bean

import com.tortemex.news2.bean.BaseBean
import com.tortemex.news2.channel.entity.Extension
import java.io.Serializable

class CommunityHeadBean : BaseBean(), Serializable {
    class DataBean : Serializable {
        class DescBean : Serializable {
            var link: Extension? = null
            var text: String? = null
        }
        class NavBean : Serializable {
            var url: String? = null
            var groupId: String? = null
            var groupName: String? = null
        }

        var icon: String? = null
        var title: String? = null
        var subTitle: String? = null
        var communityId: String? = null
        var staticId: String? = null
        var backgroundImg: String? = null
        var desp: DescBean? = null
        var submit: String? = null
        /**
         * Both the list and each entry in it may be null, so callers must check every element
         * before using it.
         */
        var nav: List<NavBean?>? = null
    }

    var data: DataBean? = null
}

/*
 * Wraps the groups a post can be published to, each with a name and an id, under a nullable data
 * field.
 */
package com.tortemex.news2.lun_tan.bean

import com.tortemex.news2.bean.BaseBean
import java.io.Serializable

class CommunityPublishGroupBean : BaseBean(), Serializable {
    class DataBean : Serializable {
        class GroupList : Serializable {
            var groupName: String? = null
            var groupId: String? = null
        }

        var groupList: List<GroupList>? = null
    }

    var data: DataBean? = null
}

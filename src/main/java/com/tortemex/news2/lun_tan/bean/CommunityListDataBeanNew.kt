/*
 * Describes one community entry for a list adapter; it can hold child entries of its own type
 * through list, and it always reports adapter type 3.
 */
package com.tortemex.news2.lun_tan.bean

import com.tortemex.news2.channel.entity.Extension
import unnamed.CommunityItemModel
import java.io.Serializable
import java.util.ArrayList

class CommunityListDataBeanNew : Serializable, CommunityItemModel {
    var staticId: String? = null
    var title: String? = null
    var icon: String? = null
    var communityTitle: String? = null
    var backgroundImg: String? = null
    var groupName: String? = null
    var joinCount: String? = null
    var replyCount: String? = null
    var titleIcon: String? = null
    var link: Extension? = null
    var list: ArrayList<CommunityListDataBeanNew>? = null
    /**
     * Declared nullable, yet it starts at 0 rather than null.
     */
    var type: Int? = 0

    override fun getAdapterType(): Int {
        return 3
    }
}

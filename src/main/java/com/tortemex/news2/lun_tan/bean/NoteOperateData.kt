/*
 * Holds an image and a link for one operation row of a note; the constructor stores itemType in
 * the inherited itemAdapterType.
 */
package com.tortemex.news2.lun_tan.bean

import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.module_list.data.BaseItemAttribute
import java.io.Serializable

class NoteOperateData(itemType: Int) : BaseItemAttribute(), Serializable {
    var postId: String? = null
    var staticId: String? = null
    var img: String? = null
    var link: Extension? = null

    init {
        itemAdapterType = itemType
    }
}

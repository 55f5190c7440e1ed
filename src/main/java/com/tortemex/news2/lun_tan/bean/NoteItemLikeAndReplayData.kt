/*
 * Carries the like state for one note list row; the constructor's itemType becomes the inherited
 * itemAdapterType.
 */
package com.tortemex.news2.lun_tan.bean

import com.tortemex.news2.module_list.data.BaseItemAttribute
import java.io.Serializable

class NoteItemLikeAndReplayData(itemType: Int) : BaseItemAttribute(), Serializable {
    init {
        itemAdapterType = itemType
    }

    var postId: String? = null
    /**
     * Starts as the text "0" and is never null.
     */
    var likeNum: String = "0"
    var isLike: Boolean = false
    var docId: String? = null
}

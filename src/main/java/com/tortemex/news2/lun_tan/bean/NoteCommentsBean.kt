/*
 * Serializable response wrapper: an integer code that starts at 0, a message, and a CommentsBean
 * payload.
 */
package com.tortemex.news2.lun_tan.bean

import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.comment.new_comment.CommentsBean
import com.tortemex.news2.module_list.data.ItemData
import java.io.Serializable

class NoteCommentsBean : Serializable {
    var code = 0
    var msg: String? = null
    /**
     * If this is non-null, serializing the wrapper needs CommentsBean to be serializable.
     */
    var data: CommentsBean? = null
}

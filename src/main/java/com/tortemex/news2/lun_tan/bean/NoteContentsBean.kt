/*
 * One note content piece with info, image url, aspect string and type, kept as strings, plus the
 * fields from BaseItemAttribute.
 */
package com.tortemex.news2.lun_tan.bean

import com.tortemex.news2.module_list.data.BaseItemAttribute
import java.io.Serializable

/**
 * Java serialization writes the fields inherited from BaseItemAttribute only if that class is
 * Serializable itself.
 */
class NoteContentsBean : BaseItemAttribute(), Serializable {
    var info: String? = null
    /**
     * url：图片链接
     */
    var url: String? = null
    /**
     * 比例
     */
    var aspect: String? = null
    /**
     * 是否是最后一条内容
     */
    var isLastContent = false
    var type: String? = null
}

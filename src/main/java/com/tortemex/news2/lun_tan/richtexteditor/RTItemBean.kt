/*
 * One entry in the editor's list, holding its type (one of the three constants), text, image Uri
 * and path, hint, url and aspect. Only the fields marked @Expose are written by a Gson instance
 * that honours those marks.
 */
package com.tortemex.news2.lun_tan.richtexteditor

import android.net.Uri

import com.google.gson.annotations.Expose

/**
 * Data-class equality compares all seven fields; RTListAdapter uses it for its content check.
 */
data class RTItemBean(@Expose(serialize = true) var type: String = RT_ITEM_TYPE_TEXT,
                      @Expose(serialize = true) var info: String? = null,
                      var imgUri: Uri? = null,
                      var hintText: String? = null,
                      @Expose(serialize = true) var url: String? = null,
                      @Expose(serialize = true) var aspect: String? = null,
                      var imgRealPath: String? = null) {

    companion object {

        const val RT_ITEM_TYPE_TITLE = "title"
        const val RT_ITEM_TYPE_TEXT = "text"
        const val RT_ITEM_TYPE_IMG = "img"

    }
}

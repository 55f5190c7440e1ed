/*
 * Helpers for images in the rich-text editor: a size check on a file path, and a lookup of a
 * content Uri's file path through the media store's DATA column.
 */
package com.tortemex.news2.lun_tan.richtexteditor

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore

import java.io.File

object RTEditorUtil {

    // Maximum image size in bytes (10 MB)
    const val maxSize = 10 * 1024 * 1024


    fun checkImageSize(path: String): Boolean {
        val file = File(path)
        // File.length() is 0 for a missing file, so a missing path passes. A file of exactly 10 MB
        // fails, because the test is strictly less than.
        return file.length() < maxSize
    }

    fun getRealPathFromUri(
            context: Context,
            contentUri: Uri?
    ): String? {
        var result: String? = null
        var cursor: Cursor? = null
        try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            // A null Uri or a null cursor throws here, and the catch below turns that into a null
            // return.
            cursor = context.contentResolver.query(contentUri!!, proj, null, null, null)
            val columnIndex = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            // The result of moveToFirst is ignored; on an empty cursor getString throws, and null
            // is returned.
            cursor.moveToFirst()
            result = cursor.getString(columnIndex)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return result
    }
}

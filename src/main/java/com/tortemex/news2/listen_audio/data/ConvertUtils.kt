/*
 * Builds the play-info bean the audio code uses. It takes track-level fields from a channel audio
 * item and album-level fields from an optional album info. A null audio item yields null. A null
 * album info leaves the album fields null, except the title, which falls back to the item's
 * album_title.
 */
package com.tortemex.news2.listen_audio.data

import android.text.TextUtils
import com.tortemex.news2.channel.entity.ChannelItemBean

/**
 * Convert utils
 */
class ConvertUtils {
    companion object {
        val INSTANCE: ConvertUtils by lazy { ConvertUtils() }
    }

    /**
     * 构建AudioPlayInfo,共用参数从音频item获取，差异性参数，从专辑item获取
     */
    fun toAudioPlayInfo(audioItem: ChannelItemBean?, albumItem: AudioAlbumBean.DataBean.InfoBean?): AudioPlayInfoBean? = audioItem?.run {
        val audioPlayInfo = AudioPlayInfoBean().apply {
            // this@run is used because the bean has its own link field, so an unqualified link
            // would mean the bean's field.
            audioId = this@run.link?.tid
            audioStaticId = staticId
            // A non-empty track_title is preferred over title.
            audioTitle = if (!TextUtils.isEmpty(track_title)) track_title else title

            // The image fallback order is cover_url, then thumbnail, then the first imageList
            // entry's url. If all three are empty, the result is null, since getOrNull returns
            // null on an empty list.
            var imageUrl = cover_url
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = thumbnail
            }
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = imageList?.getOrNull(0)?.url
            }
            audioImg = imageUrl
            audioUrl = this@run.link?.url
            duration = this@run.link?.duration

            link = this@run.link
            docId = this@run.link?.aid

            docStaticId = albumItem?.staticId
            val albumTitle = albumItem?.title
            // For example, a null albumItem gives a null albumTitle, so docTitle becomes the audio
            // item's album_title.
            docTitle = if (TextUtils.isEmpty(albumTitle)) audioItem.album_title else albumTitle

            playTimeStrs = albumItem?.playTimeStr
            totalCounts = albumItem?.trackCountStr
            docDesc = albumItem?.intro
            orderNum = audioItem.order_num
        }
        audioPlayInfo
    }
}

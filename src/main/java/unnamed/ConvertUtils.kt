/*
 * Maps a channel list item, plus optional album info, onto the bean kept in the audio play
 * history, choosing fallbacks for the title, the cover and the album title.
 */
package unnamed

import android.text.TextUtils

import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.listen_audio.data.AudioAlbumBean
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean

class ConvertUtils {
    companion object{
        /**
         * This shared instance is created on first access, and lazy's default mode synchronizes
         * that creation.
         */
        val instance by lazy { ConvertUtils() }
    }
    /*
    * 将频道列表模型转为历史播放模型
    * */
    fun toAudioPlayInfo(item: ChannelItemBean?, subscribeInfo: AudioAlbumBean.DataBean.InfoBean?): AudioPlayInfoBean? {
        if (item == null) return null
        val bean = AudioPlayInfoBean()
        bean.audioId = item.link?.tid
        bean.audioStaticId = item.staticId
        bean.audioTitle = if (!TextUtils.isEmpty(item.track_title)) item.track_title else item.title
        // The cover falls back from cover_url to thumbnail and then to the first image's url, and
        // each step is taken only when the previous value is null or empty.
        var cover = item.cover_url
        if (TextUtils.isEmpty(cover)) {
            cover = item.thumbnail
        }
        if (TextUtils.isEmpty(cover)) {
            cover = item.imageList?.getOrNull(0)?.url
        }
        bean.audioImg = cover
        bean.audioUrl = item.link?.url
        bean.duration = item.link?.duration
        bean.link = item.link
        // The link's aid becomes docId, the value that listRecentByDoc groups by and getByDocId
        // filters on.
        bean.docId = item.link?.aid
        bean.docStaticId = subscribeInfo?.staticId
        val title = subscribeInfo?.title
        bean.docTitle = if (TextUtils.isEmpty(title)) item.album_title else title

        bean.playTimeStrs = subscribeInfo?.playTimeStr
        bean.totalCounts = subscribeInfo?.trackCountStr
        bean.docDesc = subscribeInfo?.intro
        bean.orderNum = item.order_num
        return bean
    }
}

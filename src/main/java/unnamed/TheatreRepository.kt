package unnamed

import com.google.gson.Gson
import com.tortemex.news2.bean.BaseBean
import com.tortemex.news2.theatre.bean.IMUserSignBean
import com.tortemex.news2.theatre.bean.TheatreRoomDetailBean
import com.tortemex.news2.theatre.bean.TheatreStreamStatusBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.net.URLEncoder

/**
 * The theatre service, off the main thread: a room's detail, the change of its title and
 * notice, the user's chat signature and whether a stream is on. Each answer is null when the
 * request or its parsing fails.
 */
class TheatreRepository {

    private val gson = Gson()

    suspend fun getRoomDetail(url: String): TheatreRoomDetailBean? = get(url, TheatreRoomDetailBean::class.java)

    suspend fun editRoomInfo(roomId: String, title: String?, notification: String?): BaseBean? =
        withContext(Dispatchers.IO) {
            try {
                val params = HashMap<String, String>()
                params["roomid"] = roomId
                params["title"] = title ?: ""
                params["notification"] = notification ?: ""
                gson.fromJson(HttpClientHolder.getInstance().fetch(SignUtil.sign(ApiConfig.THEATRE_EDIT_ROOM), params),
                    BaseBean::class.java)
            } catch (e: Exception) {
                null
            }
        }

    suspend fun getUserSign(): IMUserSignBean? {
        val uid = UserAccountPrefs.getInstance().getString("uid") ?: ""
        return get(String.format(ApiConfig.USER_SIGN_URL, URLEncoder.encode(uid, "UTF-8")), IMUserSignBean::class.java)
    }

    suspend fun getStreamStatus(streamId: String): TheatreStreamStatusBean? =
        get(String.format(ApiConfig.STREAM_STATUS_URL, URLEncoder.encode(streamId, "UTF-8")), TheatreStreamStatusBean::class.java)

    private suspend fun <T> get(url: String, type: Class<T>): T? = withContext(Dispatchers.IO) {
        try {
            gson.fromJson(HttpClientHolder.getInstance().fetch(SignUtil.sign(url), null), type)
        } catch (e: Exception) {
            null
        }
    }
}

package unnamed

import com.google.gson.Gson
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.cow_config.bean.CowConfigBean
import java.io.File

/**
 * The last cow (tab style) config that was applied, kept as JSON in the app's files so that the
 * next start can preload it before the network answers.
 */
class CowConfigCache {
    companion object {
        private const val FILE_NAME = "cow_config.json"

        private fun file() = File(IfengNewsApp.getInstance().filesDir, FILE_NAME)

        fun saveConfigCache(bean: CowConfigBean?) {
            if (bean == null) return
            try {
                file().writeText(Gson().toJson(bean))
            } catch (e: Exception) {
                AppLogger.error("CowConfigCache", "save failed: " + e.message)
            }
        }

        /** The cached config, or null when none was saved or it cannot be read. */
        fun loadConfigCache(): CowConfigBean? {
            val f = file()
            if (!f.isFile) return null
            return try {
                Gson().fromJson(f.readText(), CowConfigBean::class.java)
            } catch (e: Exception) {
                AppLogger.error("CowConfigCache", "read failed: " + e.message)
                null
            }
        }

        fun clearConfigCache() {
            file().delete()
        }
    }
}

/*
 * Downloads a remote preload configuration and keeps a record, stored in app settings under
 * "h5_preload" as a JSON object, of which version of each preload id is installed. It also turns a
 * preload URL into the path of a local HTML file. loadPreloadConfig sends a bean request. Its
 * PreloadCallback passes an allowed result to a new PreloadManager, which downloads packages and
 * writes the version map back through saveLocalVersions. resolveLocalPath reads that same map
 * through findLocalFile. It returns a file path only when the installed version is at least the
 * requested one and the file sits inside that version's directory; otherwise it returns an empty
 * string.
 */
package unnamed

import android.net.Uri
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.bean.H5PreLoadBean
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import org.json.JSONException
import java.io.File

class H5PreloadStore {
    @NBSInstrumented
    companion object {
        private val getSelfClass = H5PreloadStore::class.java

        /**
         * Serves as the class tag for the verbose log calls in this file.
         */
        fun getStoreClass(): Class<H5PreloadStore> {
            return getSelfClass
        }

        fun loadPreloadConfig() {
            val callback = PreloadCallback()
            // The request carries the configuration URL, the callback, the bean type and its
            // parser, so the outcome arrives in PreloadCallback.loadComplete or loadFail.
            val request = BeanRequest<Any, Any, H5PreLoadBean>(
                UrlBuilder.buildUrl(AppConfig.h5PreloadUrl),
                callback,
                H5PreLoadBean::class.java,
                ResponseParsers.createH5PreLoadParser(),
                257
            )
            IfengNewsApp.getBeanLoader().startLoading(request)
        }

        fun isEnvAllowed(loadEnv: Int): Boolean {
            // A loadEnv of 1 always allows the update, 2 allows it only on Wi-Fi, and any other
            // value blocks it.
            return if (loadEnv == 1) true else if (loadEnv == 2) NetworkUtil.isWifi() else false
        }

        /**
         * 用来读取sp 中记录的配置信息
         */
        fun readLocalVersions(): HashMap<String, Int> {
            // When nothing is stored, the map stays empty, and every lookup in findLocalFile then
            // returns an empty string.
            val map = HashMap<String, Int>()
            val oldData: String = AppSettings.getString3(IfengNewsApp.getInstance(), "h5_preload", "")
            if (oldData.isNotEmpty()) {
                try {
                    val jp = JsonParser()
                    val root = jp.parse(oldData)
                    // Each key of the stored JSON object is a preload id, and Gson reads its value
                    // as the installed version number.
                    for ((key, value) in root.asJsonObject.entrySet()) {
                        val version = NBSGsonInstrumentation.fromJson(Gson(), value, Int::class.java)
                        map[key] = version as Int
                    }
                } catch (e: JSONException) {
                }

            }
            return map
        }

        /**
         * The stored value is replaced by the whole map, so any id missing from the map is no
         * longer known as installed; failures are printed and otherwise swallowed.
         */
        fun saveLocalVersions(map: Map<String, Int>) {
            try {
                val s = NBSGsonInstrumentation.toJson(Gson(), map)
                AppSettings.putString(IfengNewsApp.getInstance(), "h5_preload", s)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * 返回预加载资源的本地路径，如果不存在则返回空地址
         * 步骤：
         * 1 检测url格式是否规范
         * 2 截取预加载id和版本，查找本地已知的预加载数据，并做对比
         * 3 未找到 或者被删除 返回空地址
         */
        fun resolveLocalPath(url: String?): String {

            //首先判断是否是预加载url
            if (TextUtils.isEmpty(url)
                || !url!!.contains("preloadVersion")
                || !url.contains("preloadId")
            ) {
                return ""
            }
            val split = url.split("?")
            // A URL with nothing after its first '?' has no query to read, so it is rejected.
            if (split.size <= 1 || TextUtils.isEmpty(split[1])) {
                return ""
            }
            val uri = Uri.parse(url)
            val id = uri.getQueryParameter("preloadId")
            val version = uri.getQueryParameter("preloadVersion")
            val preloadName = uri.getQueryParameter("preloadName")

            if (id.isNullOrEmpty()) return ""
            if (version.isNullOrEmpty()) return ""
            // For a query of preloadId=a&preloadVersion=3&preloadName=detail this gives id "a",
            // version "3" and file "detail.html"; without preloadName the file is "index.html".
            val name = if (preloadName.isNullOrEmpty()) "index.html" else "$preloadName.html"

            return findLocalFile(id, version, name)
        }

        private fun findLocalFile(id: String, version: String, name: String): String {
            // The settings are read again on every call, and the first stored entry whose id
            // matches decides the result.
            for ((idTemp, versionTemp) in readLocalVersions()) {
                //记录了已经保存到本地的数据
                if (versionTemp != null && idTemp == id) {
                    try {
                        // If version 3 is requested and 2 is installed, the result is empty; if 2
                        // is requested and 3 is installed, the newer folder is used. A non-numeric
                        // version throws here and ends in the catch, giving an empty result.
                        if (Integer.parseInt(version) > versionTemp) {
                            //请求版本号大于实际的版本号
                            return ""
                        }
                        //存储地址
                        val dir = File(
                            StoragePaths.h5PreloadDir.absolutePath,
                            idTemp + versionTemp
                        )
                        val tempPath =
                            (StoragePaths.h5PreloadDir.absolutePath + File.separator + idTemp + versionTemp + File.separator + name)
                        val file = File(tempPath)
                        // The canonical-path checks keep the resolved file inside the version
                        // folder and that folder inside the preload root, so a preloadName
                        // containing ".." cannot reach other files.
                        if (dir.exists()
                            && file.exists()
                            && file.canonicalPath.startsWith(dir.canonicalPath + File.separator)
                            && dir.canonicalPath.startsWith(StoragePaths.h5PreloadDir.canonicalPath + File.separator)
                        ) {

                            AppLogger.verbose(
                                getStoreClass(),
                                "file_exist" + dir.exists() + ("===" + file.exists())
                            )
                            return tempPath
                        }
                    } catch (e: Exception) {
                    }
                    // Once the id has matched, a missing file or any exception ends the search
                    // with an empty result.
                    return ""
                }
            }
            return ""
        }

        class PreloadCallback : BeanLoadCallback<H5PreLoadBean> {
            override fun loadComplete(request: BeanRequest<*, *, H5PreLoadBean>) {
                val result = request.result
                // A null result, or one whose loadEnv is not allowed on the current network,
                // leaves local packages untouched.
                if (result != null && isEnvAllowed(result.loadEnv)) {
                    PreloadManager().updatePreloads(result)
                }
            }

            override fun loadFail(request: BeanRequest<*, *, H5PreLoadBean>) {
                // A failed configuration request is only logged, so the previously installed
                // packages stay in use.
                AppLogger.verbose(getStoreClass(), "fail")
            }

            override fun postExecut(request: BeanRequest<*, *, H5PreLoadBean>) {
            }

        }
    }

}

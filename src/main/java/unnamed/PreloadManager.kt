/*
 * Brings the local preload packages in line with a downloaded configuration. Entries whose stored
 * version still matches are kept. New or changed entries are downloaded off the main thread with
 * OkHttp, checked against their MD5 and unzipped into preloadDir/<id><version>. Versions no longer
 * listed lose their folder and zip. localVersions holds the ids confirmed for the current
 * configuration, and it is saved through H5PreloadStore.saveLocalVersions both after cleanup and
 * after each successful unzip, so the stored map grows as downloads finish. The constructor makes
 * sure the preload directory exists.
 */
package unnamed

import android.os.AsyncTask
import android.text.TextUtils
import com.tortemex.news2.bean.H5PreLoadBean
import com.tortemex.news2.util.logreport.CustomError
import com.tortemex.news2.util.logreport.HttpReportLogUtil
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

@NBSInstrumented
internal class PreloadManager {
    val logClass = PreloadManager::class.java
    val preloadDir = StoragePaths.h5PreloadDir.absolutePath
    val zipSuffix = ".zip"
    /**
     * Download threads write this map inside synchronized(this), and updatePreloads holds the same
     * lock, so the two do not interleave on one instance.
     */
    private val localVersions = HashMap<String, Int>()

    init {
        ensurePreloadDir()
    }

    @Synchronized
    fun updatePreloads(preLoadBean: H5PreLoadBean) {
        val preload = preLoadBean.preload
        // Entries are removed from oldVersions as they are reused, so whatever remains after the
        // loop is treated as stale by clearOldPreloads.
        val oldVersions = H5PreloadStore.readLocalVersions()
        localVersions.clear()
        if (!preload.isNullOrEmpty()) {
            AppLogger.verbose(logClass, "before" + oldVersions)
            preload.forEach {
                val id = it.preloadId
                val version = it.preloadVersion
                val url = it.url
                val md5 = it.md5
                // A skipped entry is not removed from oldVersions, so an invalid entry for an
                // already installed id causes that id's files to be deleted.
                if (!isPreloadValid(url, id, version, md5)) {
                    return@forEach
                }
                if (oldVersions.containsKey(id)) {
                    // With {a:2} stored, a listed version 2 keeps "a2" without downloading; a
                    // listed version 3 downloads "a3", and "a" stays in oldVersions so "a2" is
                    // cleared.
                    if (oldVersions[id] == version) {
                        localVersions[id!!] = version
                        oldVersions.remove(id)
                    } else {
                        startDownload(url!!, id!!, version, md5!!)
                    }
                } else {
                    startDownload(url!!, id!!, version, md5!!)
                }
            }
        }
        // This runs right after the downloads are scheduled, not after they finish, so ids still
        // downloading are absent from the saved map until their own unzip saves it again.
        clearOldPreloads(oldVersions)
    }


    private fun startDownload(url: String, id: String, version: Int, md5: String) {
        // The pool thread only enqueues the OkHttp call, so the response is handled on OkHttp's
        // own callback thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute { download(url, id, version, md5) }
    }

    private fun download(url: String, id: String, version: Int, md5: String) {
        HttpClientHolder.getInstance().client.newCall(Request.Builder().get().url(url).build())
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    AppLogger.verbose(logClass, "download fail")
                }

                override fun onResponse(call: Call, response: Response) {
                    var inputStream: InputStream? = null
                    val buf = ByteArray(2048)
                    val response1 = response
                    var len: Int
                    var fos: FileOutputStream? = null
                    try {
                        AppLogger.verbose(logClass, "downLoad success ==$id==$version")
                        inputStream = response1.body()!!.byteStream()
                        // The archive is written as <id><version>.zip, for example "a3.zip",
                        // overwriting any earlier file with that name.
                        val file = File(preloadDir, id + version + zipSuffix)
                        fos = FileOutputStream(file)
                        while (true) {
                            len = inputStream.read(buf)
                            if (len == -1) break
                            fos.write(buf, 0, len)
                        }
                        fos.flush()
                        // The MD5 check starts only after the whole body has been written and
                        // flushed. Any exception, including a missing body, is appended to
                        // AppConfig.h5Error and logged.
                        checkAndUnzip(id, version, md5)
                    } catch (e: Exception) {
                        AppConfig.h5Error.append("下载失败===" + id + "==" + version + "\n")
                        e.printStackTrace()
                        AppLogger.verbose(logClass, "onResponse----fail: $e")
                    } finally {
                        inputStream?.close()
                        fos?.close()
                        response1.close()
                    }
                }
            })
    }

    private fun checkAndUnzip(id: String, version: Int, md5: String) {
        val unzipDir = preloadDir + File.separator + id + version
        // Only the file named exactly <id><version>.zip is processed; the method returns after
        // handling it, and does nothing if no such file is found.
        ensurePreloadDir().listFiles()?.forEach {
            if ("zip" == getFileExtension(it)) {
                val name = id + version + zipSuffix
                if (it.name == name) {
                    try {
                        val fileMd5 = ChannelIdGenerator.fileMd5(it)
                        AppLogger.verbose(logClass, "md5===" + fileMd5 + "====" + md5 + "===" + (fileMd5 == md5))
                        // Only a matching MD5 leads to unzipping and recording the version; on a
                        // mismatch the zip is left on disk and the mismatch is appended to
                        // h5Error.
                        if (md5 == fileMd5) {
                            ZipUtil.unzip(it.path, unzipDir)
                            // The whole map is saved after each successful unzip, so the stored
                            // record always reflects every package confirmed so far.
                            synchronized(this) {
                                localVersions[id] = version
                                H5PreloadStore.saveLocalVersions(localVersions)
                            }
                            reportPreload(id, version)
                        } else {
                            AppConfig.h5Error.append("md5===" + fileMd5 + "====" + md5 + "===" + (fileMd5 == md5) + "\n")
                        }
                    } catch (e: IOException) {
                        AppConfig.h5Error.append("解压失败===" + id + "==" + version + "\n")
                        e.printStackTrace()
                        AppLogger.verbose(logClass, "unzip-fail")
                    }
                    return
                }
            }
        }
    }

    private fun reportPreload(id: String, version: Int) {
        val json = JSONObject()
        json.put("preloadId", id)
        json.put("preloadVersion", version)
        HttpReportLogUtil.reportCustom(CustomError.H5_PRELOAD, json.toString())
    }

    private fun isPreloadValid(url: String?, id: String?, version: Int, md5: String?): Boolean {
        // Both the folder name and the zip name are checked, so an id containing path separators
        // or ".." cannot place files outside preloadDir.
        return !TextUtils.isEmpty(url)
                && !TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(md5) && version >= 0
                && isInsidePreloadDir("$id$version")
                && isInsidePreloadDir("$id$version$zipSuffix")
    }

    private fun isInsidePreloadDir(name: String): Boolean {
        return try {
            val base = File(preloadDir).canonicalPath
            val target = File(preloadDir, name).canonicalPath
            // The added separator requires a strict child: the base itself or a sibling such as
            // "preload2" fails, and an id like "../b" resolves outside the base and fails.
            target.startsWith(base + File.separator)
        } catch (e: IOException) {
            // If a canonical path cannot be computed, the name is treated as outside the
            // directory.
            false
        }
    }

    private fun clearOldPreloads(oldVersions: HashMap<String, Int>) {
        // With no stale entries this returns before saving, so the stored map is left as it was.
        if (oldVersions.isEmpty()) {
            return
        }
        val iterator = oldVersions.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val filename = next.key + next.value
            // Files are kept when the same id-plus-version name has been confirmed in
            // localVersions; every entry is then removed from the caller's map.
            if (localVersions.none { it.key + it.value == filename }) {
                deleteRecursively(File(preloadDir + File.separator + filename))
                deleteRecursively(File(preloadDir + File.separator + filename + zipSuffix))
            }
            iterator.remove()
        }
        H5PreloadStore.saveLocalVersions(localVersions)
    }

    private fun ensurePreloadDir(): File {
        val file = File(preloadDir)
        if (!file.exists() || !file.isDirectory) {
            file.mkdirs()
        }
        return file
    }

    private fun getFileExtension(file: File): String {
        val name = file.name
        val lastIndex = name.lastIndexOf(".") + 1
        // This yields the text after the last dot, or the whole name when there is no dot.
        return name.substring(lastIndex)
    }

    /**
     * Files are deleted depth-first, before their directory, because File.delete removes only
     * empty directories; a null argument is ignored.
     */
    private fun deleteRecursively(file: File?) {
        if (file == null) {
            return
        }
        if (file.isFile) {
            file.delete()
            return
        }
        if (file.isDirectory) {
            val files = file.listFiles()
            if (files.isNullOrEmpty()) {
                file.delete()
                return
            }
            files.forEach { deleteRecursively(it) }
        }
        file.delete()
    }

}

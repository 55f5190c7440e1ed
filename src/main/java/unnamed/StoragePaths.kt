/*
 * Builds the app's storage locations as File objects without creating any directory. Most paths
 * hang off the app-specific external files directory. When that directory is null, they fall back
 * to the parent of the internal cache directory. The download picture path sits in the shared
 * public Pictures directory instead.
 */
package unnamed

import android.os.Environment
import com.tortemex.news2.IfengNewsApp
import java.io.File

class StoragePaths {
    companion object {
        /**
         * Computed once, when the companion is first used, unlike the getters below, which build a
         * new File on every read.
         */
        private val picturesIfengDir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ifeng"
        )

        @JvmField
        val downloadPicPath = picturesIfengDir.absolutePath + "/download_pic/"

        @JvmStatic
        val ifengDir: File
            get() = File(getExternalOrCacheRoot(), "ifeng")

        @JvmStatic
        val newsDir: File
            get() = File(ifengDir, "news")

        @JvmStatic
        val cacheTempDir: File
            get() = File(newsDir, "cache_temp")

        @JvmStatic
        val advertDir: File
            get() = File(ifengDir, "advert")

        @JvmStatic
        val appCacheDir: File
            get() = IfengNewsApp.getInstance().cacheDir

        /**
         * The parent of cacheDir, which is the app's private data directory.
         */
        @JvmStatic
        val cacheRootDir: File
            get() = appCacheDir.parentFile

        @JvmStatic
        val legacyAdvertDir: File
            get() = File(cacheRootDir, "advert")

        val h5PreloadDir: File
            get() = File(cacheRootDir, "h5_preload")

        val cowConfigDir: File
            get() = File(cacheRootDir, "cow_config")

        /**
         * getExternalFilesDir(null) returns null when shared storage is unavailable, and in that
         * case the private data directory is used.
         */
        fun getExternalOrCacheRoot(): File {
            return IfengNewsApp.getInstance().getExternalFilesDir(null) ?: cacheRootDir
        }
    }
}

/*
 * Holds the downloader's optional collaborators (permission checker, loggers, UI, network,
 * settings, factories and listeners) in one read-only object. Callers fill a mutable Builder,
 * either directly or through the companion build that takes a configuring lambda. The Builder then
 * passes itself to the private constructor, which reads each field once. Every field is nullable
 * and starts as null, except monitor, which defaults to the TTSlardarMonitor instance.
 */
package com.ss.android.downloadlib.addownload.config

import com.ss.android.download.api.config.DownLoadBottomLibraryConfig
import com.ss.android.download.api.config.DownloadActionFactory
import com.ss.android.download.api.config.DownloadBpeaCertFactory
import com.ss.android.download.api.config.DownloadCheckerFactory
import com.ss.android.download.api.config.DownloadClearSpaceListener
import com.ss.android.download.api.config.DownloadEventLogger
import com.ss.android.download.api.config.DownloadNetworkFactory
import com.ss.android.download.api.config.DownloadPermissionChecker
import com.ss.android.download.api.config.DownloadPushFactory
import com.ss.android.download.api.config.DownloadSettings
import com.ss.android.download.api.config.DownloadTLogger
import com.ss.android.download.api.config.DownloadUIFactory
import com.ss.android.download.api.config.IApkUpdateHandler
import com.ss.android.download.api.config.ICleanManager
import com.ss.android.download.api.config.IDownloaderMonitor
import com.ss.android.download.api.config.IEncryptor
import com.ss.android.download.api.model.AppUserInfo
import com.ss.android.downloadlib.utils.TTSlardarMonitor
import kotlin.jvm.JvmStatic

/**
 * The private constructor means instances can only come from Builder.build or the companion build.
 */
class TTDownloaderConfigure private constructor(builder: Builder) {

    /**
     * Each property captures the Builder's value at construction time, so reassigning a Builder
     * var afterwards does not change an already built instance.
     */
    val apkUpdateManager = builder.apkUpdateManager
    val permissionChecker = builder.permissionChecker
    val eventListener = builder.eventListener
    val uiFactory = builder.uiFactory
    val networkFactory = builder.networkFactory
    val settings = builder.settings
    val tLogger = builder.tLogger
    val monitor = builder.monitor
    val appUserInfo = builder.appUserInfo
    val encryptor = builder.encryptor
    val downloadActionFactory = builder.downloadActionFactory
    val bottomLibraryConfig = builder.bottomLibraryConfig
    val downloadCheckerFactory = builder.downloadCheckerFactory
    val downloadPushFactory = builder.downloadPushFactory
    val cleanManger = builder.cleanManger
    val downloadClearSpaceListener = builder.downloadClearSpaceListener
    val downloadBpeaCertFactory = builder.downloadBpeaCertFactory

    class Builder {
        var permissionChecker : DownloadPermissionChecker? = null
        var eventListener : DownloadEventLogger? = null
        var uiFactory : DownloadUIFactory? = null
        var networkFactory : DownloadNetworkFactory? = null
        var settings : DownloadSettings? = null
        var tLogger : DownloadTLogger? = null
        /**
         * TTSlardarMonitor.getInstance() runs whenever a Builder is created; assigning null here
         * leaves the built config with no monitor.
         */
        var monitor : IDownloaderMonitor? = TTSlardarMonitor.getInstance()
        var appUserInfo : AppUserInfo? = null
        var encryptor : IEncryptor? = null
        var downloadActionFactory : DownloadActionFactory? = null
        var bottomLibraryConfig : DownLoadBottomLibraryConfig? = null
        var downloadCheckerFactory : DownloadCheckerFactory? = null
        var downloadPushFactory : DownloadPushFactory? = null
        var apkUpdateManager : IApkUpdateHandler? = null
        var cleanManger : ICleanManager? = null
        var downloadClearSpaceListener : DownloadClearSpaceListener? = null
        var downloadBpeaCertFactory : DownloadBpeaCertFactory? = null

        /**
         * Calling build repeatedly on one Builder yields separate instances, each reflecting the
         * Builder's fields at the moment of that call.
         */
        fun build(): TTDownloaderConfigure {
            return TTDownloaderConfigure(this)
        }
    }

    companion object {
        @JvmStatic
        fun build(block: Builder.() -> Unit = {}): TTDownloaderConfigure {
            // apply runs block with a fresh Builder as receiver, so assignments inside the lambda
            // land on that Builder before build reads it.
            return Builder().apply(block).build()
        }
    }

}

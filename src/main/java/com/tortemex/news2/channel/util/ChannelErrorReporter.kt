/*
 * Sends at most one NO_CHANNEL error report per process, since the guard lives in this singleton
 * object. reportError checks for a network, sets the once-only flag, and then builds the report
 * off the caller's thread on a background coroutine. That report holds app label, time, running
 * time and device details, serialised to JSON and passed to HttpReportLogUtil.
 */
package com.tortemex.news2.channel.util

import android.os.Build
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.bean.report.ALevelInfo
import com.tortemex.news2.bean.report.CrashReportBean
import com.tortemex.news2.util.logreport.CustomError
import com.tortemex.news2.util.logreport.HttpReportLogUtil
import java.util.Date
import unnamed.CoroutineBuilders
import unnamed.CoroutineDispatchers
import unnamed.CoroutineScopes
import unnamed.ConnectionUtils
import unnamed.DateUtil
import unnamed.DeviceUtil
import unnamed.JsonUtils
import unnamed.DurationUtils

object ChannelErrorReporter {

    /**
     * Set before the coroutine starts, so a report that later fails to send still blocks every
     * later call.
     */
    private var reported: Boolean = false

    /**
     * Fills fields in order. An exception leaves the later fields unset but still returns the
     * object. Example: launchTime 90000 ms ago gives formatDuration(90000).
     */
    private fun buildALevelInfo(): ALevelInfo {
        val aLevelInfo = ALevelInfo()
        try {
            aLevelInfo.appLabel = IfengNewsApp.getInstance().getAppLabel()
            aLevelInfo.errorTime = DateUtil.DATE_TIME_FORMAT.format(Date())
            val totalRuningTime = System.currentTimeMillis() - IfengNewsApp.getInstance().launchTime
            aLevelInfo.totalRunningTime = DurationUtils.formatDuration(totalRuningTime)
            val device = DeviceUtil.getBrand() + " " + DeviceUtil.getDeviceModel() + " " + DeviceUtil.getSystemVersion() + " " + Build.CPU_ABI
            aLevelInfo.device = device
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return aLevelInfo
    }

    fun reportError() {
        // Returning while offline leaves reported false, so a later call made with a network can
        // still send.
        if (!ConnectionUtils.isNetworkAvailable()) {
            return
        }
        if (reported) {
            return
        }
        reported = true
        CoroutineBuilders.launch(CoroutineScopes.createScope(CoroutineDispatchers.backgroundDispatcher())) {
            try {
                val crashReportBean = CrashReportBean()
                val aLevelInfo = buildALevelInfo()
                crashReportBean.aLevelInfo = aLevelInfo
                // A null JSON result sends nothing, but reported stays true.
                JsonUtils.toJson(crashReportBean)?.let {
                    HttpReportLogUtil.reportLog(CustomError.NO_CHANNEL, it)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

/*
 * Models the server's reporting config: "1"/other string flags exposed as booleans, plus nested
 * slow-request limits. ReportConfigCallback copies these values into AppSettings.
 */
package com.tortemex.news2.util.logreport

import java.io.Serializable

class LogReportConfig : Serializable {

    companion object {
        private const val serialVersionUID = -90000052L
    }

    // 是否上报网络请求相关错误
    var isReportErrLog: String? = null
    /**
     * Only the exact string "1" counts as true, so null, "0" and "true" all give false.
     */
    val isReportErrLog_2: Boolean
        get() = "1" == isReportErrLog

    // 是否上报崩溃信息
    var isReportCrashLog: String? = null
    val isReportCrashLog_2: Boolean
        get() = "1" == isReportCrashLog

    fun getIsReportCrashLog(): String? {
        return isReportCrashLog
    }

    fun setIsReportCrashLog(isReportCrashLog: String?) {
        this.isReportCrashLog = isReportCrashLog
    }

    // 慢请求上传相关参数，SlowLogLimit
    var slowLogLimit: SlowLogLimitBean? = null


    /**
     * timeoutRequestTime is read later as whole seconds and multiplied by 1000. timeoutSampling is
     * compared as a fraction against Math.random(), and timeoutUidList is stored through its
     * toString.
     */
    class SlowLogLimitBean : Serializable {

        companion object {
            private const val serialVersionUID = -90000030L
        }

        // 慢请求耗时阈值
        var timeoutRequestTime: String? = null

        // 采样率
        var timeoutSampling: String? = null

        // 用户白名单
        var timeoutUidList: List<String>? = null

        override fun toString(): String {
            return "SlowLogLimitBean(timeoutRequestTime=$timeoutRequestTime, timeoutSampling=$timeoutSampling, timeoutUidList=$timeoutUidList)"
        }
    }

    /**
     * Prints only the raw string flags, not the derived booleans, and this is the text written in
     * the loadComplete log.
     */
    override fun toString(): String {
        return "LogReportConfig(isReportErrLog=$isReportErrLog, isReportCrashLog=$isReportCrashLog, slowLogLimit=$slowLogLimit)"
    }
}

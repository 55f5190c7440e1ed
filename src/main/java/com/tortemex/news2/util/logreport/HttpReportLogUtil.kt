/*
 * Builds error-log entries for HTTP status errors, failed calls, slow calls, crashes and custom
 * errors, stamps each one and passes it to LogReporter's queue together with a send policy. The
 * reporting switches and slow-request rules are read from AppSettings keys. requestLogConfig
 * fetches them from the server, and ReportConfigCallback writes them back to the same keys, so the
 * read methods return the last fetched values or the hard-coded defaults. The build* methods
 * produce the beans that reportNetError queues. Flushing cached logs and fetching config both do
 * nothing until the privacy dialog has been handled.
 */
package com.tortemex.news2.util.logreport

import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.util.logreport.LogReportBean.LogReportErrorBean
import com.tortemex.news2.util.logreport.LogReportBean.LogReportErrorBean.RequestInfoBean
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import unnamed.AppConfig
import unnamed.AppLogger
import unnamed.AppSettings
import unnamed.BeanLoadListener
import unnamed.BeanLoadTask
import unnamed.IntParser
import unnamed.LogReporter
import unnamed.NetworkUtil
import unnamed.PrivacyDialogUtil
import unnamed.ResponseParsers
import unnamed.UrlBuilder

/**
 * http日志上报工具类
 */
object HttpReportLogUtil {

    /** The object itself, under the name the Java callers use. */
    @JvmField
    val instance: HttpReportLogUtil = this

    private val utf8Charset: Charset = Charset.forName("UTF-8")

    /**
     * 使用此方法上报网络请求相关错误
     */
    fun reportNetError(netErrorBean: LogReportErrorBean) {
        // Network errors wait for SEND_PER_THRESHOLD, whereas crash and custom reports use
        // SEND_IMMEDIATELY.
        sendLog(netErrorBean, LogSendPolicy.SEND_PER_THRESHOLD)
    }

    /**
     * 使用此方法上报崩溃信息
     */
    fun reportCrash(customError: CustomError, msg: String?) {
        // A null or empty message drops the report entirely, and nothing is queued.
        msg?.let {
            if (it.isNotEmpty()) {
                val error = LogReportErrorBean().apply {
                    type = ReportType.CRASH.type
                    errcode = customError.errorCode
                    errmsg = customError.errorName
                    ext_json = it
                }
                sendLog(error, LogSendPolicy.SEND_IMMEDIATELY)
            }
        }
    }

    /**
     * 使用此方法上报自定义错误
     */
    fun reportCustom(customError: CustomError, msg: String?) {
        msg?.let {
            if (it.isNotEmpty()) {
                val error = LogReportErrorBean().apply {
                    type = ReportType.CUSTOM_REPORT.type
                    errcode = customError.errorCode
                    errmsg = customError.errorName
                    ext_json = it
                }
                sendLog(error, LogSendPolicy.SEND_IMMEDIATELY)
            }
        }
    }

    /**
     *  发送日志
     *
     *  @param  error       数据内容
     *  @param  send_type   发送策略
     */
    private fun sendLog(error: LogReportErrorBean, send_type: LogSendPolicy) {
        try {
            // The timestamp is the queueing time in epoch milliseconds as a string, and it
            // overwrites any value already set.
            error.err_time = System.currentTimeMillis().toString()
            // 错误码为空时统一将错误码设置为0
            if (error.errcode.isNullOrBlank()) {
                // For example, the "" set by buildRequestErrorBean becomes "0" here.
                error.errcode = LogReportErrorBean.DEFAULT_ERROR_CODE
            }
            // 加入待发送缓存
            LogReporter.instance.addError(error)
            // 根据策略发送
            LogReporter.instance.reportWithPolicy(send_type)
        } catch (e: Exception) {
            // Any exception from queueing or sending is logged and swallowed, so report calls
            // never throw to their caller.
            AppLogger.errorWithThrowable("IfengLogReport", "sendLog error ", e)
        }
    }

    /**
     * 发送启动前剩余日志
     */
    fun sendCacheOnStart() {
        if (!PrivacyDialogUtil.isPrivacyHandled()) return
        LogReporter.instance.reportWithPolicy(LogSendPolicy.SEND_CACHE_ON_START)
    }

    /**
     * 发送所有剩余日志
     */
    fun sendRemainOnExit() {
        if (!PrivacyDialogUtil.isPrivacyHandled()) return
        LogReporter.instance.reportWithPolicy(LogSendPolicy.SEND_REMAIN_ON_EXIT)
    }

    /**
     * 向后台请求日志上报的参数
     */
    fun requestLogConfig() {
        if (!PrivacyDialogUtil.isPrivacyHandled()) return
        val reportConfigUrl: String = UrlBuilder.buildUrl(AppConfig.logReportConfigUrl)
        // The task loads silently, and its result is handled only by ReportConfigCallback, which
        // stores it in AppSettings.
        val reportConfigTask: BeanLoadTask<*, *, LogReportConfig> = BeanLoadTask<String, Any?, LogReportConfig>(reportConfigUrl, ReportConfigCallback(), LogReportConfig::class.java,
                ResponseParsers.createLogReportConfigParser(), 259).setSilentLoad(true)
        IfengNewsApp.getBeanLoader().startLoading(reportConfigTask)
    }

    /**
     * 是否需要上报网络请求的错误信息
     */
    fun isReportNetErrorLog(): Boolean {
        // The default is false, so network-error reporting stays off until a fetched config turns
        // it on, while crash reporting below defaults to on.
        val isReportNetErrorLog: Boolean = AppSettings.getBoolean3(IfengNewsApp.getInstance(), AppSettings.newReportErrorLogOpenKey, false)
        AppLogger.warn("IfengLogReport", "isReportNetErrorLog = $isReportNetErrorLog")
        return isReportNetErrorLog
    }

    /**
     * 是否需要上报崩溃日志
     */
    fun isReportCrashLogEnabled(): Boolean {
        val isReportCrashLog: Boolean = AppSettings.getBoolean3(IfengNewsApp.getInstance(), AppSettings.logReportCrashOpenKey, true)
        AppLogger.warn("IfengLogReport", "isReportCrashLog = $isReportCrashLog")
        return isReportCrashLog
    }

    /**
     * 是否支持慢请求上报，采样率和用户标识
     */
    fun shouldReport(): Boolean {
        // For example, with the stored sampling "0" and a uid that is not listed, this returns
        // false.
        return isUidWhitelisted() || getSlowRequestSampling() > 0
    }

    /**
     * 是否应该对当前网络请求上报
     */
    fun shouldSample(duration: Long): Boolean {
        // With a stored threshold of 2 (2000 ms), a 1500 ms call returns false, and a 2500 ms call
        // returns true for a listed uid. Otherwise the call passes with a probability equal to the
        // sampling rate: "0.1" keeps about one in ten, and "1" keeps all of them because
        // Math.random() is below 1.
        if (duration < getSlowRequestThreshold()) {
            return false
        } else if (isUidWhitelisted()) {
            return true
        }
        return Math.random() <= getSlowRequestSampling()
    }

    private fun isUidWhitelisted(): Boolean {
        val logReportUidList = AppSettings.getString3(IfengNewsApp.getInstance(), AppSettings.logReportSlowRequestUidListKey, "")
        // The list is stored as one string such as "[a, b]", so its entries are split out and compared whole.
        val uid = AppConfig.unikey
        // For example, "[u1, u2]" becomes "u1" and " u2", so the uid "u2" matches after trimming.
        // The stored default "" splits into one empty entry, which no non-empty uid matches.
        return !uid.isNullOrEmpty() && logReportUidList.removePrefix("[").removeSuffix("]").split(",").any { it.trim() == uid }
    }

    private fun getSlowRequestThreshold(): Long {
        // The stored value is in seconds, so the default 1 gives a 1000 ms threshold.
        val slowRequestTime = AppSettings.getInt3(IfengNewsApp.getInstance(), AppSettings.logReportSlowRequestTimeKey, 1).toLong()
        return slowRequestTime * 1000
    }

    private fun getSlowRequestSampling(): Double {
        val slowRequestSampling = AppSettings.getString3(IfengNewsApp.getInstance(), AppSettings.logReportSlowRequestSamplingKey, "0")
        // A value that is not numeric falls back to 0.0, which in practice leaves only whitelisted
        // uids sampled.
        return slowRequestSampling.toDoubleOrNull() ?: 0.0
    }

    /**
     * 构建网络请求状态码错误的日志
     */
    @Throws(IOException::class)
    fun buildResponseErrorBean(call: Call, response: Response, procedure: String, dnsMain: String): LogReportErrorBean {
        val errorBean = LogReportErrorBean()
        errorBean.type = ReportType.NET_STATUS_CODE.type
        // errcode holds the HTTP status code as text, for example "404".
        errorBean.errcode = "${response.code()}"
        errorBean.errmsg = response.message()
        errorBean.request_info = buildRequestInfo(call, response, procedure, dnsMain)
        return errorBean
    }

    /**
     * 上报接口请求慢
     */
    @Throws(IOException::class)
    fun buildSlowRequestBean(call: Call, response: Response, procedure: String, dnsMain: String): LogReportErrorBean {
        val errorBean = LogReportErrorBean()
        errorBean.type = ReportType.NET_REQUEST_SLOW.type
        errorBean.errcode = "${response.code()}"
        errorBean.errmsg = response.message()
        errorBean.request_info = buildRequestInfo(call, response, procedure, dnsMain)
        return errorBean
    }

    /**
     * 上报接口请求异常
     *
     * @param call          请求相关信息
     * @param ioe           异常原因
     * @param procedure     请求耗时
     * @param dnsMain       解析结果
     */
    @Throws(IOException::class)
    fun buildRequestErrorBean(call: Call, ioe: IOException, procedure: String, dnsMain: String): LogReportErrorBean {
        val errorBean = LogReportErrorBean()
        errorBean.type = ReportType.NET_REQUEST_ERROR.type
        errorBean.errcode = ""
        errorBean.errmsg = ioe.toString()
        // There is no response, so protocal and http_code stay "" in the request info.
        errorBean.request_info = buildRequestInfo(call, null, procedure, dnsMain)
        return errorBean
    }

    /**
     * 构建请求信息
     *
     * @param call          请求相关信息
     * @param response      返回结果，请求异常时为空
     * @param procedure     请求耗时
     * @param dnsMain       解析结果
     */
    @Throws(IOException::class)
    private fun buildRequestInfo(call: Call, response: Response?, procedure: String, dnsMain: String): RequestInfoBean {
        val request = call.request()
        return RequestInfoBean().apply {
            this.url = request.url().toString()
            // This holds the whole request body decoded as UTF-8, not the URL query string, and it
            // is "" when the request has no body.
            query_params = readRequestBody(request)
            this.protocal = response?.protocol()?.toString() ?: ""
            this.method = request.method()
            this.procedure = procedure
            this.dns = dnsMain
            this.http_code = response?.code()?.toString() ?: ""
            this.nw = NetworkUtil.getNetTypeName()
        }
    }

    /**
     * Copies the body into an okio Buffer by writing it out, then reads it back as UTF-8. An
     * IOException from writeTo propagates out of every build* method.
     */
    @Throws(IOException::class)
    private fun readRequestBody(request: Request): String {
        request.body()?.let {
            val buffer = Buffer()
            it.writeTo(buffer)
            return buffer.readString(utf8Charset)
        }
        return ""
    }

    /**
     * Each entry's type string is the code written to LogReportErrorBean.type.
     */
    enum class ReportType(var type: String) {
        NET_STATUS_CODE("1"), // 网络请求状态码错误
        CRASH("2"),
        NET_REQUEST_ERROR("3"), // 异常导致的网络请求失败
        NET_REQUEST_SLOW("4"), // 慢请求
        CUSTOM_REPORT("6")
    }

    class ReportConfigCallback : BeanLoadListener<LogReportConfig> {
        override fun postExecut(context: BeanLoadTask<*, *, LogReportConfig>) {
            if (context.getResult() == null) {
                context.setResult(null)
            }
        }

        override fun loadComplete(context: BeanLoadTask<*, *, LogReportConfig>) {
            val localResult = context.getResult()

            AppLogger.warn("IfengLogReport", "requestLogConfig loadComplete:$localResult")

            // A null result leaves every previously stored setting unchanged.
            localResult?.let {
                AppSettings.putBoolean(IfengNewsApp.getInstance(), AppSettings.newReportErrorLogOpenKey, localResult.isReportErrLog_2)
                AppSettings.putBoolean(IfengNewsApp.getInstance(), AppSettings.logReportCrashOpenKey, localResult.isReportCrashLog_2)

                val slowLogLimit = localResult.slowLogLimit
                slowLogLimit?.let {
                    AppSettings.putString(IfengNewsApp.getInstance(), AppSettings.logReportSlowRequestSamplingKey, it.timeoutSampling)
                    // Stored in seconds, with 1 passed as the fallback, matching the default in
                    // getSlowRequestThreshold.
                    AppSettings.putInt(IfengNewsApp.getInstance(), AppSettings.logReportSlowRequestTimeKey,
                            IntParser.parseInt(it.timeoutRequestTime, 1))
                    // List.toString stores the list in the "[a, b]" form that isUidWhitelisted
                    // splits.
                    AppSettings.putString(IfengNewsApp.getInstance(), AppSettings.logReportSlowRequestUidListKey, it.timeoutUidList?.toString())
                }
            }
        }

        override fun loadFail(context: BeanLoadTask<*, *, LogReportConfig>) {
            // On failure, nothing is written, so the earlier settings or defaults stay in effect.
            AppLogger.warn("IfengLogReport", "requestLogConfig loadFail:${context.getResult()}")
        }
    }
}

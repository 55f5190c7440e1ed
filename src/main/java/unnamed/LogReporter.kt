/*
 * Collects error records in memory without duplicates and posts them in batches as JSON under one
 * of four send policies. reportWithPolicy picks the path: send now, send once ten are pending,
 * send on exit, or send the cache on start. The first three paths drain the pending list and, when
 * the HTTP call fails, write the batch to a local cache file. The start path reads that file back,
 * posts it and deletes it once the server answers. Every post is built on a single-thread executor
 * and enqueued on one shared OkHttp client.
 */
package unnamed

import com.google.gson.GsonBuilder
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.util.logreport.LogReportBean
import com.tortemex.news2.util.logreport.LogReportBean.LogReportErrorBean
import com.tortemex.news2.util.logreport.LogSendPolicy
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * 上报错误到服务器
 *
 */
@NBSInstrumented
class LogReporter {

    /**
     * The same limit applies to connect, read and write, so each phase of a request may take up to
     * five seconds.
     */
    private val timeoutMillis: Long = 5000
    private val url: String
    private val jsonMediaType: MediaType?
    private val cacheFile: File
    /**
     * Although the list is copy-on-write, check-then-add and copy-then-clear still lock on it so
     * that no record is added twice or lost between the copy and the clear.
     */
    private val pendingErrors: MutableList<LogReportErrorBean>
    private val httpClient: OkHttpClient
    private val executor: ThreadPoolExecutor

    private constructor() {
        url = "http://support.newsclient.example/statlog/clientlog/sendBatch"
        jsonMediaType = MediaType.parse("application/json")
        cacheFile = IfengNewsApp.getInstance().getFileStreamPath("LogReportCacheFile")

        pendingErrors = CopyOnWriteArrayList()
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
        builder.readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
        builder.writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
        // OkHttp will not retry a failed connection, so the onFailure callbacks are the only
        // recovery, and they cache the batch only for the now, threshold and exit paths.
        builder.retryOnConnectionFailure(false)

        val sslConfig = SslConfigProvider.config
        builder.sslSocketFactory(sslConfig.sslSocketFactory, sslConfig.trustManager)
        builder.hostnameVerifier(sslConfig.hostnameVerifier)
        httpClient = builder.build()


        // One worker and a queue of at most ten tasks; an eleventh waiting post is rejected, the
        // handler only logs the queue size, and that batch's callback is never called.
        executor = ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                LinkedBlockingQueue(10)
        )
        executor.rejectedExecutionHandler = RejectedExecutionHandler { _, pool ->
            AppLogger.verbose("NewsLogReport", "rejectedExecution:" + pool?.queue?.size)
        }
    }

    /**
     * Duplicates are judged by the bean's equals, and the lock makes contains and add a single
     * step across threads.
     */
    fun addError(errorBean: LogReportErrorBean) {
        synchronized(pendingErrors) {
            if (!pendingErrors.contains(errorBean)) {
                pendingErrors.add(errorBean)
            }
        }
    }

    /**
     * 根据上报策略，发送上报信息到服务器
     */
    fun reportWithPolicy(sendPolicy: LogSendPolicy) {
        // Exceptions from any policy path are logged here and never reach the caller.
        try {
            AppLogger.info("NewsLogReport", "sendPolicy $sendPolicy size=${pendingErrors.size}")
            when (sendPolicy) {
                LogSendPolicy.SEND_IMMEDIATELY -> sendImmediately()
                LogSendPolicy.SEND_PER_THRESHOLD -> sendPerThreshold()
                LogSendPolicy.SEND_REMAIN_ON_EXIT -> sendRemaining()
                LogSendPolicy.SEND_CACHE_ON_START -> sendCache()
            }
        } catch (e: Exception) {
            AppLogger.errorWithThrowable("NewsLogReport", "sendPolicy $sendPolicy error ", e)
        }

    }

    /**
     * 立即发送
     */
    private fun sendImmediately() {
        // Records added after the copy stay pending for the next send.
        val batch = synchronized(pendingErrors) {
            CopyOnWriteArrayList<LogReportErrorBean>(pendingErrors).also { pendingErrors.clear() }
        }
        AppLogger.info("NewsLogReport", "sendImmediately " + batch.size)
        if (batch.isEmpty()) {
            return
        }
        postLogs(batch, object : Callback {

            override fun onFailure(call: Call, e: IOException) {
                try {
                    AppLogger.error("NewsLogReport", "sendImmediately onFailure! saveToCache " + batch.size + "! " + e.message)
                    // Locks on cacheFile, as sendCache does when deleting it, so a write and a
                    // delete never overlap.
                    synchronized(cacheFile) { FileUtil.writeObject(cacheFile, batch) }
                } catch (e: Exception) {
                    AppLogger.errorWithThrowable("NewsLogReport", "sendImmediately onFailure ", e)
                }

            }

            override fun onResponse(call: Call, response: Response) {
                response.close()
                AppLogger.info("NewsLogReport", "sendImmediately success!")
            }
        })
    }

    /**
     * 达到某阈值时发送
     */
    private fun sendPerThreshold() {
        // Reads the size without the lock. With 9 pending nothing is sent; with 10 or more, the
        // whole list goes out as one batch, not just ten records.
        if (pendingErrors.size < 10) {
            return
        }
        sendImmediately()
    }

    /**
     * App退出时发送剩余错误信息
     */
    private fun sendRemaining() {
        val batch = CopyOnWriteArrayList<LogReportErrorBean>()
        synchronized(pendingErrors) {
            batch.addAll(pendingErrors)
            pendingErrors.clear()
        }
        AppLogger.info("NewsLogReport", "sendRemain " + batch.size)
        if (batch.isEmpty()) {
            return
        }
        val callback: Callback = object : Callback {

            override fun onFailure(call: Call, e: IOException) {
                try {
                    AppLogger.error("NewsLogReport", "sendRemain onFailure! saveToCache! " + e.message)
                    synchronized(cacheFile) { FileUtil.writeObject(cacheFile, batch) }
                } catch (e1: Exception) {
                    AppLogger.errorWithThrowable("NewsLogReport", "sendRemain onFailure ", e1)
                }

            }

            override fun onResponse(call: Call, response: Response) {
                response.close()
                AppLogger.info("NewsLogReport", "sendRemain success!")
            }
        }
        postLogs(batch, callback)
    }

    /**
     * 发送上次上报失败时缓存的数据
     */
    private fun sendCache() {
        // A length of zero or less skips the read, leaves the batch empty and sends nothing.
        val cache = FileUtil.fileLength(cacheFile)
        var batch: List<LogReportErrorBean> = ArrayList()
        if (cache > 0) {
            // The file holds the list written by a failed send, and the cast expects exactly that
            // shape.
            batch = FileUtil.readObject(cacheFile) as List<LogReportErrorBean>
        }
        AppLogger.info("NewsLogReport", "sendCache " + batch.size)
        if (batch.isEmpty()) {
            return
        }
        postLogs(batch, object : Callback {

            override fun onFailure(call: Call, e: IOException) {
                // The cache file is kept here, so the next start sends it again.
                AppLogger.errorWithThrowable("NewsLogReport", "sendCache onFailure ", e)
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                response.close()
                try {
                    val isDeleted: Boolean
                    // OkHttp calls onResponse for any HTTP status, so the cache is deleted as soon
                    // as the server answers at all.
                    synchronized(cacheFile) { isDeleted = FileUtil.delete(cacheFile) }
                    AppLogger.info("NewsLogReport", "sendCache success! deleteCacheFile=$isDeleted")
                } catch (e: Exception) {
                    AppLogger.error("NewsLogReport", "sendCache " + e.message)
                }

            }
        })
    }

    /**
     * Wraps the batch with the common parameters in a LogReportBean and serializes it with HTML
     * escaping off, so characters such as < and & stay literal.
     */
    private fun postLogs(pendingErrors: List<LogReportErrorBean>, callback: Callback) {
        val logReportBean = LogReportBean()
        val standardParams = ParamsManager.getCommonParams(false)
        logReportBean.standardParams = standardParams
        logReportBean.errList = pendingErrors

        var json = ""
        try {
            json = GsonBuilder().disableHtmlEscaping().create().toJson(logReportBean, LogReportBean::class.java)
        } catch (e: Exception) {
            AppLogger.error("NewsLogReport", "send : $e")
        }

        AppLogger.verbose("NewsLogReport", "send : $json")
        // If serialization fails, json stays empty and the batch is discarded without calling the
        // callback.
        if (json.isEmpty()) {
            return
        }

        val finalJson = json
        // The executor thread only builds and enqueues the call; OkHttp runs the request on its
        // own threads and calls the callback there.
        executor.execute {
            var response: Response? = null
            try {
                val body = RequestBody.create(jsonMediaType, finalJson)
                val request = Request.Builder()
                        .url(url)
                        .post(body)
                        .removeHeader("User-Agent")
                        .addHeader("User-Agent", DeviceUtil.getUserAgent()).build()
                httpClient.newCall(request).enqueue(callback)
            } catch (e: Exception) {
                AppLogger.errorWithThrowable("NewsLogReport", "executePost ", e)
                e.printStackTrace()
            } finally {
                FileUtils.closeQuietly(response)
            }
        }
    }

    companion object {

        @Volatile
        private var singleton: LogReporter? = null

        /**
         * Creates the single shared instance on first access, and because the constructor is
         * private this is the only way to get one.
         */
        val instance: LogReporter
            @Synchronized get() {
                if (singleton == null) {
                    synchronized(LogReporter::class.java) {
                        if (singleton == null) {
                            singleton = LogReporter()
                        }
                    }
                }
                return singleton!!
            }
    }
}

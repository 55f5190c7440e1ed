/*
 * Resolves the fixed video host and keeps AppConfig.videoDnsIp pointing at an IPv4 address of that
 * host, stored as an http base URL. startDns runs only when the feature switch is on, an IP is
 * already configured and the video URL's host matches. It then stores a flag and a timestamp in
 * AppSettings, resolves the host off the main thread, reports every resolved address and fires the
 * callback on the main thread. refreshDnsIfNeeded reads that stored state later: after a week it
 * clears the flag, and while the flag is set it re-resolves and updates the IP. resolveHost is the
 * lookup both paths share.
 */
package unnamed

import android.Manifest
import com.google.gson.Gson
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.bean.report.VideoDnsReportBean
import com.tortemex.news2.util.logreport.CustomError
import com.tortemex.news2.util.logreport.HttpReportLogUtil
import java.net.Inet4Address
import java.net.InetAddress
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoDnsHelper {
    companion object {
        /**
         * These AppSettings keys link startDns, which writes them, to refreshDnsIfNeeded, which
         * reads them.
         */
        private var NEED_DNS_KEY = "need_dns"
        private var LAST_DNS_TIME_KEY = "last_dns_time"
    }

    // 预解析完成的回调
    var callback: DnsCallback? = null
        set

    /**
     * 解析域名，并上报解析结果
     */
    fun startDns(videoUrl: String?) {
        try {
            // 功能关闭，不需要
            // 下发ip为空,不需要
            // 检查host
            if (!(AppConfig.videoDnsOpen && !EmptyUtils.isEmpty(AppConfig.videoDnsIp) && URL(videoUrl).host == "video19.example")) {
                AppLogger.debug("VideoErrorDns", "noNeed ")
                return
            }
        } catch (e: Exception) {
            AppLogger.error("VideoErrorDns", "startDns, exception : $e")
            e.printStackTrace()
            return
        }
        AppLogger.debug("VideoErrorDns", "startDns ==== \n url=$videoUrl  \n open=" + AppConfig.videoDnsOpen + ",\n ip=" + AppConfig.videoDnsIp + ", \n host=video19.example")
        // 请求之前记下
        AppSettings.putBoolean(IfengNewsApp.getInstance(), NEED_DNS_KEY, true)
        AppSettings.putLong(IfengNewsApp.getInstance(), LAST_DNS_TIME_KEY, System.currentTimeMillis())
        // The work is launched on Main with an inner IO block, so the callback runs on the main
        // thread after resolution.
        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.IO) {
                var resolverList = ArrayList<String>()
                var addresses = resolveHost("video19.example")
                if (addresses != null && addresses.isNotEmpty()) {
                    for (address in addresses) {

                        // Each IPv4 overwrites the previous one, so the last IPv4 in the array
                        // wins; IPv6 addresses are only reported.
                        if (address is Inet4Address) {
                            // ipv4
                            AppConfig.videoDnsIp = "http://" + address.hostAddress + "/"
                        }

                        var hostAddress = address.hostAddress
                        resolverList.add(hostAddress)
                    }
                    // 上报
                    sendVideoErrorReport(videoUrl, resolverList)
                }
            };
            // This runs whether or not resolution succeeded, once withContext has returned.
            callback?.onComplete()
        };
    }

    // 上报解析结果
    private fun sendVideoErrorReport(url: String?, ips: MutableList<String>) {
        val bean = VideoDnsReportBean()
        bean.setUrl(url)
        // This is the IP the loop above has just updated, or the previous value if no IPv4
        // resolved.
        bean.setIp(AppConfig.videoDnsIp)
        bean.setIps(ips)
        val json = Gson().toJson(bean)
        HttpReportLogUtil.reportCustom(CustomError.VIDEO_IP_ERROR, json)
        AppLogger.debug("VideoErrorDns", "sendVideoErrorDnsReport ==== $json")
    }

    /**
     *     上一次解析的时间戳大于一周
     *         刷新开关  return
     *     根据开关更新ip
     */
    fun refreshDnsIfNeeded() {
        var lastDnsTime = AppSettings.getLong3(IfengNewsApp.getInstance(), LAST_DNS_TIME_KEY, 0)
        // 7*24*60*60*1000 = 604,800,000 ms, which fits in an Int. If no time was ever stored,
        // lastDnsTime is 0, so the difference is huge and the first call clears the flag and
        // returns.
        if (System.currentTimeMillis() - lastDnsTime >= 7 * 24 * 60 * 60 * 1000) {
            // 刷新
            AppSettings.putBoolean(IfengNewsApp.getInstance(), NEED_DNS_KEY, false)
            return;
        }
        var needRequestDns = AppSettings.getBoolean3(IfengNewsApp.getInstance(), NEED_DNS_KEY, false)
        if (needRequestDns) {
            CoroutineScope(Dispatchers.Main).launch {
                withContext(Dispatchers.IO) {
                    var addresses = resolveHost("video19.example")
                    if (addresses != null && addresses.isNotEmpty()) {
                        for (address in addresses) {
                            // Unlike startDns, this stops at the first IPv4 address.
                            if (address is Inet4Address) {
                                // ipv4
                                AppConfig.videoDnsIp = "http://" + address.hostAddress + "/"
                                break;
                            }
                        }
                    }
                    AppLogger.debug("VideoErrorDns", "doDns result: ${AppConfig.videoDnsIp}")
                }
            };
        }
    }

    // 解析ip
    fun resolveHost(host: String): Array<InetAddress>? {
        try {
            //有网络权限，进行解析
            return if (PermissionUtils.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
                // This is a blocking DNS lookup, so both callers here run it on Dispatchers.IO. An
                // unknown host throws, and the catch returns null.
                InetAddress.getAllByName(host)
            } else {
                AppLogger.error("VideoErrorDns", "no net permission ")
                null
            }
        } catch (e: Exception) {
            AppLogger.error("VideoErrorDns", "getInetAddress exception : $e")
            e.printStackTrace()
            return null
        }
    }
}

/*
 * Resolves the video host and stores an IPv4 base URL in Config.adRequestParams. startDns checks
 * the flags, records a preference flag and timestamp, looks the host up on the IO dispatcher,
 * sends a report and then notifies the callback. While that flag is set and the timestamp is
 * within the window, doVideoDnsIfNecessary resolves the host again, and it clears the flag once
 * the window has lapsed.
 */
package com.tortemex.news2.nettool

import android.Manifest
import com.google.gson.Gson
import com.tortemex.news2.Config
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
import unnamed.DnsResultCallback
import unnamed.ListUtils
import unnamed.LogUtil
import unnamed.PermissionUtils
import unnamed.PrefUtil

class VideoErrorDns {
    companion object {
        private val TAG = "VideoErrorDns"
        var needDnsKey = "need_dns"
        var lastDnsTimeKey = "last_dns_time"
    }

    var callback : DnsResultCallback ?= null

    fun doVideoDnsIfNecessary() {
        val cacheTime = PrefUtil.getLong(IfengNewsApp.getAppContext(), lastDnsTimeKey, 0L)
        // A missing timestamp reads as 0, which makes the difference large, so the flag is also
        // cleared before startDns has ever stored a time.
        if (System.currentTimeMillis() - cacheTime >= 604800000L) {
            //大于一周了，失效了，不再请求
            PrefUtil.putBoolean(IfengNewsApp.getAppContext(), needDnsKey, false)
            return
        }

        // Only startDns sets this flag to true, and nothing is resolved here unless it is true.
        val adDnsOpen = PrefUtil.getBoolean(IfengNewsApp.getAppContext(), needDnsKey, false)
        if (adDnsOpen) {
            CoroutineScope(Dispatchers.Main).launch {
                withContext(Dispatchers.IO) {
                    val h = resolveHost("video.news.example")
                    if (h != null && h.isNotEmpty()) {
                        // Takes the first IPv4 address and skips IPv6 ones; if no address is IPv4,
                        // the previous value stays.
                        for (address in h) {
                            if (address is Inet4Address) {
                                Config.adRequestParams = "http://" + address.hostAddress + "/"
                                break
                            }
                        }
                    }
                    LogUtil.e(TAG, "doDns result: ${Config.adRequestParams}")
                }
            }
        }
    }

    fun startDns(videoUrl: String?) {
        try {
            // A null or malformed videoUrl makes URL() throw, and the catch below returns without
            // doing anything.
            if (!Config.adRefreshFlag || ListUtils.isEmpty(Config.adRequestParams) || "video.news.example" != URL(videoUrl).host) {
                LogUtil.e(TAG, "noNeed ")
                return
            }
        } catch (e: Exception) {
            LogUtil.i(TAG, "startDns, exception : $e");
            e.printStackTrace();
            return;
        }

        LogUtil.e(TAG, "startDns ==== \n url=$videoUrl  \n open=${Config.adRefreshFlag},\n ip=${Config.adRequestParams}, \n host=video.news.example")
        // Storing the flag and the current time arms doVideoDnsIfNecessary for the window it
        // checks.
        PrefUtil.putBoolean(IfengNewsApp.getAppContext(), needDnsKey, true)
        PrefUtil.putLong(IfengNewsApp.getAppContext(), lastDnsTimeKey, System.currentTimeMillis())

        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.IO) {
                val ipList = ArrayList<String>()
                val h = resolveHost("video.news.example")
                if (h != null && h.isNotEmpty()) {
                    // Unlike doVideoDnsIfNecessary, this loop lets every IPv4 address overwrite
                    // the value, so the last one wins, and all addresses, IPv6 included, go into
                    // the report list.
                    h.forEach {
                        if (it is Inet4Address) {
                            Config.adRequestParams = "http://" + it.hostAddress + "/"
                        }
                        ipList.add(it.hostAddress)
                    }
                    // A report is sent only when the lookup returned addresses.
                    sendReport(videoUrl, ipList)
                }
            }
            // Runs on the main dispatcher after the IO block, even when resolution failed.
            callback?.onDnsFinished()
        }
    }

    /**
     * The lookup blocks, so callers run it on the IO dispatcher; it returns null without the
     * network-state permission or when the lookup throws.
     */
    fun resolveHost(host: String): Array<out InetAddress>? {
        try {
            if (!PermissionUtils.hasPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
                LogUtil.i(TAG, "no net permission ");
                return null;
            }
            return InetAddress.getAllByName(host)
        } catch (e: Exception) {
            LogUtil.i(TAG, "getInetAddress exception : $e");
            e.printStackTrace();
        }
        return null
    }

    private fun sendReport(url: String?, ipList: List<String>) {
        val videoDnsReportBean = VideoDnsReportBean()
        videoDnsReportBean.url = url
        // Reads the address after startDns's loop has updated it.
        videoDnsReportBean.ip = Config.adRequestParams
        videoDnsReportBean.ips = ipList
        val footStr = Gson().toJson(videoDnsReportBean)
        HttpReportLogUtil.report(CustomError.VIDEO_IP_ERROR, footStr)
        LogUtil.e(TAG, "sendVideoErrorDnsReport ==== $footStr")
    }

}

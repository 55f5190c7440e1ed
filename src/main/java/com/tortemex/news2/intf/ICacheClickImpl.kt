/*
 * Handles the offline-cache button on a list item. A click is dropped while throttled. Otherwise
 * it records a download action and checks the video. It then either runs a VIP auth request first
 * or queues the download at once. Every outcome after the check shows a success or failure tip and
 * records a yes or no result statistic.
 */
package com.tortemex.news2.intf

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.webkit.URLUtil
import com.tortemex.news2.bean.statistics.ActionBean
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.commons.statistic.BackendStatistic
import com.tortemex.news2.util.StatisticUtil.StatisticRecordAction
import com.tortemex.news2.util.download.extend.video.VideoDownloadParam
import com.tortemex.news2.vip.VipAuthResultBean
import unnamed.CacheClickHelper
import unnamed.CacheTipHelper
import unnamed.ChannelJumpUtil
import unnamed.ClickThrottle
import unnamed.CoroutineBuilders
import unnamed.CoroutineDispatchers
import unnamed.CoroutineScopes
import unnamed.ListUtils
import unnamed.LogUtil
import unnamed.VideoDownloadManager
import unnamed.VipAuthLoader
import unnamed.VipAuthResultCallback

/**
 * <p> 列表离线缓存按钮 </p>
 */
class ICacheClickImpl(var context: Context?, var videoInfo: VideoInfo?) : CacheClickHelper.CacheClickListener {

    private val tag: String = "ICacheClickImpl"

    /**
     * Replaced each time auth starts and nulled by clear(). Clearing this field does not withdraw
     * the callback already handed to the loader.
     */
    var authCallback: VipAuthCallback? = null

    /**
     * Inner class so that it can call the enclosing instance's showDownloadRefused and
     * startDownload. A failed auth refuses the download, and a successful one queues it.
     */
    inner class VipAuthCallback(context: Context?) : VipAuthResultCallback(context) {
        override fun onAuthFailed() {
            showDownloadRefused()
        }

        override fun onAuthSuccess(response: VipAuthResultBean) {
            startDownload()
        }

    }

    /**
     * Sends the same dlresult event to two sinks, ActionStatistic and BackendStatistic, with yn
     * set to "yes" or "no".
     */
    private fun recordDownloadResult(yn: String) {
        ActionStatistic.newActionStatistic().addId(videoInfo?.statisticID)
                .addType(StatisticRecordAction.dlresult).addYn(yn).start()
        val actionBean = ActionBean()
        actionBean.type = StatisticRecordAction.dlresult.toString()
        actionBean.id = videoInfo?.statisticID
        actionBean.yn = yn
        BackendStatistic.record(BackendStatistic.StatisticType.ACTION, actionBean)
    }

    private fun showDownloadRefused() {
        CacheTipHelper().showFailTip(context)
        recordDownloadResult("no")
    }

    /**
     * Tapping the success tip opens the page of type "myCache", with this video's statisticID
     * passed as the page ref.
     */
    private fun showDownloadAccepted() {
        // Clicking the tip opens the "my cache" page
        CacheTipHelper().showSuccessTip(context) { _: View ->
            val extension = Extension()
            extension.type = "myCache"
            extension.pageStatisticBean.ref = videoInfo?.statisticID
            ChannelJumpUtil.jump(context, extension, 0)
        }
        recordDownloadResult("yes")
    }

    /**
     * A null auth url is passed to the loader unchanged.
     */
    private fun startOfflineAuth() {
        val offlineAuthUrl = videoInfo?.offlineDownloadAuthUrl
        authCallback = VipAuthCallback(context)
        VipAuthLoader().load(offlineAuthUrl, authCallback)
    }

    /**
     * This guard is reached from the auth callback too, and clear() may have nulled videoInfo
     * before that callback runs.
     */
    private fun startDownload() {
        if (videoInfo == null) {
            showDownloadRefused()
            return
        }
        // The accepted tip shows only after addTask returns. Any exception while building the
        // param or adding the task shows the refused tip instead.
        CoroutineBuilders.launch(CoroutineScopes.create(CoroutineDispatchers.dispatcher())) {
            try {
                val param = VideoDownloadParam()
                param.id = videoInfo?.id
                param.staticId = videoInfo?.statisticID
                param.tile = videoInfo?.getTitle()
                param.img = videoInfo?.thumbnail
                param.duration = videoInfo?.length
                param.fileSizeKB = videoInfo?.getFileSize()
                // If series_staticId is valid according to ListUtils, wemediaDesc is used;
                // otherwise wemediaName is used.
                param.wemediaName = if (ListUtils.isValid(videoInfo?.series_staticId)) videoInfo?.wemediaDesc else videoInfo?.wemediaName
                param.downloadUrl = videoInfo?.url
                VideoDownloadManager.getInstance().addTask(param)
                showDownloadAccepted()
            } catch (e: Exception) {
                LogUtil.error(tag, String.format("toDownload error %s=", e))
                showDownloadRefused()
            }
        }
    }

    override fun onCacheClick() {


        // A throttled click returns before any statistic is recorded.
        if (ClickThrottle.isThrottled()) {
            return
        }
        // 行为统计
        ActionStatistic.newActionStatistic().addId(videoInfo?.statisticID)
                .addType(StatisticRecordAction.download).start()
        val actionBean = ActionBean()
        actionBean.type = StatisticRecordAction.download.toString()
        actionBean.id = videoInfo?.statisticID
        BackendStatistic.record(BackendStatistic.StatisticType.ACTION, actionBean)
        if (videoInfo == null || TextUtils.isEmpty(videoInfo?.id) || !URLUtil.isNetworkUrl(videoInfo?.url)) {
            showDownloadRefused()
            return
        }
        // Only the exact string "1" requires auth. A null value or any other value goes straight
        // to download.
        if ("1" == videoInfo?.offlineDownloadAuth) {
            startOfflineAuth()
        } else {
            startDownload()
        }

    }

    /**
     * After this call, a late auth success reaches startDownload with a null videoInfo and shows
     * the refused tip.
     */
    fun clear() {
        videoInfo = null
        authCallback = null
    }
}

package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.webkit.URLUtil
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.util.download.extend.video.VideoDownloadParam
import com.tortemex.news2.vip.VipAuthResultBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 视频点击缓存的逻辑实现
 *
 * 1. 如果需要鉴权就鉴权
 * 2. 鉴权成功或无需鉴权时添加下载任务
 */
class VideoCacheClickHandler(
    private var context: Context?,
    private var videoInfo: VideoInfo?
) : ShareDialog2.CacheListener {

    private val tag = "ICacheClickImpl"
    /**
     * Holds the callback from the latest auth request until release clears it.
     */
    private var authCallback: OfflineAuthCallback? = null

    override fun onCache() {
        // 防抖
        if (ClickThrottle.isThrottled()) {
            return
        }
        // The download action is logged for every unthrottled click, even when validation below
        // then fails.
        ActionStatistic.newActionStatistic()
            .addId(videoInfo?.getStatisticID())
            .addType(StatisticUtil.StatisticRecordAction.download).start()

        // URLUtil.isNetworkUrl accepts only http or https URLs, so a null or local URL ends here
        // with a failure tip and a "no" report.
        if (videoInfo == null ||
                TextUtils.isEmpty(videoInfo?.getId()) ||
                !URLUtil.isNetworkUrl(videoInfo?.getUrl())) {
            showCacheDialogNo()
            return
        }

        // Only the exact string "1" triggers authorization; null or any other value downloads
        // directly.
        if ("1" == videoInfo?.getOfflineDownloadAuth()) {
            // 需要鉴权
            requestOfflineAuth()
        } else {
            // 不需要鉴权
            toDownload()
        }
    }

    /**
     * 请求权限
     */
    private fun requestOfflineAuth() {
        val requestUrl: String? = videoInfo?.getOfflineDownloadAuthUrl()
        authCallback = OfflineAuthCallback(context)
        VipAuthRequester().requestAuth(requestUrl, authCallback)
    }

    /**
     * 跳转下载
     */
    private fun toDownload() {
        // Checked again because this can run later from the auth callback, after release has
        // nulled videoInfo.
        if (videoInfo == null) {
            showCacheDialogNo()
            return
        }
        // Both the parameter building and the download call run on an IO coroutine; any exception
        // turns into the failure tip instead of the success tip.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val param = VideoDownloadParam()
                param.setId(videoInfo?.getId())
                param.setStaticId(videoInfo?.getStatisticID())
                param.setTile(videoInfo?.getTitle())
                param.setImg(videoInfo?.getThumbnail())
                param.setDuration(videoInfo?.getLength())
                param.setFileSizeKB(videoInfo?.getFileSize())
                // When a series static id is present, the wemedia description is used as the
                // display name instead of the wemedia name.
                param.setWemediaName(
                    if (EmptyUtils.isNotEmpty(videoInfo?.getSeries_staticId())) {
                        videoInfo?.getWemediaDesc()
                    } else {
                        videoInfo?.getWemediaName()
                    }
                )

                param.setDownloadUrl(videoInfo?.getUrl())
                VideoDownloadManager.getInstance().download(param)
                showCacheDialogYes()
            } catch (e: Exception) {
                AppLogger.error(tag, java.lang.String.format("toDownload error %s=", e))
                showCacheDialogNo()
            }
        }
    }

    /**
     * 添加缓存成功提示
     */
    private fun showCacheDialogYes() {
        CacheVideoTipHelper().showSuccessTip(context, object : View.OnClickListener {
            override fun onClick(v: View?) {
                val extension = Extension()
                extension.setType("myCache")
                // Passes the video's statistic id as the referrer of the opened "myCache" page.
                extension.getPageStatisticBean().setRef(videoInfo?.getStatisticID())
                LinkRouter.openExtensionWithFlag(context, extension, 0)
            }
        })

        reportDownloadResult("yes")
    }

    /**
     * 添加缓存失败提示
     */
    private fun showCacheDialogNo() {
        CacheVideoTipHelper().showFailTip(context)
        reportDownloadResult("no")
    }

    /**
     * 上报服务器数据
     */
    private fun reportDownloadResult(yn: String) {
        ActionStatistic.newActionStatistic()
            .addId(videoInfo?.getStatisticID())
            .addType(StatisticUtil.StatisticRecordAction.dlresult)
            .addYn(yn)
            .start()
    }

    fun getVideoInfo(): VideoInfo? {
        return videoInfo
    }

    /**
     * Nulls videoInfo, but context and any auth request already in flight are kept.
     */
    fun release() {
        videoInfo = null
        authCallback = null
    }

    fun getContext(): Context? {
        return context
    }

    /**
     * 鉴权请求回调
     */
    inner class OfflineAuthCallback(mContext: Context?) : AuthCallback(mContext) {
        override fun onAuthSuccess(authResultBean: VipAuthResultBean) {
            // 鉴权成功回调
            toDownload()
        }

        override fun onAuthFailure() {
            // 鉴权失败回调
            showCacheDialogNo()
        }
    }
}

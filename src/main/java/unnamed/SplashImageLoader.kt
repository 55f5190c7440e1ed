/*
 * Loads the image of a splash ad from its per-ad cache folder. If the files are missing, it starts
 * a download and polls the cache until they appear. All timing runs on a main-looper Handler: one
 * delayed message is a timeout that reports failure, and another repeats the local-cache check
 * every 100 ms. load starts the process. The result reaches LoadListener as onLoaded when the
 * image is ready, or as onFailed when no download could be queued, the timeout fires or the image
 * fails to load; cancel clears every pending message.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit
import com.tortemex.news2.bean.download.DownloadAdInfo
import java.io.File

/**
 * 启动页：加载图片
 * 加载 Local、Online
 */
class SplashImageLoader(adImgView: ImageView, private val coverUnit: SplashCoverUnit, private val listener: LoadListener) {
    /**
     * Created on the main looper, so both the timeout and the cache polling run on the UI thread,
     * where the image view may be touched.
     */
    private val handler: Handler = object :Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what){
                WHAT_TIMEOUT->{
                    // notifyFailed also clears every remaining message, which ends the polling
                    // chain.
                    notifyFailed()
                    AppLogger.verbose("splash ad", "load image fail: timeout")
                }
                WHAT_LOCAL_QUERY->{
                    // Each poll that still finds an incomplete cache schedules the next one 100 ms
                    // later. A successful poll has already gone through loadLocalImage, which
                    // drops every queued message and posts a new 5 s timeout.
                    if (!loadFromLocal()) {//需要继续在线加载
                        AppLogger.verbose("splash ad", "loading online")
                        sendEmptyMessageDelayed(WHAT_LOCAL_QUERY, 100)
                    } else {//本地加载成功，不再查询
                        removeCallbacksAndMessages(WHAT_TIMEOUT)
                    }
                }
            }
        }
    }

    private val adImgView: ImageView = adImgView
    private val cacheKey: String? = SplashAdHelper.getCachedAdType(coverUnit)
    private val adId: String? = coverUnit.adAction?.adId

    /**
     * The order is cache first, then download, then timers; timers are posted only when a download
     * was actually queued.
     */
    fun load(){
        if(EmptyUtils.isEmpty(cacheKey) || EmptyUtils.isEmpty(cacheKey)){
            return
        }

        // 先从本地加载
        if(loadFromLocal()){
            AppLogger.verbose("splash ad", "load from local")
            return
        }

        // 本地无缓存，在线加载
        if (!downloadOnline()) {
            notifyFailed()
            return
        }
        // 超时计时，并轮询本地缓存
        handler.sendEmptyMessageDelayed(WHAT_TIMEOUT, 800)
        handler.sendEmptyMessageDelayed(WHAT_LOCAL_QUERY, 100)
        AppLogger.verbose("splash ad", "load online, start download")
    }

    //取消超时计时与轮询
    fun cancel(){
        // Passing null removes every message and callback of this handler, timeout and poll alike.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Returns true as soon as the image load has been started, not when it finishes; false means
     * the cache is still incomplete.
     */
    private fun loadFromLocal(): Boolean {
        if(EmptyUtils.isEmpty(adId)){
            return false
        }
        val dirStr = SplashAdHelper.getSplashCacheDir()
        val dir = File(dirStr)
        if (!dir.exists()) {
            dir.mkdir()
        }

        val adDir = File(dir, adId!!)//用adId命名的缓存文件夹
        val adImgFile = SplashAdHelper.getDetailImageFile(adDir)
        if (adImgFile == null || !adImgFile.exists()) {
            return false
        }

        //样式1：需要下载右下角icon文件
        if (TextUtils.equals("linkplayimage", cacheKey)) {
            val rightDownFile = SplashAdHelper.getRightDownIconFile(adDir)
            if (rightDownFile?.exists() != true) {
                return false
            }
        }

        loadLocalImage(adImgFile)
        return true
    }

    private fun downloadOnline(): Boolean{
        // Returns false when the downloader builds no entries, which makes load report failure at
        // once.
        val downloader = SplashAdDownloader(adId)
        val infoList = downloader.buildDownloadInfos(coverUnit)
        if(EmptyUtils.isNotEmpty(infoList)){ //添加到下载管理
            val infoMap = LinkedHashMap<String, List<DownloadAdInfo>>()
            // The map holds a single entry, keyed by adId.
            infoMap[adId!!] = infoList
            downloader.startDownloads(infoMap)
            return true
        }
        return false
    }

    private fun loadLocalImage(file: File){
        // Drops the 800 ms timeout and the poll chain, and allows 5 s for the image load itself.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(WHAT_TIMEOUT, 5000L)
        ImageLoader.load(GlideImageOptions.Builder(adImgView.context, file.absolutePath)
                .setImageView(adImgView)
                .setPriority(Priority.HIGH)
                .setSkipMemoryCache(true)
                .setThumbnail(object : ImageLoadListener<Drawable?> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: ImageTarget2<Drawable?>?, isFirstResource: Boolean): Boolean {
                        // Clearing the timers before notifying stops the timeout from reporting a
                        // second failure.
                        handler.removeCallbacksAndMessages(null)
                        notifyFailed()
                        e?.let {
                            AppLogger.verbose("splash ad", "load image from local, fail:" + e.message)
                            e.printStackTrace()
                        }
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any, target: ImageTarget2<Drawable?>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        // Clearing the 5 s timeout before onLoaded keeps a failure from following
                        // an image that was shown.
                        handler.removeCallbacksAndMessages(null)
                        listener.onLoaded()
                        AppLogger.verbose("splash ad", "onResourceReady , loadSuccess")
                        return false
                    }

                })
                .build())
    }

    private fun notifyFailed(){
        listener.onFailed()
        cancel()
    }

    interface LoadListener{
        fun onLoaded()
        fun onFailed()
    }

    companion object{
        const val WHAT_TIMEOUT = 1001
        const val WHAT_LOCAL_QUERY = 1002
    }
}

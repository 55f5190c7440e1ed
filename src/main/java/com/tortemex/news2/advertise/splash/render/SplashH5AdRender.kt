/*
 * Shows a splash advertisement whose content is an HTML page cached on disk, rendered in a
 * WebView, and reports each stage to a SplashAdListener. playCover finds the H5 container,
 * configures the WebView and posts a task that loads the index page from the ad's folder in the
 * splash cache. The WebView stays invisible until the first onPageFinished, which reveals it, sets
 * the detail button and click cover, and reports onCoverUnit. For "linkageh5" ads it also builds
 * an image and video animation from other cached files. Taps and calls from the page's JavaScript
 * only take effect when the SplashCoverController allows them, and destroy tears the WebView down.
 */
package com.tortemex.news2.advertise.splash.render

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.View.OnClickListener
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button

import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit
import com.tortemex.news2.fragment.SplashWebAdFragment
import com.tortemex.news2.widget.GalleryListRecyclingImageView

import java.io.File

import unnamed.AppLogger
import unnamed.SplashAdDownloader2
import unnamed.SplashAdHelper
import unnamed.SplashAdListener
import unnamed.SplashAdRender
import unnamed.SplashCoverController
import unnamed.SplashImageAnimHelper
import unnamed.VibrateHelper
import unnamed.ViewUtils

/**
 * The constructor passes fragment, view, coverUnit and listener to SplashAdRender and keeps its
 * own copies, which the overrides below return. When clickConfig is null, no tap or NewsOpen call
 * has any effect.
 */
class SplashH5AdRender(
    private var fragment: SplashWebAdFragment?,
    private val view: View?,
    private val coverUnit: SplashCoverUnit,
    private val clickConfig: SplashCoverController?,
    private val listener: SplashAdListener?,
) : SplashAdRender(fragment, view, coverUnit, listener), OnClickListener {
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * render. The JavaScript callbacks use it to move listener calls off the WebView's bridge
     * thread.
     */
    private val handler = Handler()

    /**
     * Used here only to locate the index HTML file inside an ad's cache folder.
     */
    private val cache = SplashAdDownloader2()

    private var webView: WebView? = null

    private var detailButton: Button? = null

    /**
     * onPageFinished can fire more than once for one WebView. This flag makes the reveal and the
     * onCoverUnit report happen only once.
     */
    private var pageLoaded = false

    override fun setFragment(fragment: SplashWebAdFragment?) {
        this.fragment = fragment
    }

    override fun getFragment(): SplashWebAdFragment? = fragment

    override fun getView(): View? = view

    override fun getCoverUnit(): SplashCoverUnit = coverUnit

    override fun getListener(): SplashAdListener? = listener

    /**
     * Without a root view this reports onLoadFailed. If the H5 container or the WebView cannot be
     * found, it returns without any callback.
     */
    override fun playCover(coverUnit: SplashCoverUnit) {
        val v = view
        if (v != null) {
            detailButton = v.findViewById(R.id.btn_ad_detail)

            // A null result here ends playCover silently.
            val h5Content = ViewUtils.findOrInflateView(
                v,
                R.id.splash_ad_img_h5_vs,
                R.id.splash_h5_container
            )
            if (h5Content != null) {
                val webViewCover = v.findViewById<View>(R.id.h5_click_cover)
                webViewCover.setOnClickListener(this)
                webView = h5Content.findViewById<WebView>(R.id.wv_splash_ad)?.also {
                    configureWebView(it)
                    // The load is posted, so it runs on a later message-loop turn, after playCover
                    // has returned.
                    it.post(CoverClickTask(webViewCover, this))
                    it.setOnClickListener(this)
                }
            }
        } else {
            getListener()?.onLoadFailed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun configureWebView(webView: WebView) {
        val settings = webView.settings
        if (settings != null) {
            settings.javaScriptEnabled = true
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }

            webView.addJavascriptInterface(LocalJsInterface(), "ground")
            settings.savePassword = false
            settings.builtInZoomControls = false
        }
        webView.addJavascriptInterface(LocalJsInterface(), "ground")

        // Remove searchBoxJavaBridge_, accessibility and accessibilityTraversal on old versions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_")
            webView.removeJavascriptInterface("accessibility")
            webView.removeJavascriptInterface("accessibilityTraversal")
        }
    }

    /**
     * Carries the click cover so that loadAdContent can hide it once the page has finished
     * loading.
     */
    private class CoverClickTask(
        private val view: View,
        private val render: SplashH5AdRender
    ) : Runnable {
        override fun run() {
            render.loadAdContent(view)
        }
    }

    /**
     * Resolves the ad folder as <splash cache dir>/<adId>, so adId "123" gives cacheDir/123. A
     * missing WebView, an empty adId or a missing index page each produce onLoadFailed. On
     * success, onVideoStart is reported before the page has loaded.
     */
    private fun loadAdContent(webViewCover: View) {
        val web = webView
        val unit = getCoverUnit()
        if (web != null && unit != null) {
            val file = File(SplashAdHelper.getSplashCacheDir())
            val adId = unit.adAction?.adId
            if (TextUtils.isEmpty(adId)) {
                getListener()?.onLoadFailed()
                return
            }
            val dir = File(file, adId!!)
            val index = cache.findIndexHtml(dir)
            if (index != null) {
                getListener()?.onVideoStart()

                // Stays hidden until onPageFinished, so a half-rendered page is never shown.
                web.visibility = View.INVISIBLE

                // The WebViewClient below is set in this same turn, so it is already in place when
                // the posted load runs. Any exception from loadUrl is reported as onLoadFailed.
                web.post(
                    object : Runnable {
                        override fun run() {
                            try {
                                webView!!.loadUrl("file:///" + index.absolutePath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                getListener()?.onLoadFailed()
                            }
                        }
                    }
                )
                web.setWebViewClient(
                    object : WebViewClient() {
                        override fun onPageFinished(view: WebView, url: String) {
                            super.onPageFinished(view, url)

                            if (pageLoaded) {
                                return
                            }
                            pageLoaded = true

                            // isShowInfo only decides whether the detail button appears. The click
                            // cover is hidden in both branches, so later taps reach the WebView.
                            if (coverUnit.isShowInfo) {
                                ViewUtils.setViewVisibility(detailButton, View.VISIBLE)
                                ViewUtils.setViewVisibility(webViewCover, View.GONE)
                            } else {
                                ViewUtils.setViewVisibility(detailButton, View.GONE)
                                ViewUtils.setViewVisibility(webViewCover, View.GONE)
                            }
                            webView!!.visibility = View.VISIBLE
                            getListener()?.onCoverUnit(coverUnit)
                        }
                    }
                )

                // Only the "linkageh5" cached type gets the linked animation. Other types show the
                // page alone.
                if (TextUtils.equals(
                        SplashAdHelper.getCachedAdType(getCoverUnit()),
                        "linkageh5"
                    )
                ) {
                    loadLinkAnim(coverUnit)
                }
            } else {
                getListener()?.onLoadFailed()
            }
        } else {
            getListener()?.onLoadFailed()
        }
    }

    /**
     * Returns without any callback if the float video is hidden, the activity is destroyed or the
     * adId is empty. It needs listVideoUrl.mp4, listVideoImg.jpg and an h5 folder all present in
     * the ad folder. If any one is missing, no animation is built and no failure is reported.
     */
    private fun loadLinkAnim(
        unit: SplashCoverUnit,
    ) {
        val f = fragment
        val activity = f?.activity
        if (isFloatVideoHidden() || ViewUtils.isActivityDestroyed(activity)) {
            return
        }
        val cacheDir = File(SplashAdHelper.getSplashCacheDir())
        val adId = unit.adAction?.adId
        if (TextUtils.isEmpty(adId)) {
            return
        }
        val coverUnitDir = File(cacheDir, adId!!)
        val linkVideo = File(coverUnitDir, "listVideoUrl.mp4")
        val linkImage = File(coverUnitDir, "listVideoImg.jpg")
        val h5Dir = File(coverUnitDir, "h5")

        if (linkVideo.exists() && (linkImage.exists() and h5Dir.exists())) {
            val bean = createLinkAnimBean(unit)
            bean.fullScreenImagePath = linkImage.absolutePath
            bean.floatVideoPath = linkVideo.absolutePath

            val ivAnim = ViewUtils.findOrInflateView(
                view,
                R.id.scale_anim_iv_vs, R.id.iv_scale_anim_iv
            )
            // onAnimReady is sent only when the inflated view is a GalleryListRecyclingImageView.
            if (ivAnim is GalleryListRecyclingImageView) {
                val animControl = SplashImageAnimHelper(activity, bean, ivAnim)
                getListener()?.onAnimReady(animControl)
                AppLogger.verbose(
                    TAG,
                    "load splash video ad link anim data success"
                )
            }
        }
    }

    /**
     * Taps on the WebView or its cover end the splash only when the controller says the cover is
     * hidden. The detail button ends it only when the cover is static. Other ids, and a null
     * controller, are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.wv_splash_ad, R.id.h5_click_cover -> {
                val config = clickConfig
                if (config != null && config.isCoverHidden()) {
                    AppLogger.verbose(
                        TAG,
                        "go page from native."
                    )
                    getListener()?.onVideoEnd()
                }
            }
            R.id.btn_ad_detail -> {
                val config = clickConfig
                if (config != null && config.isCoverStatic()) {
                    AppLogger.verbose(
                        TAG,
                        "go page from native.jumptip"
                    )
                    getListener()?.onVideoEnd()
                }
            }
        }
    }

    /**
     * Pending handler posts are removed first, so queued NewsOpen or NewsStoryStop callbacks never
     * reach the listener after teardown. The WebView then stops loading, drops JavaScript, loads a
     * blank page, is destroyed and is detached from its parent.
     */
    override fun destroy() {
        super.destroy()
        handler.removeCallbacksAndMessages(null)
        webView?.apply {
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            loadUrl("about:blank")
            removeAllViews()
            destroy()
            ViewUtils.removeFromParent(this)
        }
    }

    // Exposed to the H5 page's JavaScript as "ground"
    inner class LocalJsInterface {
        @JavascriptInterface
        fun NewsOpen(url: String) {
            AppLogger.verbose(
                TAG,
                "go page from h5: $url"
            )
            val config = clickConfig
            if (config != null && config.isCoverHidden()) {
                handler.post(
                    object : Runnable {
                        override fun run() {
                            getListener()?.onAction(url)
                        }
                    }
                )
            }
        }

        @JavascriptInterface
        fun NewsVibrate(time: Int) {
            // Caps the vibration at 5000 ms. For example, 8000 becomes 5000, while 300 stays 300.
            val ms = if (time > 5000L) 5000 else time
            VibrateHelper.vibrate2(IfengNewsApp.getInstance(), ms.toLong())
        }

        @JavascriptInterface
        fun NewsStoryStop(time: Int) {
            if (time <= 0) {
                return
            }
            val ms = if (time > 15) 15000 else time * 1000
            handler.post(
                object : Runnable {
                    override fun run() {
                        getListener()?.onProgress(ms)
                    }
                }
            )
        }
    }

    private companion object {
        const val TAG = "splash ad"
    }
}

/*
 * Shows a splash ad whose content is a cached image. playCover finds the content layout and the
 * image view, places the content above the logo when not full screen, and hands loading to a
 * SplashImageLoader. That loader's callbacks decide whether the listener hears that the ad was
 * shown, with an animation or the logo, or that it failed. The loader is kept in a field so
 * release can cancel its pending timers. Clicks on the image reach the listener only when the
 * click controller reports the cover as hidden.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit
import com.tortemex.news2.fragment.SplashWebAdFragment
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.calrebex.news.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class SplashImageAdCover(
        fragment: SplashWebAdFragment?,
        private val view: View?,
        private val coverUnit: SplashCoverUnit?,
        private val clickConfig: SplashCoverController?,
        private val listener: SplashAdListener?,
        private val fullScreen: Boolean
) : SplashAdRender(fragment, view, coverUnit, listener), View.OnClickListener {
    private var imageView: GalleryListRecyclingImageView? = null
    private var contentLayout: RelativeLayout? = null

    //图片加载管理对象
    private var loader: SplashImageLoader? = null

    override fun getView(): View? {
        return view
    }

    override fun getCoverUnit(): SplashCoverUnit? {
        return coverUnit
    }

    override fun getListener(): SplashAdListener? {
        return listener
    }

    /**
     * A missing root view or image view falls through to onLoadFailed; the return inside the inner
     * let is what skips that call on success.
     */
    override fun playCover(coverUnit: SplashCoverUnit) {
        view?.let {
            contentLayout = view.findViewById(R.id.rl_ad_content)
            imageView = ViewUtils.findOrInflateView(it, R.id.splash_ad_img_vs, R.id.img_splash_ad) as GalleryListRecyclingImageView
            imageView?.let { imageView ->
                applyLayout()
                loadImage(coverUnit, imageView)
                imageView.setOnClickListener(this)
                return
            }
        }
        listener?.onLoadFailed()
    }

    /**
     * 非全屏样式时，内容区域位于logo的上方
     */
    private fun applyLayout() {
        // In full-screen mode the layout from XML is left untouched; otherwise the new
        // MATCH_PARENT params replace whatever params the content layout had, and only the rule
        // placing it above the logo layout is kept.
        if (!fullScreen) {
            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.splash_logo_layout)
            contentLayout?.layoutParams = layoutParams
        }
    }

    private fun loadImage(coverUnit: SplashCoverUnit, imageView: GalleryListRecyclingImageView) {
        loader = SplashImageLoader(imageView, coverUnit, object : SplashImageLoader.LoadListener {
            override fun onLoaded() {
                //播放图片后，显示广告页面
                listener?.onCoverUnit(coverUnit)

                // In full-screen mode only the cached type "linkplayimage" gets an animation; any
                // other type gets neither an animation nor the logo.
                if (fullScreen) {//在样式1时加载动画
                    if (TextUtils.equals(SplashAdHelper.getCachedAdType(coverUnit), "linkplayimage")) {
                        loadAnim(coverUnit)
                    }
                } else {//样式2时加载logo
                    showLogo()
                }
                // onVideoStart is signalled after onCoverUnit even though the content is an image.
                listener?.onVideoStart()
            }

            override fun onFailed() {
                // The ad is requested again through SplashAdHelper before the listener is told of
                // the failure; the loader clears its own timers after this callback returns.
                SplashAdHelper.loadSplashAd(getFragment()?.context, coverUnit)
                listener?.onLoadFailed()

                //---统计日志 start---
                SplashAdHelper.logLoadFail("load image fail")
                //---统计日志 end ---
            }
        })
        loader?.load()
    }

    /**
     * 资源释放
     */
    override fun release() {
        super.release()

        imageView?.let {
            it.setImageDrawable(null)
            //清除画图内存
            ImageLoader.clearView(it.context, imageView)
        }
        // Cancelling the loader removes its pending timeout and polling messages, so a timeout
        // cannot report a failure after the cover has been released.
        loader?.cancel()
    }

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        // A null clickConfig or a false isCoverHidden() ignores the click; the NBS enter and exit
        // calls wrap the handler on every path.
        if (v?.id == R.id.img_splash_ad && clickConfig?.isCoverHidden() == true) {
            AppLogger.verbose("splash ad", "go page from native.")
            listener?.onVideoEnd()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

}

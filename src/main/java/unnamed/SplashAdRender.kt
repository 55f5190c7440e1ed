/*
 * Base for splash ad renders: start reads the cover unit's link, ties release to the host
 * fragment's destruction, and then either reports a load failure or hands the cover unit to the
 * subclass's playCover. Subclasses use the shared helpers to show the logo and to build the link
 * animation data. loadAnim needs a live activity, an ad id, and both cached animation images. If
 * the fragment's arguments hide the float video, the animation data is stored globally and
 * announced as finished at once. Otherwise a circle-crop animation view is inflated and its
 * control is passed to the listener through onAnimReady.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tortemex.news2.advertise.splash.anim.splash.SplashCircleCropAnimImageView
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit
import com.tortemex.news2.advertise.splash.bean.SplashLinkAnimBean
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.fragment.SplashWebAdFragment
import com.calrebex.news.R
import java.io.File

/**
 * Base du rendu des publicités d'ouverture
 */
abstract class SplashAdRender (
    private var fragment: SplashWebAdFragment?,
    private val view: View?,
    private val coverUnit: SplashCoverUnit?,
    private val listener: SplashAdListener?,
): SplashRender {

    /**
     * Filled by start and read by createLinkAnimBean, so animation beans built before start carry
     * a null link.
     */
    private var link: Extension? = null

    open fun setFragment(fragment: SplashWebAdFragment?){
        this.fragment = fragment
    }

    open fun getFragment(): SplashWebAdFragment?{
        return fragment
    }

    open fun getView(): View?{
        return view
    }

    open fun getCoverUnit(): SplashCoverUnit?{
        return coverUnit
    }

    open fun getListener(): SplashAdListener?{
        return listener
    }

    override fun start() {
        // The link is captured before playCover runs, so subclasses building animation beans
        // during playCover get it.
        link = getCoverUnit()?.link
        // Observer les changements de cycle de vie et libérer les ressources
        getFragment()?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_DESTROY -> {
                        // The observer removes itself before releasing, so it runs at most once
                        // per fragment lifecycle.
                        source.lifecycle.removeObserver(this)
                        release()
                    }
                    else -> {

                    }
                }
            }
        })
        val coverUnit = getCoverUnit()
        // A missing cover unit ends rendering with onLoadFailed, and playCover is never called.
        if (coverUnit == null){
            getListener()?.onLoadFailed()
        } else {
            playCover(coverUnit)
        }
    }

    abstract fun playCover(coverUnit: SplashCoverUnit)

    /**
     * Releasing only drops the fragment reference; afterwards getFragment returns null, so
     * isFloatVideoHidden returns false and loadAnim stops at its activity check.
     */
    override fun release() {
        setFragment(null)
    }

    fun createLinkAnimBean(splashCoverUnit: SplashCoverUnit): SplashLinkAnimBean {
        val animBean = SplashLinkAnimBean()
        animBean.adType = splashCoverUnit.adType
        // Ad id, position id and async click are copied only when the cover unit has an ad action;
        // otherwise the bean carries just the ad type and link.
        splashCoverUnit.adAction?.let { action ->
            animBean.setAdId(action.adId)
            animBean.pid = splashCoverUnit.adPositionId
            animBean.setAsync_click(action.async_click)
        }
        animBean.link = link
        return animBean
    }

    fun showLogo() {
        getView()?.let { view ->
            val logoLayout = view.findViewById<View>(R.id.splash_logo_layout)
            val defaultLogoImageView = view.findViewById<ImageView>(R.id.img_default_ifeng_logo)
            val specialIfengLogo = view.findViewById<ImageView>(R.id.special_ifeng_logo)
            SplashAdHelper.showLogo(view.context, specialIfengLogo, defaultLogoImageView, logoLayout)
        }
    }

    /**
     * Déterminer si la vidéo flottante doit être masquée.
     */
    fun isFloatVideoHidden(): Boolean {
        // Missing fragment, arguments or key all read as false, so the float video is shown by
        // default.
        return getFragment()?.arguments?.getBoolean("dont_show_splash_ad_float_video_view") ?: false
    }

    /**
     * Préparer l'animation
     */
    fun loadAnim(splashCoverUnit: SplashCoverUnit){
        val activity = getFragment()?.activity
        if (ViewUtils.isActivityDestroyed(activity)){
            return
        }
        val cacheDir = SplashAdHelper.getSplashCacheDir()
        val imageRootDir = File(cacheDir)
        val adAction = splashCoverUnit.adAction

        val adId = adAction?.adId
        // Cached images are stored in a folder named after the ad id, so without an id there is
        // nothing to load.
        if (adId.isNullOrEmpty()){
            return
        }
        val imageSaveDir = File(imageRootDir, adId)

        val fullScreenImagePath = SplashAdHelper.getDetailImageFile(imageSaveDir)
        val rightDownIcon = SplashAdHelper.getRightDownIconFile(imageSaveDir)
        // Both the full-screen image and the corner icon must already be on disk; if either is
        // missing, no animation is prepared and the listener is not notified.
        if (fullScreenImagePath == null || !fullScreenImagePath.exists() || rightDownIcon == null || !rightDownIcon.exists()) {
            return
        }
        val controlData = createLinkAnimBean(splashCoverUnit)
        controlData.fullScreenImagePath = fullScreenImagePath.absolutePath
        controlData.rightDownIcon = rightDownIcon.absolutePath
        val floatVideoHidden = isFloatVideoHidden()
        if (floatVideoHidden) {
            // In this case the data is published and marked finished right away, and no animation
            // view is inflated.
            saveAnimBean(controlData)
            return
        }
        val viewStub = ViewUtils.findOrInflateView(getView(), R.id.circle_crop_anim_iv_vs, R.id.iv_circle_crop_anim_iv)
        // The listener receives a control only when the inflated view is the circle-crop animation
        // view.
        if (viewStub is SplashCircleCropAnimImageView) {
            val control: SplashCircleCropAnimControl = SplashCircleCropAnimPresenter(activity, controlData, viewStub)
            getListener()?.onAnimReady(control)
            AppLogger.verbose("splash ad", "load splash video ad link anim data success")
        }
    }

    private fun saveAnimBean(bean: SplashLinkAnimBean){
        com.tortemex.news2.Config.splashLinkAnim = bean
        SplashAnimUtils.sendSplashData(bean)
        SplashAnimUtils.sendAnimFinished()
    }

}

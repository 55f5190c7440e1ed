/*
 * Chooses and builds the splash render for a cover unit from its cached ad type, and records
 * whether that render runs full screen. Image and video types take the full-screen flag from the
 * cover unit. Their "full" and "link" variants force it to true, and the H5 types force it to
 * false. isFullScreen reports the flag from the most recent createRender call.
 */
package unnamed

import android.view.View
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit
import com.tortemex.news2.advertise.splash.render.SplashH5AdRender
import com.tortemex.news2.fragment.SplashWebAdFragment

/**
 * Création du rendu
 */
class SplashAdRenderFactory(
    private var fragment: SplashWebAdFragment?,
    private val coverView: View?,
    private val coverUnit: SplashCoverUnit?,
    private val listener: SplashCoverController?,
) {

    /**
     * Holds the last created render; an unknown ad type leaves it unchanged, so createRender then
     * returns the earlier render or null.
     */
    private var render: SplashRender? = null
    /**
     * False until createRender runs.
     */
    private var fullScreen = false

    /**
     * For example, a cover unit with isFullScreen false and type "fullimage" still gets a
     * full-screen image render, and isFullScreen then returns true.
     */
    fun createRender(): SplashRender? {
        val adType = SplashAdHelper.getCachedAdType(coverUnit) ?: ""
        var fullScreen = coverUnit?.isFullScreen ?: false
        this.fullScreen = fullScreen
        when (adType) {
            "image" ->  render = SplashImageAdCover(
                fragment, coverView, coverUnit, listener, fragment, fullScreen
            )
            "playvideo" ->  render = SplashVideoAdCover(
                fragment, coverView, coverUnit, listener, fragment, fullScreen
            )
            "fullvideo", "linkplayvideo" -> render = SplashVideoAdCover(
                fragment, coverView, coverUnit, listener, fragment, true
            ).also {
                // The field is updated as well, so isFullScreen matches the forced value rather
                // than the cover unit's flag.
                fullScreen = true
                this.fullScreen = fullScreen
            }
            "fullimage", "linkplayimage" -> render = SplashImageAdCover(
                fragment, coverView, coverUnit, listener, fragment, true
            ).also {
                fullScreen = true
                this.fullScreen = fullScreen
            }
            "newh5zip", "linkageh5" -> render = SplashH5AdRender(
                fragment, coverView, coverUnit!!, listener, fragment
            ).also {
                // The H5 branch dereferences coverUnit with !!, so a null cover unit throws here;
                // H5 renders always count as not full screen.
                fullScreen = false
                this.fullScreen = fullScreen
            }
        }
        return render
    }

    fun isFullScreen(): Boolean{
        return fullScreen
    }
}

/*
 * Base for splash ad renderers: render saves the cover unit's link, ties destroy to the fragment's
 * ON_DESTROY and passes a non-null cover unit to the subclass's renderCoverUnit. loadVideoLinkAnim
 * turns cached link-animation images into a SplashLinkAnimBean, then either applies it at once or
 * wraps it in a SplashLinkAnimator for the listener, chosen by a fragment argument.
 */
package com.tortemex.news2.advertise.splash.render

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tortemex.news2.Config
import com.tortemex.news2.R
import com.tortemex.news2.advertise.splash.anim.splash.SplashCircleCropAnimImageView
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit
import com.tortemex.news2.advertise.splash.bean.SplashLinkAnimBean
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.fragment.SplashWebAdFragment
import java.io.File
import unnamed.ActivityUtil
import unnamed.LogUtil
import unnamed.SplashAdListener
import unnamed.SplashLinkAnimHelper
import unnamed.SplashFileUtils
import unnamed.SplashLinkAnimator
import unnamed.SplashRender

abstract class BaseSplashAdRender(
    open var fragment: SplashWebAdFragment?,
    open val view: View?,
    open val coverUnit: SplashCoverUnit?,
    open val listener: SplashAdListener?
) : SplashRender {


    var link: Extension? = null

    abstract fun renderCoverUnit(splashCoverUnit: SplashCoverUnit)

    override fun render() {
        // Set first because buildLinkAnimBean reads this field; it stays null when coverUnit is
        // null.
        link = coverUnit?.link
        // The observer removes itself before calling destroy, so it runs at most once; with no
        // fragment nothing is registered.
        fragment?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(lifecycleOwner: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycleOwner.lifecycle.removeObserver(this)
                    destroy()
                }
            }

        })
        // The local copy allows a smart cast of the open property; a null unit goes to
        // onCoverUnitEmpty instead of being rendered.
        val coverUnit = coverUnit
        if (coverUnit == null) {
            listener?.onCoverUnitEmpty()
            return
        }
        renderCoverUnit(coverUnit)
    }

    private fun applyLinkAnim(bean: SplashLinkAnimBean) {
        Config.splashLinkAnim = bean
        SplashLinkAnimHelper.setLinkAnimBean(bean)
        SplashLinkAnimHelper.startLinkAnim()
    }

    /**
     * A missing fragment or argument counts as false, so the float video view path is the default.
     */
    fun isFloatVideoViewHidden(): Boolean =
        fragment?.arguments?.getBoolean("dont_show_splash_ad_float_video_view") ?: false

    fun buildLinkAnimBean(splashCoverUnit: SplashCoverUnit): SplashLinkAnimBean {
        val bean = SplashLinkAnimBean()
        bean.setAdType(splashCoverUnit.adType)
        // Ad id, position id and async click are set only when adAction exists; ad type and link
        // are always set.
        splashCoverUnit.adAction?.let {
            bean.setAdId(it.adId)
            bean.setPid(splashCoverUnit.adPositionId)
            bean.setAsync_click(it.async_click)
        }
        bean.setLink(link)
        return bean
    }

    fun loadVideoLinkAnim(splashCoverUnit: SplashCoverUnit) {
        val activity: FragmentActivity? = fragment?.activity
        if (ActivityUtil.isDestroyed(activity)) {
            return
        }

        //读取动画图片路径
        val link_anim_path: String = SplashFileUtils.getLinkAnimDir()
        val link_anim = File(link_anim_path)

        // The ad's cache folder is named by its adId under the link animation directory; a null or
        // empty id returns here, which also keeps the !! below from throwing.
        val cacheName = splashCoverUnit.adAction?.adId
        if (TextUtils.isEmpty(cacheName)) {
            return
        }
        val cacheData = File(link_anim, cacheName!!)

        val bigPicFile = SplashFileUtils.getFullScreenImageFile(cacheData)
        val smallPicFile = SplashFileUtils.getRightDownIconFile(cacheData)
        // Both images must exist on disk, or nothing is shown.
        if (bigPicFile == null || !bigPicFile.exists() || smallPicFile == null || !smallPicFile.exists()) {
            return
        }
        val linkAnimBean = buildLinkAnimBean(splashCoverUnit)
        linkAnimBean.fullScreenImagePath = bigPicFile.absolutePath
        linkAnimBean.rightDownIcon = smallPicFile.absolutePath

        if (isFloatVideoViewHidden()) {
            applyLinkAnim(linkAnimBean)
        } else {
            val downVideoImageView =
                ActivityUtil.inflateViewStub(view, R.id.circle_crop_anim_iv_vs, R.id.iv_circle_crop_anim_iv)
            // The animator reaches the listener only if the inflated view is a
            // SplashCircleCropAnimImageView.
            if (downVideoImageView is SplashCircleCropAnimImageView) {
                val anim = SplashLinkAnimator(activity, linkAnimBean, downVideoImageView)
                listener?.onLinkAnimReady(anim)
                LogUtil.log("splash ad", "load splash video ad link anim data success")
            }
        }
    }

    fun updateSplashLogo() {
        view?.apply {
            val logoRl = findViewById<View>(R.id.splash_logo_layout);
            val defaultSplashLogo = findViewById<ImageView>(R.id.img_default_ifeng_logo);
            val specialOptimizeLog = findViewById<ImageView>(R.id.special_ifeng_logo);
            SplashFileUtils.showSplashLogo(context, specialOptimizeLog, defaultSplashLogo, logoRl);
        }
    }

    override fun onResume() = super.onResume()

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun destroy() {
        // Only the fragment is released; view, coverUnit and listener stay set.
        fragment = null
    }
}

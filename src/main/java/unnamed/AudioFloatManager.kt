/*
 * Owns at most one floating audio view and one controller for its host activity. showFloatView
 * attaches the view to the window's decor view and creates an AudioFloatController, but only when
 * audio is active and the screen allows it. hideFloatView detaches both and drops the references.
 * collapse, pause and resume forward to the controller and do nothing while none exists.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import com.tortemex.news2.listen_audio.AudioService
import com.tortemex.news2.listen_audio.ui.AudioFloatView
import com.tortemex.news2.listen_audio.ui.AudioPlayActivity
import com.tortemex.news2.usercenter.activity.LoginDialogActivity
import com.jaltavia.app.BaseFragmentActivity

/**
 * 全局小窗管理类
 */
class AudioFloatManager(private val activity : BaseFragmentActivity) {
    private var controller : AudioFloatController? = null
    private var floatView : AudioFloatView? = null

    fun getController() : AudioFloatController? {
        return controller
    }

    /**
     * 显示悬浮窗
     */
    fun showFloatView() {
        // The float is never shown over the player or login-dialog activities.
        if (activity is AudioPlayActivity || activity is LoginDialogActivity) {
            return
        }
        val window = activity.window
        // 全屏不显示悬浮窗
        if (window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == 1024) {
            return
        }
        val infoBean = AudioService.currentBean
        // Requires both a running service and a current bean; closeFloat's clearing of currentBean
        // therefore blocks later shows.
        if (!AudioService.isServiceRunning(activity) || infoBean == null) {
            return
        }
        if (infoBean.isLinkTypeVideoAudioPlay()) {

            val windowHeight = DeviceInfoUtils.getScreenHeight(activity)
            // The view is built only when none exists, so repeated calls without hideFloatView do
            // nothing.
            if (floatView == null) {
                floatView = AudioFloatView(activity)
                floatView!!.visibility = View.VISIBLE
                floatView!!.windowHeight = windowHeight
                // createLayoutParams reads floatView.margin_9, so the view must be assigned before
                // this call.
                floatView!!.layoutParams = createLayoutParams()
                floatView!!.maxBottomMargin = DeviceInfoUtils.dpToPx(activity, 62f)
                val content = window.decorView as ViewGroup
                // Detaching from any previous parent avoids adding a view that already has a
                // parent.
                if (floatView!!.parent != null) {
                    (floatView!!.parent as ViewGroup).removeView(floatView)
                }
                content.addView(floatView)
                if (controller == null) {
                    // The controller binds to the service in its constructor, so it is created
                    // only after the view is attached.
                    controller = AudioFloatController(activity, floatView!!, "video_audio_play")
                }
            }
        }
    }

    private fun createLayoutParams() : FrameLayout.LayoutParams {
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        //　相对于父布局，左侧margin
        params.leftMargin = (DeviceInfoUtils.getScreenWidth(activity) - floatView!!.margin_9
                - DeviceInfoUtils.dpToPx(activity, 62f))
        // A nonzero AudioService.lastErrorCode replaces the computed left margin.
        if (AudioService.lastErrorCode != 0) {
            params.leftMargin = AudioService.lastErrorCode
        }

        // 按控制高度
        params.topMargin = (DeviceInfoUtils.getScreenHeight(activity)
                - DeviceInfoUtils.dpToPx(activity, 62f)
                - DeviceInfoUtils.dpToPx(activity, 49f))
        if (AudioService.lastPlayState != 0) {
            params.topMargin = AudioService.lastPlayState
        }
        return params
    }

    /**
     * 隐藏悬浮窗
     */
    fun hideFloatView() {
        if (activity is LoginDialogActivity) {
            return
        }
        val window = activity.window
        val content = window.decorView as ViewGroup
        if (floatView != null) {
            // Only the listener is detached; both references are nulled so the next showFloatView
            // builds a fresh view and controller.
            content.removeView(floatView)
            if (controller != null) {
                controller!!.unregisterCallback()
            }
            controller = null
            floatView = null
        }
    }

    /**
     * 收起小窗
     */
    fun collapse() {
        if (controller != null) {
            controller!!.collapse()
        }
    }

    fun pause() {
        if (controller != null) {
            controller!!.pausePlayback()
        }
    }

    fun resume() {
        if (controller != null) {
            controller!!.resumePlayback()
        }
    }
}

/*
 * Builds and shows the VIP prompt for an authorization result code. createDialog fills any empty
 * content or button text, and a missing positive action, based on the code. Open-VIP codes get the
 * open-VIP tip, and their button opens the VIP square page. Other codes get the default content,
 * and their button starts an upgrade check. When the activity is destroyed, nothing is shown and
 * null is returned.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.text.TextUtils
import com.tortemex.news2.bean.ResultCodeUtil
import com.tortemex.news2.channel.entity.Extension
import com.calrebex.news.R

/**
 * Vip鉴权弹窗
 */
class VipAuthDialog(val activity: Activity?) {

    fun createDialog(
        code: Int,
        title: String?,
        content: String?,
        positiveText: String?,
        negativeText: String?,
        positiveListener: DialogInterface.OnClickListener?,
        negativeListener: DialogInterface.OnClickListener?
    ): Dialog? {
        if (ViewUtils.isActivityDestroyed(activity)) {
            return null
        }
        val finalContent = getContentText(code, content)
        val finalPositiveText = getPositiveText(code, positiveText)
        val finalNegativeText = getNegativeText(code, negativeText)
        // A supplied positive listener replaces the code-based action entirely. The negative
        // listener is passed through unchanged, even when it is null.
        val finalPositiveListener = positiveListener ?: DialogInterface.OnClickListener { dialog, which ->
            if (ResultCodeUtil.isToOpenVip(code)) {
                openVip()
            } else {
                showSettings()
            }
        }
        val dialog = DialogBuilder.create(activity!!)
            .setLayout(R.layout.dialog_vip_warn_layout)
            .setTitle(title)
            .setMessage(finalContent)
            .setPositiveText(finalPositiveText)
            .setNegativeText(finalNegativeText)
            .setPositiveListener(finalPositiveListener)
            .setNegativeListener(negativeListener)
            .build()
        DialogUtil.showDialogSafely(dialog)
        return dialog
    }

    /**
     * The resource lookups yield null when activity is null, so the returned content can be null.
     */
    private fun getContentText(code: Int, content: String?): String? {
        if (!TextUtils.isEmpty(content)) {
            return content
        }
        if (ResultCodeUtil.isToOpenVip(code)) {
            val resources = activity?.resources
            return resources?.getString(R.string.open_vip_tip)
        }
        val resources = activity?.resources
        return resources?.getString(R.string.vip_default_content)
    }

    /**
     * Only open-VIP codes change the default positive label; every other code gets the plain
     * confirm text.
     */
    private fun getPositiveText(code: Int, positive: String?): String? {
        if (!TextUtils.isEmpty(positive)) {
            return positive
        }
        if (ResultCodeUtil.isToOpenVip(code)) {
            return "去升级"
        }
        return "确认"
    }

    private fun getNegativeText(code: Int, negative: String?): String? {
        if (!TextUtils.isEmpty(negative)) {
            return negative
        }
        return "取消"
    }

    /**
     * Runs an upgrade check tagged "setting". Its refresh hook shows a toast on this activity,
     * while show and hide do nothing.
     */
    fun showSettings() {
        if (ViewUtils.isActivityDestroyed(activity)) {
            return
        }
        val upgradeManager = UpgradeManager("setting")
        val refreshLayer = object : ViewLifecycle {
            override fun onShow() {}

            override fun onHide() {}

            override fun onRefresh() {
                val toast = ToastUtil.create(activity)
                toast.show()
            }
        }
        upgradeManager.checkUpgrade(activity, refreshLayer)
    }

    /**
     * 开通Vip
     */
    fun openVip() {
        openVipSquare()
    }

    /**
     * Opens the vipsquare extension page through LinkRouter from this activity.
     */
    private fun openVipSquare() {
        val ext = Extension()
        ext.type = "vipsquare"
        LinkRouter.openExtensionWithFlag(activity, ext, 1)
    }

}

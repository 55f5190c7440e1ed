/*
 * Turns an OkHttp VIP authorization response into one outcome: success, a login prompt, an
 * open-VIP or upgrade dialog, or failure. onResponse parses the body with fastjson into
 * VipAuthResultBean and checks its code against ResultCodeUtil in a fixed order, stopping at the
 * first match. Subclasses supply onAuthSuccess and onAuthFailure. Network errors, a missing body,
 * a null parse result, parse exceptions and unmatched codes all end in onAuthFailure. The two VIP
 * dialogs need the stored context to be an Activity and are posted to its UI thread.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.tortemex.news2.bean.ResultCodeUtil
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.vip.VipAuthResultBean
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Vip 鉴权回调
 */
abstract class AuthCallback(private var context: Context?) : Callback {

    private val tag = "AuthRequestCallback"

    override fun onFailure(call: Call, e: IOException) {
        val msg = String.format("onFailure error %s", e)
        AppLogger.error(tag, msg)
        onAuthFailure()
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            // A null body and a null parse result both count as failure, not as an empty success.
            val body = response.body() ?: run {
                onAuthFailure()
                return
            }
            val resultBean =
                JSONObject.parseObject(body.string(), VipAuthResultBean::class.java) ?: run {
                    onAuthFailure()
                    return
                }

            val code = resultBean.code
            if (ResultCodeUtil.isSuccess(code)) {
                onAuthSuccess(resultBean)
                return
            }

            if (ResultCodeUtil.isToLogin(code)) {
                showLoginDialog()
                return
            }

            // Inside the VIP code range, open-VIP codes get the open-VIP dialog and every other
            // code gets the upgrade dialog, whether isToUpgrade matches or not; codes outside the
            // range fall through to failure.
            if (ResultCodeUtil.isInVipCode(code)) {
                if (ResultCodeUtil.isToOpenVip(code)) {
                    showOpenVipDialog(resultBean)
                    return
                }
                if (ResultCodeUtil.isToUpgrade(code)) {
                    showUpgradeDialog(resultBean)
                    return
                }
                showUpgradeDialog(resultBean)
                return
            }

            onAuthFailure()
        } catch (e: Exception) {
            val msg = String.format("onResponse parse error!  %s", e)
            AppLogger.error(tag, msg)
            onAuthFailure()
        }
    }

    private fun showLoginDialog() {
        val ext = Extension()
        ext.type = "login_dialog"
        val pageStatisticBean = ext.pageStatisticBean
        pageStatisticBean.ref = ""
        LinkRouter.openExtensionInChannelForResult(
            context, ext, 1, null,
            1000
        )
    }

    private fun showOpenVipDialog(resultBean: VipAuthResultBean) {
        val context = this.context as Activity?
        if (ViewUtils.isActivityDestroyed(context)) {
            return
        }
        context?.runOnUiThread(ShowOpenVipRunnable(context, resultBean))
    }

    private fun showUpgradeDialog(resultBean: VipAuthResultBean) {
        val context = this.context as Activity?
        if (ViewUtils.isActivityDestroyed(context)) {
            return
        }
        context?.runOnUiThread(ShowUpgradeRunnable(context, resultBean))
    }

    abstract fun onAuthSuccess(resultBean: VipAuthResultBean)

    abstract fun onAuthFailure()

}

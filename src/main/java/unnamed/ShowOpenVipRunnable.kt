/*
 * Builds the VIP dialog for the result code with empty texts and no listeners. VipAuthDialog
 * therefore falls back to its code-based defaults.
 */
package unnamed

import android.app.Activity
import com.tortemex.news2.vip.VipAuthResultBean

/**
 * 弹出开通Vip弹窗
 */
internal class ShowOpenVipRunnable(
    private val activity: Activity,
    private val resultBean: VipAuthResultBean
) : Runnable {
    override fun run() {
        VipAuthDialog(activity).createDialog(resultBean.code, "", "", "", "", null, null)
    }
}

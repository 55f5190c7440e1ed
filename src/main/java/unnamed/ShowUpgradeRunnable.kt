/*
 * Builds the VIP dialog for the result code with empty texts and no listeners. VipAuthDialog
 * therefore picks its content, labels and positive action from the code.
 */
package unnamed

import android.app.Activity
import com.tortemex.news2.vip.VipAuthResultBean

/**
 * 弹出升级弹窗
 */
internal class ShowUpgradeRunnable(
    private val activity: Activity,
    private val resultBean: VipAuthResultBean
) : Runnable {
    override fun run() {
        VipAuthDialog(activity).createDialog(resultBean.code, "", "", "",  "", null, null)
    }
}

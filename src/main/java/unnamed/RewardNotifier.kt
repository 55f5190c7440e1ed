package unnamed

import android.widget.Toast
import com.tortemex.news2.IfengNewsApp

/** Toasts of the task page: gold granted, a failure, the cash reward of the trial task. */
object RewardNotifier {
    @JvmStatic
    fun showRewardToast(reward: Int?) {
        if (reward == null || reward <= 0) {
            return
        }
        showToast("+" + reward + "金币")
    }

    @JvmStatic
    fun showCashRewardToast() {
        showToast("现金奖励已到账")
    }

    @JvmStatic
    fun showToast(text: String?) {
        val app = IfengNewsApp.getInstance() ?: return
        if (text.isNullOrEmpty()) {
            return
        }
        Toast.makeText(app, text, Toast.LENGTH_SHORT).show()
    }
}

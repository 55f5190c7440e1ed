package unnamed

import android.text.TextUtils
import com.tortemex.news2.cow_config.bean.CowConfigBean

/** Whether a skin (cow) config can be applied: it needs bottom tabs, each with an id. */
object BottomNavValidator {

    fun isInvalidConfig(bean: CowConfigBean?): Boolean {
        val tabs = bean?.bottomNav
        return tabs.isNullOrEmpty() || tabs.any { it == null || TextUtils.isEmpty(it.navId) }
    }
}

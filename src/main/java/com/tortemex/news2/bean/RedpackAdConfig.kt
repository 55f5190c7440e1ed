/*
 * Holds entry-point icon and text settings, with paired new and old icon values; the pair that is
 * used is chosen by Config.taskEntranceVisible each time motivationInnerPage or
 * motivationOuterPage is read.
 */
package com.tortemex.news2.bean

import com.tortemex.news2.Config
import java.io.Serializable

class RedpackAdConfig : Serializable {

    // 创新入口-icon-内页
    var newMotivationInnerpage: String? = null
    // 创新入口-icon-内页
    var oldMotivationInnerpage: String? = null
    // 创新入口-icon-外页
    var newMotivationOuterpage: String? = null
    // 创新入口-icon-外页
    var oldMotivationOuterpage: String? = null
    // 创新入口-文案-提现
    var withdraw: String? = null
    // 创新入口-文案-提现成功
    var toastSuccess: String? = null

    /**
     * Evaluated on every read, so the same instance returns the other field once
     * Config.taskEntranceVisible changes; a null in the chosen field is returned even when the
     * other field is set.
     */
    val motivationInnerPage: String?
        get() = if (Config.taskEntranceVisible) {
            newMotivationInnerpage
        } else {
            oldMotivationInnerpage
        }

    /**
     * Same choice as motivationInnerPage, applied to the outer page pair.
     */
    val motivationOuterPage: String?
        get() = if (Config.taskEntranceVisible) {
            newMotivationOuterpage
        } else {
            oldMotivationOuterpage
        }

    companion object {
        /**
         * Fixed ID so stored serialized instances still load when the class is rebuilt.
         */
        const val serialVersionUID = -6297088444119459266L
    }

    override fun toString(): String {
        return "RedpackAdConfig(newMotivationInnerpage=$newMotivationInnerpage, oldMotivationInnerpage=$oldMotivationInnerpage, newMotivationOuterpage=$newMotivationOuterpage, oldMotivationOuterpage=$oldMotivationOuterpage, withdraw=$withdraw, toastSuccess=$toastSuccess)"
    }


}

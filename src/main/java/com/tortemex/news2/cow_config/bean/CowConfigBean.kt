/*
 * Serializable configuration of head and bottom-navigation styling. It holds strings for the
 * discover icon, background, search box, channel bar and logo, and most of these have a night
 * counterpart. It also holds a status-bar style, encrypt_val, a zip URL and a list of bottom
 * navigation entries. Every field is nullable and starts null, so readers must handle absent
 * values.
 */
package com.tortemex.news2.cow_config.bean

import com.tortemex.news2.bean.BottomNavBean
import java.io.Serializable

class CowConfigBean : Serializable {

    var head_discoverIcon: String? = null
    var head_discoverDynamicUrl: String? = null
    var head_discoverNightIcon: String? = null
    var head_discoverNightDynamicUrl: String? = null
    /**
     * This value is a String, so any numeric use needs the caller to parse it.
     */
    var head_discoverDynamicNum: String? = null

    var head_bg: String? = null
    var head_bgX: String? = null
    var head_search_bgColor: String? = null
    var head_search_txtColor: String? = null
    var head_search_url: String? = null

    /**
     * Each night field sits beside its day field, for example head_nightBg with head_bg.
     */
    var head_nightBg: String? = null
    var head_search_nightBgColor: String? = null
    var head_search_nightTxtColor: String? = null
    var head_search_nightUrl: String? = null

    var head_channel_bgColor: String? = null
    var head_channel_font: String? = null
    var head_channel_fontAf: String? = null
    var head_channel_indicatorColor: String? = null
    var head_channel_url: String? = null
    var head_channel_nightBgColor: String? = null
    var head_channel_nightFont: String? = null
    var head_channel_nightFontAf: String? = null
    var head_channel_nightIndicatorColor: String? = null
    var head_channel_nightUrl: String? = null

    var head_logo: String? = null
    var head_nightLogo: String? = null
    var head_androidIsWhite: String? = null

    var encrypt_val: String? = null
    var zip_url: String? = null
    var head_statusBarStyle: String? = null

    /**
     * Stays null until it is assigned, so an empty navigation list and an absent one are different
     * cases.
     */
    var bottomNav: List<BottomNavBean>? = null

    companion object {
        private const val serialVersionUID: Long = -1054615954812306017L
    }

}

/*
 * Holds the parameters passed to the skin interface: the skin name and ZIP download path,
 * drawables and color strings for the tab bar, the search and dynamic icons, the dynamic texts,
 * the status bar style, and a map of per-tab beans keyed by string. Every field is mutable, and
 * there is no validation. All fields are nullable, including darkMode and selectedTab, which
 * default to false and 1.
 */
package com.tortemex.news2.skin

import android.graphics.drawable.Drawable

import java.io.Serializable
import java.util.HashMap

/**
 * 皮肤接口传参数的实体类
 */
class SkinConvertModel {

    /**
     * 皮肤名
     */
    var skinName: String? = null

    /**
     * 皮肤ZIP的下载路径
     */
    var skinPath: String? = null

    /**
     * 各个Tab未点击的图标
     */
    var tabIcon: Drawable? = null

    /**
     * 动态Tab未点击的icon
     */
    var tabIconAf: Drawable? = null

    /**
     * Tab图标
     */
    var tabIconDynamic: Drawable? = null

    /**
     * 各个Tab未点击icon字体颜色
     */
    var tabFont: String? = null

    /**
     * 各个Tab点击字体颜色
     */
    var tabFontAf: String? = null

    /**
     * 返回内容页面的图标
     */
    var searchIcon: Drawable? = null

    /**
     * 动态中搜索图标
     */
    var dynamicIconUrl: String? = null

    /**
     * 动态点击中搜索图标
     */
    var dynamicIconUrlAf: String? = null

    /**
     * 动态中搜索图标
     */
    var dynamicIcon: Drawable? = null


    /**
     * 动态文本
     */
    var dynamicText: String? = null

    /**
     * 动态动画提示文字
     */
    var aniShowText: String? = null

    /**
     * 动态图标下方文本
     */
    var dynamicIconText: String? = null

    /**
     * 状态栏颜色
     */
    var statusBarStyle: String? = null

    /**
     * 各Tab数据
     */
    var tabs: HashMap<String, SkinTabCovertBean>? = null
    /**
     *主题换肤是否需要声明前景色
     */
    var darkMode: Boolean ? = false

    /**
     * 选中的tab
     */
    var selectedTab:Int ? = 1

    /**
     * Holds one tab's unselected and selected (`_af`) icon drawables and font color strings, plus
     * an icon URL used locally. It is stored as a value in `tabs`.
     */
    class SkinTabCovertBean: Serializable {
        ///没点击图标
        var icon: Drawable? = null

        //没点击字体颜色
        var font: String? = null

        ///点击图标
        var icon_af: Drawable? = null

        //点击字体颜色
        var font_af: String? = null

        //点击图标地址(本地使用)
        var iconDynamicUrl_af : String? = null
    }
}

/*
 * Template for each of the other four tabs' skin data. It holds unselected and selected icons and
 * font colors, plus the dynamic text, caption and animation hint, all as nullable strings.
 */
package com.tortemex.news2.skin.bean

import java.io.Serializable

/**
 * tabs下皮肤中其余四个tab的模板
 */
class SkinTabCommonBean: Serializable {
    var icon: String? = null//"未点击icon" "点击icon" "未点击字体颜色" "点击字体颜色",分别为四个接口下的tabs中item下的不同对应属性值
    var icon_af: String? = null
    var font: String? = null
    var font_af: String? = null
    var iconDynamicUrl_af: String? = null
    var dynamic: String? = null //"动态文本"
    var dynamic_icon: String? = null //"动态图标下方文本"
    var ani_show_txt: String? = null //"动态动画提示文字"
}

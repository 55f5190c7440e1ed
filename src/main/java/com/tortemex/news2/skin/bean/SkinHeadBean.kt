/*
 * Carries the header skin settings. `logo` and `bg` default to empty strings, while the discover,
 * channel, search and status bar fields stay null until set. The only logic is the parse of the
 * discover update count into an Int.
 */
package com.tortemex.news2.skin.bean

import java.io.Serializable

/**
 * headBean
 */
class SkinHeadBean : Serializable{
    var logo: String = ""
    var bg: String = ""
    var discover: String? = null //"未点击icon" "点击icon" "未点击字体颜色" "点击字体颜色"
    var channel: ChannelBean? = null//"未点击字体颜色" "点击字体颜色" "indicator颜色" "bg颜色"
    var search: SearchBean? = null//搜索的url"

    var statusBarStyle: String? = null //顶部状态栏的样式：default(默认浅色)/ dark（深色）,如果没有则使用默认
    var discoverDynamicNum: String? = null //发现频道右侧更新数量，取值大于99显示为99+，等于0或无为不显示
    var discoverIsDynamic: String? = null //发现频道是否有动态，0 没有动态，1 有动态
    var no_status_bg: String ? = null// 获取Lement_bg的颜色
    /**
     * 发现频道数量转int，异常默认为1
     */
    fun getDiscoverDynamicNum_2(): Int {
        // A null count throws on `!!` and text that isn't a number fails `toInt()`. Both are
        // caught, the trace is printed, and 1 is returned. For example "5" gives 5, while null and
        // "abc" give 1. No 99 cap is applied here, so "150" gives 150.
        return try{
            discoverDynamicNum!!.toInt()
        }catch (e:Exception){
            e.printStackTrace()
            1
        }
    }

    var discoverDynamicUrl: String? = null //有新内容时搜索icon

    class ChannelBean :Serializable{
        var url: String? = null
        var font_af: String? = null
        var font: String? = null
        var indicatorColor: String? = null//顶部的指示器
        var bgColor: String? = null//顶部背景色
    }
    class SearchBean:Serializable{
        var url: String? = null
        var txtColor: String? = null
        var bgColor: String? = null

        override fun toString(): String {
            return "SearchBean(url=$url, txtColor=$txtColor, bgColor=$bgColor)"
        }

    }

}

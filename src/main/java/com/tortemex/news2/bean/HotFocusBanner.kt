/*
 * Carries the banner fields of a hot-focus page and gives them value equality, so two banners with
 * the same text and image fields compare equal.
 */
package com.tortemex.news2.bean

import java.io.Serializable

class HotFocusBanner : Serializable {
    var img: String? = null
    var title: String? = null
    var subTitle: String? = null
    var updateTime: String? = null
    var pv: String? = null
    var titleImg: String? = null

    override fun equals(other: Any?): Boolean = this === other || javaClass == other?.javaClass && (other as HotFocusBanner).let {
        this.img == it.img &&
                this.title == it.title &&
                this.titleImg == it.titleImg &&
                this.subTitle == it.subTitle &&
                this.updateTime == it.updateTime &&
                this.pv == it.pv
    }


    /**
     * Hashes only five of the six fields that equals compares and leaves out titleImg, so equal
     * banners still hash alike because they share those five.
     */
    override fun hashCode(): Int {
        var result = img?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + (updateTime?.hashCode() ?: 0)
        result = 31 * result + (pv?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "Banner(title=$title, subTitle=$subTitle, updateTime=$updateTime)"

}

/*
 * Wraps the hot-focus response; the private payload is read through getters that give null, or 0
 * pages, when a part is absent, and the feed list backs PageEntity paging.
 */
package com.tortemex.news2.bean

import com.tortemex.news2.channel.entity.ChannelItemBean
import com.jaltavia.form.PageEntity
import java.io.Serializable
import java.util.ArrayList

class HotFocusInfo : PageEntity, Serializable {
    /**
     * code为0，且msg为OK才说明数据有效
     */
    var code: Int? = -1
    var msg: String? = null
    private var data: HotFocusData? = null

    fun setData(data: HotFocusData?) {
        this.data = data
    }

    fun getDataBean(): HotFocusData? = data

    val banner: HotFocusBanner?
        get() = data?.banner

    val chConfig: HotFocusChConfig?
        get() = data?.chConfig

    val hotFocusData: ArrayList<ChannelItemBean>?
        get() = data?.list

    val shareDesc: String?
        get() = data?.shareInfo?.desc

    val shareWebUrl: String?
        get() = data?.shareInfo?.weburl

    val shareThumbUrl: String?
        get() = data?.shareInfo?.thumbnail

    val totalPage: Int
        get() = data?.totalPage ?: 0


    override fun getPageSum(): Int = totalPage

    /**
     * Without a feed list this returns a new empty ArrayList, so items added to that result are
     * not kept.
     */
    override fun getData(): MutableList<ChannelItemBean> {
        return hotFocusData ?: ArrayList()
    }

    /**
     * Because code starts at -1, this stays false until a response sets code 0, msg "OK" and a
     * non-empty feed.
     */
    val isAvail: Boolean
        get() = code == 0 && "OK" == msg && getData().isNotEmpty()


}

/*
 * Adapts the hot-rank response to PageEntity; with no payload it reports 0 pages and a null list.
 */
package com.tortemex.news2.bean

import com.tortemex.news2.channel.entity.ChannelItemBean
import com.jaltavia.form.PageEntity
import java.io.Serializable

class NewHotRankListBean : BaseBean(), PageEntity, Serializable {
    private var data: NewHotRankBean? = null
    override fun getPageSum(): Int = data?.totalPage ?: 0

    override fun getData(): List<ChannelItemBean>? {
        return data?.list
    }

    val addressName: String?
        get() = data?.chConfig?.dpr

    companion object {
        /**
         * Pins the Java serialization version id instead of one computed from the class shape.
         */
        private const val serialVersionUID = 6603401506705069317L
    }
}

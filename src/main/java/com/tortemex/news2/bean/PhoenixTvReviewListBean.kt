/*
 * Adapts the replay list response to PageEntity: getPageSum reads totalPage and getData returns
 * the item list.
 */
package com.tortemex.news2.bean

import com.tortemex.news2.channel.entity.ChannelItemBean
import com.jaltavia.form.PageEntity
import java.io.Serializable

/**
 * 凤凰卫视直播 回看--列表 bean
 *
 */
class PhoenixTvReviewListBean : BaseBean(), PageEntity, Serializable {
    private var data: ReviewBean? = null
    /**
     * Gives 0 pages when data is absent; currentPage is not read anywhere here.
     */
    override fun getPageSum(): Int = data?.totalPage ?: 0

    override fun getData() = data?.item

    class ReviewBean : Serializable {
        //当前页面
        var currentPage = 0

        //总共页面
        var totalPage = 0
        var item: List<ChannelItemBean>? = null
    }
}

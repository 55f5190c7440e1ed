/*
 * Holds a detail response as nested serializable objects: the outer bean has an optional DataBean,
 * which pairs an ItemBean with ad data. Every field is nullable and starts null except rightId.
 */
package com.tortemex.news2.bean.video

import com.tortemex.news2.bean.BaseBean
import com.tortemex.news2.bean.SubscribeBean
import com.tortemex.news2.bean.ad.AdDataBean
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.channel.entity.LiveInfoBean
import java.io.Serializable

class PhoenixTvDetailBean : BaseBean(), Serializable {

    var data: DataBean? = null

    class DataBean : Serializable {

        var item: ItemBean? = null

        var adData: AdDataBean? = null

        class ItemBean : Serializable {

            var title: String? = null

            var staticId: String? = null

            var backurl: Extension? = null

            var liveInfo: List<LiveInfoBean>? = null

            var subscribe: SubscribeBean? = null

            /**
             * Starts at -1 instead of null, so an instance whose rightId is never assigned reads
             * -1.
             */
            var rightId: Int? = -1

            var notShowDislikeReason: String? = null
        }
    }

}

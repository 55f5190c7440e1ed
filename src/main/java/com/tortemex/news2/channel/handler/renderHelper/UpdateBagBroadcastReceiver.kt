/*
 * Receives the "updata_bag" broadcast sent by BagHelper, writes its two lists into the renderer's
 * item data and redraws the item. Nothing happens without a renderer, when the renderer reports a
 * data error, or when the item data is null.
 */
package com.tortemex.news2.channel.handler.renderHelper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tortemex.news2.bean.BagBean
import unnamed.ChannelItemRenderer

class UpdateBagBroadcastReceiver : BroadcastReceiver() {
    private var itemRenderer: ChannelItemRenderer? = null
    fun setItemRenderer(itemRenderer: ChannelItemRenderer?) {
        this.itemRenderer = itemRenderer
    }
    override fun onReceive(context: Context?, intent: Intent?) {
        itemRenderer?.let {
            if (it.isDataError) return
            if (intent?.action == "updata_bag") {
                // The extras use the same keys that BagHelper.broadcastBagData writes; a missing
                // extra casts to null.
                val viewList: ArrayList<BagBean?>? = intent.getSerializableExtra("bag_data_view_list") as ArrayList<BagBean?>?
                val topList: ArrayList<BagBean?>? = intent.getSerializableExtra("bag_data_top_list") as ArrayList<BagBean?>?
                it.itemDataWrapper.data?.let { item ->
                    item.viewList = viewList
                    item.topList = topList
                    it.renderConvertView()
                }
            }
        }
    }
}

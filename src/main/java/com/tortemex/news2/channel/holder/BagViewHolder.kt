/*
 * Keeps a bag channel item's lists and listeners in step with whether its view is on screen. When
 * the view is attached, and the bound renderer's data is not in error, it copies BagHelper's
 * viewList and topList into the item data and re-renders. It then registers updateReceiver for
 * local broadcasts with action "updata_bag". Detaching unregisters that receiver and calls
 * dismissPopup on both adapters. setBagItem should run on each bind, because the attach handler
 * and the receiver both read the renderer it stores.
 */
package com.tortemex.news2.channel.holder

import android.content.IntentFilter
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.channel.handler.childAdapter.BagTopListAdapter
import com.tortemex.news2.channel.handler.childAdapter.BagViewListAdapter
import com.tortemex.news2.channel.handler.renderHelper.UpdateBagBroadcastReceiver
import com.tortemex.news2.channel.helper.BagHelper
import unnamed.ChannelItemRenderer
import unnamed.RegistrableObserver

class BagViewHolder(val holderView: View?) : BaseChannelViewHolder(holderView), RegistrableObserver {

    var recyclerView: RecyclerView? = null
        private set

    private var bagItem: ChannelItemRenderer? = null

    /**
     * Points both this holder and the receiver at the same renderer, so a later broadcast and the
     * next attach act on the currently bound item; null clears both.
     */
    fun setBagItem(item: ChannelItemRenderer?) {
        this.bagItem = item
        updateReceiver.itemRenderer = item
    }

    fun setRecyclerView(recyclerView: RecyclerView?){
        this.recyclerView = recyclerView
    }

    /**
     * Both adapters are created once per holder and reused across binds.
     */
    val viewListAdapter = BagViewListAdapter()
    val topListAdapter = BagTopListAdapter()

    private val updateReceiver = UpdateBagBroadcastReceiver()

    /**
     * Registers with RegistrableObserver and calls dismissPopup on both adapters; onStop undoes
     * only the registration.
     */
    override fun onStart() {
        // 注册监听
        RegistrableObserver.Companion.register(this)
        viewListAdapter.dismissPopup()
        topListAdapter.dismissPopup()
    }

    override fun onStop() {
        // 撤销注册监听
        RegistrableObserver.Companion.unregister(this)
    }

    override fun initViews(itemView: View?) {
        super.initViews(itemView)
        // Replaces any value given earlier through setRecyclerView.
        recyclerView = itemView?.findViewById(R.id.bagRecyclerView)

        itemView?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener{
            override fun onViewAttachedToWindow(v: View) {
                try {
                    bagItem?.let {
                        if (!it.isDataError()) {
                            val itemWapper = it.getItemDataWrapper()
                            val item = itemWapper.getData()
                            // Rendering needs both BagHelper lists; if either is null the item
                            // keeps its old lists and is not re-rendered.
                            if (item != null && BagHelper.viewList != null && BagHelper.topList != null) {
                                item.viewList = BagHelper.viewList
                                item.topList = BagHelper.topList
                                it.renderConvertView()
                            }
                        }
                    }
                    // Registration runs even when bagItem is null or its data is in error.
                    LocalBroadcastManager.getInstance(IfengNewsApp.getInstance())
                            .registerReceiver(updateReceiver, IntentFilter("updata_bag"))
                } catch (e: Exception){
                    e.printStackTrace()
                }
            }

            override fun onViewDetachedFromWindow(v: View){
                try {
                    // The unregister sits in its own try, so dismissPopup still runs on both
                    // adapters if it throws.
                    LocalBroadcastManager.getInstance(IfengNewsApp.getInstance()).unregisterReceiver(updateReceiver)
                } catch (e: Exception){
                    e.printStackTrace()
                }
                viewListAdapter.dismissPopup()
                topListAdapter.dismissPopup()
            }
        })
    }

}

/*
 * Gives every Activity typed lookups for the views of layout activity_exchange_vip_list, each one
 * a fresh findViewById call.
 */
package kotlinx.android.synthetic.main.activity_exchange_vip_list

import com.calrebex.news.R

/**
 * The views of layout activity_exchange_vip_list, looked up by id (what the Kotlin Android Extensions plugin generated).
 */

val android.app.Activity.iv_back_arrow: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.iv_back_arrow)!!

/**
 * iv_back_arrow and toptitle read the same R.id constants as in the
 * activity_exchange_vip_instruction package, so either import finds the same views.
 */
val android.app.Activity.toptitle: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.toptitle)!!

val android.app.Activity.wrapper_vip_exchange: com.tortemex.news2.widget.LoadableViewWrapper
    get() = findViewById<com.tortemex.news2.widget.LoadableViewWrapper>(R.id.wrapper_vip_exchange)!!

/**
 * The view under this id must be a PullRefreshRecyclerView, or the getter fails the cast.
 */
val android.app.Activity.pull_refresh_recyclerview_vip_exchange: com.jaltavia.view.recyclerview.PullRefreshRecyclerView
    get() = findViewById<com.jaltavia.view.recyclerview.PullRefreshRecyclerView>(R.id.pull_refresh_recyclerview_vip_exchange)!!

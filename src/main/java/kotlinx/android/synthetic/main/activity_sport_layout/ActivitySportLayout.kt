/*
 * Extension properties on Activity that return the sport layout's views by id. Each read runs
 * findViewById again rather than caching the view, and the !! throws a NullPointerException when
 * the activity's current content has no view with that id, for instance before setContentView.
 */
package kotlinx.android.synthetic.main.activity_sport_layout

import com.calrebex.news.R

/**
 * The views of layout activity_sport_layout, looked up by id (what the Kotlin Android Extensions plugin generated).
 */

val android.app.Activity.iv_close: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.iv_close)!!

val android.app.Activity.float_iv: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.float_iv)!!

val android.app.Activity.auto_scroll_recyclerview: com.tortemex.news2.widget.AutoScrollRecyclerView
    get() = findViewById<com.tortemex.news2.widget.AutoScrollRecyclerView>(R.id.auto_scroll_recyclerview)!!

val android.app.Activity.sport_recycle_view: com.jaltavia.view.recyclerview.PullRefreshRecyclerView
    get() = findViewById<com.jaltavia.view.recyclerview.PullRefreshRecyclerView>(R.id.sport_recycle_view)!!

val android.app.Activity.load_state_view: com.tortemex.news2.widget.LoadableViewWrapper
    get() = findViewById<com.tortemex.news2.widget.LoadableViewWrapper>(R.id.load_state_view)!!

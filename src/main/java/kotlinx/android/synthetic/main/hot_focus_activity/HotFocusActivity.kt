/*
 * Extension properties on Activity for the hot focus screen's views, found by id on each read; the
 * !! throws a NullPointerException when the activity's content lacks the id. Code that reads one
 * of these many times pays a findViewById walk of the view tree each time.
 */
package kotlinx.android.synthetic.main.hot_focus_activity

import com.calrebex.news.R

/**
 * The views of layout hot_focus_activity, looked up by id (what the Kotlin Android Extensions plugin generated).
 */

val android.app.Activity.mHotFocusAppBarLayout: com.google.android.material.appbar.AppBarLayout
    get() = findViewById<com.google.android.material.appbar.AppBarLayout>(R.id.mHotFocusAppBarLayout)!!

/**
 * The thumbnail and the title image share the GalleryListRecyclingImageView type but are distinct
 * views with their own ids.
 */
val android.app.Activity.mHotFocusThumbnail: com.tortemex.news2.widget.GalleryListRecyclingImageView
    get() = findViewById<com.tortemex.news2.widget.GalleryListRecyclingImageView>(R.id.mHotFocusThumbnail)!!

val android.app.Activity.mHotFocusTitleImg: com.tortemex.news2.widget.GalleryListRecyclingImageView
    get() = findViewById<com.tortemex.news2.widget.GalleryListRecyclingImageView>(R.id.mHotFocusTitleImg)!!

val android.app.Activity.mHotFocusTimeAndPV: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.mHotFocusTimeAndPV)!!

val android.app.Activity.mHotFocusBack: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.mHotFocusBack)!!

val android.app.Activity.mHotFocusAppBarTitle: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.mHotFocusAppBarTitle)!!

val android.app.Activity.mHotFocusShare: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.mHotFocusShare)!!

val android.app.Activity.mBottomLine: android.view.View
    get() = findViewById<android.view.View>(R.id.mBottomLine)!!

/**
 * Typed as unnamed.LoadStateView, not the LoadableViewWrapper that the other layouts use for their
 * load state views.
 */
val android.app.Activity.mHotFocusLoadStateView: unnamed.LoadStateView
    get() = findViewById<unnamed.LoadStateView>(R.id.mHotFocusLoadStateView)!!

val android.app.Activity.mHotFocusRecyclerList: com.jaltavia.view.recyclerview.PullRefreshRecyclerView
    get() = findViewById<com.jaltavia.view.recyclerview.PullRefreshRecyclerView>(R.id.mHotFocusRecyclerList)!!

package kotlinx.android.synthetic.main.fragment_new_short_video

import com.calrebex.news.R

/**
 * The views of layout fragment_new_short_video, looked up by id (what the Kotlin Android Extensions plugin generated).
 */

val androidx.fragment.app.Fragment.load_state_view: com.tortemex.news2.widget.LoadableViewWrapper
    get() = requireView().findViewById<com.tortemex.news2.widget.LoadableViewWrapper>(R.id.load_state_view)!!

val androidx.fragment.app.Fragment.refresh_layout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout
    get() = requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refresh_layout)!!

val androidx.fragment.app.Fragment.short_video_list: com.tortemex.news2.short_video.RecyclerViewPager
    get() = requireView().findViewById<com.tortemex.news2.short_video.RecyclerViewPager>(R.id.short_video_list)!!

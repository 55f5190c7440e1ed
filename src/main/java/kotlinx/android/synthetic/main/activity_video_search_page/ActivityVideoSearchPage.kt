/*
 * Extension properties on Activity for the video search page's views, each found by id in the
 * activity's content on every read. The !! turns a missing view into a NullPointerException at the
 * read, so these are only usable once the activity shows a layout holding these ids.
 */
package kotlinx.android.synthetic.main.activity_video_search_page

import com.calrebex.news.R

/**
 * The views of layout activity_video_search_page, looked up by id (what the Kotlin Android Extensions plugin generated).
 */

val android.app.Activity.tx_back_search: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.tx_back_search)!!

val android.app.Activity.search_edit: android.widget.EditText
    get() = findViewById<android.widget.EditText>(R.id.search_edit)!!

val android.app.Activity.clear_action: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.clear_action)!!

val android.app.Activity.vs_action_swich: android.widget.ViewSwitcher
    get() = findViewById<android.widget.ViewSwitcher>(R.id.vs_action_swich)!!

val android.app.Activity.tv_search_action: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.tv_search_action)!!

val android.app.Activity.fl_search_container: android.widget.FrameLayout
    get() = findViewById<android.widget.FrameLayout>(R.id.fl_search_container)!!

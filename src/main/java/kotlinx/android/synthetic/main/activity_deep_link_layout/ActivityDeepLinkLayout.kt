package kotlinx.android.synthetic.main.activity_deep_link_layout

import com.calrebex.news.R

/**
 * The views of layout activity_deep_link_layout, looked up by id (what the Kotlin Android Extensions plugin generated).
 */

val android.app.Activity.img_guide: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.img_guide)!!

val android.app.Activity.ll_loading_normal_wrapper: android.widget.LinearLayout
    get() = findViewById<android.widget.LinearLayout>(R.id.ll_loading_normal_wrapper)!!

val android.app.Activity.tv_scan_device: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.tv_scan_device)!!

val android.app.Activity.loading_progress: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.loading_progress)!!

/*
 * Gives every Activity typed properties for the views of layout activity_new_hot_list: the app
 * bar, header images, title bar, tabs, pager and the load-failure bar. Each getter runs
 * findViewById again and asserts non-null with !!. It throws NullPointerException unless this
 * layout is the content view.
 */
package kotlinx.android.synthetic.main.activity_new_hot_list

import com.calrebex.news.R

/**
 * The views of layout activity_new_hot_list, looked up by id (what the Kotlin Android Extensions plugin generated).
 */

val android.app.Activity.appbarlayout: com.google.android.material.appbar.AppBarLayout
    get() = findViewById<com.google.android.material.appbar.AppBarLayout>(R.id.appbarlayout)!!

/**
 * The view under this id must be the app's GalleryListRecyclingImageView for the cast to hold.
 */
val android.app.Activity.img_headbg: com.tortemex.news2.widget.GalleryListRecyclingImageView
    get() = findViewById<com.tortemex.news2.widget.GalleryListRecyclingImageView>(R.id.img_headbg)!!

val android.app.Activity.img_center_small_thumbnail: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.img_center_small_thumbnail)!!

val android.app.Activity.txt_title: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.txt_title)!!

/**
 * top_bar is typed only as View here, while the activity_audio_hot_rank package types the same id
 * as RelativeLayout. Code that reaches it through this import gets only View methods.
 */
val android.app.Activity.top_bar: android.view.View
    get() = findViewById<android.view.View>(R.id.top_bar)!!

val android.app.Activity.rl_top_bar: android.widget.RelativeLayout
    get() = findViewById<android.widget.RelativeLayout>(R.id.rl_top_bar)!!

val android.app.Activity.image_back: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.image_back)!!

val android.app.Activity.img_share: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.img_share)!!

val android.app.Activity.view_tab_bg: android.view.View
    get() = findViewById<android.view.View>(R.id.view_tab_bg)!!

val android.app.Activity.tab_layout: com.tortemex.news2.widget.tablayout.ChannelTabLayout
    get() = findViewById<com.tortemex.news2.widget.tablayout.ChannelTabLayout>(R.id.tab_layout)!!

val android.app.Activity.linear_content: android.widget.LinearLayout
    get() = findViewById<android.widget.LinearLayout>(R.id.linear_content)!!

val android.app.Activity.viewpager: androidx.viewpager.widget.ViewPager
    get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)!!

val android.app.Activity.loadableViewWrapper: com.tortemex.news2.widget.LoadableViewWrapper
    get() = findViewById<com.tortemex.news2.widget.LoadableViewWrapper>(R.id.loadableViewWrapper)!!

/**
 * The load_ views have their own ids, separate from image_back and img_share, so a handler set on
 * one back or share button does not reach the other.
 */
val android.app.Activity.rl_load_back: android.widget.RelativeLayout
    get() = findViewById<android.widget.RelativeLayout>(R.id.rl_load_back)!!

val android.app.Activity.load_back_iv: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.load_back_iv)!!

val android.app.Activity.load_img_share: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.load_img_share)!!

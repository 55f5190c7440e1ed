/*
 * Extension properties on Activity for the audio album layout's views, each looked up by id
 * whenever it is read, with !! throwing a NullPointerException when the id is absent from the
 * current content.
 */
package kotlinx.android.synthetic.main.audio_album_layout

import com.calrebex.news.R

/**
 * The views of layout audio_album_layout, looked up by id (what the Kotlin Android Extensions plugin generated).
 */

val android.app.Activity.load_album_view: com.tortemex.news2.widget.LoadableViewWrapper
    get() = findViewById<com.tortemex.news2.widget.LoadableViewWrapper>(R.id.load_album_view)!!

/**
 * The same name is declared for the sport layout in another package with the same id, so the
 * import decides which declaration a caller gets; both find R.id.iv_close in whatever layout the
 * activity shows.
 */
val android.app.Activity.iv_close: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.iv_close)!!

val android.app.Activity.iv_sub: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.iv_sub)!!

val android.app.Activity.iv_album_top: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.iv_album_top)!!

val android.app.Activity.album_img: com.tortemex.news2.widget.GalleryListRecyclingImageView
    get() = findViewById<com.tortemex.news2.widget.GalleryListRecyclingImageView>(R.id.album_img)!!

val android.app.Activity.album_title: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.album_title)!!

val android.app.Activity.tabs_album_second: com.tortemex.news2.widget.tablayout.ChannelTabLayout
    get() = findViewById<com.tortemex.news2.widget.tablayout.ChannelTabLayout>(R.id.tabs_album_second)!!

val android.app.Activity.viewpager_audio_album: androidx.viewpager.widget.ViewPager
    get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager_audio_album)!!

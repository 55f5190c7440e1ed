/*
 * Hosts a small-video player screen opened from elsewhere in the app, passing the launch extras
 * straight through to a NewSmallVideoFragment. initPageStatistic reads the extras into the fields
 * below. onCreate then copies those fields into the fragment's arguments through onResetRequested,
 * so the fields must already hold the extras when onCreate reaches that call. The back bar, the
 * hardware back key and onBackPressed all end in finish() with a slide-out animation. The
 * lifecycle overrides only bracket the superclass calls with NetworkBench timing hooks.
 */
package com.tortemex.news2.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.tortemex.news2.R
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.fragment.NewSmallVideoFragment
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.app.BaseFragmentActivity
import unnamed.DeviceInfoUtils
import unnamed.StatusBarUtil

@NBSInstrumented
class NewShortVideoDetailActivity : BaseFragmentActivity(), View.OnClickListener {

    /**
     * Only the top back bar is handled here, and it goes through onBackPressed so the exit
     * animation matches the system back key.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v?.id) {
            com.calrebex.news.R.id.rl_top_back -> onBackPressed()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * These fields mirror the launch extras one-to-one and are forwarded unchanged as fragment
     * arguments under the same keys.
     */
    private var key: String? = null
    private var channel: Channel? = null
    private var queryString: String? = null
    /**
     * Defaults to true, so paging stays on unless the caller passes false in the extras.
     */
    private var loadMore: Boolean = true
    private var loadUrl: String? = null
    private var fromWemedia: Boolean = false
    private var curItemId: String? = null
    private var pullUpNum: Int = 0
    private var pullDownNum:Int = 0
    private var currentFragment: Fragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarType(this, screenMode, false)
        setContentView(R.layout.activity_new_short_video)
        findViewById<RelativeLayout>(R.id.rl_top_back).setOnClickListener(this)
        // Must run after setContentView, because the fragment is placed into R.id.frame_container
        // from that layout.
        currentFragment = onResetRequested()
        alignBackButton()
        NBSAppInstrumentation.activityCreateEndIns()
    }
    override fun initPageStatistic() {
        super.initPageStatistic()
        // Missing extras leave the nullable fields null, and onResetRequested then forwards null
        // to the fragment.
        key = getExtra("short_video_detail_key") as String?
        queryString = getExtra("extra.com.ifeng.news2.queryString") as String?
        loadMore = getExtraOrDefault("short_video_detail_load_more", true) as Boolean
        // The extra is read twice: once to test for presence, and again to cast it, so an absent
        // channel stays null instead of failing the cast.
        channel = if (getExtra("extra.com.ifeng.news2.channel") != null) getExtra("extra.com.ifeng.news2.channel") as Channel else null
        loadUrl = getExtra("short_video_detail_load_url") as String
        fromWemedia = intent.getBooleanExtra("small_video_from_wemedia", false)
        curItemId = getExtra("short_video_detail_cur_item_id") as String?
        pullUpNum = getExtra("short_video_detail_pull_up_num") as Int
        pullDownNum = getExtra("short_video_detail_pull_down_num") as Int
    }

    /**
     * Returns the fragment already in the container if there is one. After a recreation the
     * FragmentManager restores the previous fragment with its saved arguments, so a second copy is
     * not added on top. Only when the container is empty does it build the argument bundle and
     * commit a new NewSmallVideoFragment.
     */
    private fun onResetRequested(): Fragment? {
        var fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.frame_container)
        if (fragment == null) {
            val args = Bundle()
            args.putParcelable("extra.com.ifeng.news2.channel", channel)
            args.putString("extra.com.ifeng.news2.queryString", queryString)
            args.putBoolean("small_video_from_bottom_tab", false)
            args.putBoolean("small_video_from_wemedia", fromWemedia)
            args.putString("short_video_detail_key", key)
            args.putString("short_video_detail_load_url", loadUrl)
            args.putInt("short_video_detail_pull_up_num", pullUpNum)
            args.putInt("short_video_detail_pull_down_num", pullDownNum)
            args.putBoolean("short_video_detail_load_more", loadMore)
            args.putString("short_video_detail_cur_item_id", curItemId)
            fragment = Fragment.instantiate(
                    this,
                    NewSmallVideoFragment::class.java.name,
                    args
            )
            if (fragment != null) {
                val ft = supportFragmentManager.beginTransaction()
                ft.add(R.id.frame_container, fragment)
                ft.commit()
            }
        }
        return fragment
    }

    /**
     * 根据不同手机调整排版
     */
    private fun alignBackButton() {
        try {
            // Only notched devices are changed; on all others the back image keeps its layout
            // position from XML.
            if(!DeviceInfoUtils.hasNotch(this))return
            // The image's parent must be a RelativeLayout for this cast. Any failure here is
            // swallowed, leaving the default position.
            val mLpBack = (findViewById<ImageView>(R.id.img_back).layoutParams) as RelativeLayout.LayoutParams
            mLpBack.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            findViewById<ImageView>(R.id.img_back).setLayoutParams(mLpBack)
        }catch (e:Exception){
        }

    }

    override fun onBackPressed() {
        finish()
        // Called right after finish() so the left-to-right slide replaces the default exit
        // transition for this close.
        overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right)
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }
    override fun onResume() {
        // Each Begin hook runs before super and each End hook after it, so the recorded time
        // covers the superclass work.
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }
    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }
    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }
}

/*
 * Hosts one fixed-channel content fragment inside a tab of IfengTabMainActivity and records page,
 * channel and stay-duration statistics for it. onCreateView inflates the layout and sizes the
 * status-bar placeholder. onViewCreated builds the Channel, creates the child fragment through
 * ChannelFragmentFactory, may start its load after layout, and registers as the activity's tab
 * listener. onHiddenChanged forwards visibility to the child. When hidden it closes the current
 * stay with recordDuration; when shown it restarts the timer and sends a page record. Stay time
 * lives in StatisticUtil's shared start time and duration, so resetStatistic must run before a
 * stay is measured.
 */
package com.tortemex.news2.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.tortemex.news2.Config
import com.tortemex.news2.R
import com.tortemex.news2.activity.IfengTabMainActivity
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.reward_task.egg.RewardEggView
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.video_module.fragment.HomeVideoFragment
import com.jaltavia.app.BaseFragment
import com.jaltavia.loader.LoadableFragment
import unnamed.ActivityUtil
import unnamed.AppStateUtil
import unnamed.ChannelChecker
import unnamed.ChannelFragmentFactory
import unnamed.ListUtils
import unnamed.LogUtil
import unnamed.PadUtil
import unnamed.VisibilityListener

class PhTvTabFragment : BaseFragment() , IfengTabMainActivity.TabListener,VisibilityListener{

    //频道数据
    private var channel:Channel?=null
    //页面统计用的rnum
    private var rnum:String?=null
    /**
     * This is set in onViewCreated and stays null if the activity was missing or invalid at that
     * point. loadContent's nullable cast tolerates that. loadFragmentData is only posted after the
     * type check in onViewCreated.
     */
    private var contentFragment:Fragment?=null
    private val logTag = "PhTvTabFragment"

    /**
     * Bound in onCreateView. updateStatusPlaceHeight dereferences it with !!, so it must only run
     * after bindStatusPlace.
     */
    private var statusPlaceView:View?=null



    private fun resetStatistic() {
        StatisticUtil.resetStartTime()
    }

    /**
     * 更新statusPlaceHeight的高度，并显示与隐藏StatusPlace
     */
    private fun updateStatusPlaceHeight() {
        if (shouldShowStatusPlace()) {
            statusPlaceView!!.visibility=View.VISIBLE
            // The placeholder takes exactly the status bar's height. For example, 72 px reported
            // gives a 72 px tall view, so the content starts below the bar.
            val height: Int = AppStateUtil.getStatusBarHeight(activity)
            val layoutParams: ViewGroup.LayoutParams = statusPlaceView!!.layoutParams
            layoutParams.height = height
            // Reassigning layoutParams makes the view request a new layout. Changing the height on
            // the existing object alone would not trigger one.
            statusPlaceView!!.layoutParams = layoutParams
        } else {
            statusPlaceView!!.visibility=View.GONE
        }
    }

    /**
     * 绑定StatusPlaceView相关UI
     */
    private fun bindStatusPlace(view: View?) {
        statusPlaceView=view!!.findViewById(R.id.view_generic_status_place_bg)
        updateStatusPlaceHeight()
    }
    /**
     * 是否显示StatusPlace
     */
    private fun shouldShowStatusPlace(): Boolean {
        // Inside IfengTabMainActivity this follows the immersive status bar setting. In any other
        // host it is shown only on a pad, and never when there is no activity.
        return if (activity is IfengTabMainActivity) {
            PadUtil.isImmersiveStatusBar(activity as IfengTabMainActivity)
        } else activity!=null && PadUtil.isPad(activity)
    }

    fun getChannelId():String{
        // Returns an empty string until onViewCreated has set the channel.
        return channel?.id?:""
    }

    private fun loadFragmentData() {
        (contentFragment as LoadableFragment<*>).startLoad(true)
    }

    private fun loadContent() {
        (contentFragment as LoadableFragment<*>?)?.startLoad(true)
    }

    private fun showRewardEgg(){
        view?.findViewById<RewardEggView>(R.id.phtv_reward_egg_view)
                ?.bindTask(activity, Config.taskEntranceData?.videoTask)
        view?.findViewById<RewardEggView>(R.id.phtv_reward_egg_view)?.renderEgg(true)
    }

    /**
     * 记录频道页统计
     */
    private fun recordChannelStatistic() {
        // Recording needs IfengTabMainActivity as host, this fragment added, and a
        // TabChannelFragment as the activity's current fragment.
        if(activity !is IfengTabMainActivity){
            return
        }
        val ifengTabMainActivity:IfengTabMainActivity? = activity as IfengTabMainActivity?
        if(isAdded && ifengTabMainActivity?.getCurrentFragment() is TabChannelFragment){
            // needRecordChannel is a one-shot flag. It is cleared after recording, so later
            // resumes skip this until the flag is set again.
            if(StatisticUtil.needRecordChannel){
                // This falls back to "channel" when no channel exists, so pageId is never null
                // here.
                StatisticUtil.pageId = channel?.id?:"channel"
                StatisticUtil.pageType = StatisticUtil.StatisticPageType.ch.toString()
                if(ListUtils.isNotEmpty(StatisticUtil.pageId) && ListUtils.isNotEmpty(StatisticUtil.pageType)){
                    IfengNewsFragment.setStatisticPage(StatisticUtil.pageId,StatisticUtil.pageType)
                }
                StatisticUtil.needRecordChannel = false
            }
        }
    }

    /**
     * 此频道停留时间
     *
     * @param isPause 为false时先把本次停留时长累加进去
     */
    fun recordDuration(isPause: Boolean) {
        if (channel == null) {
            return
        }
        if (!isPause) {
            // Adds the time since the last reset to the running total. For example, start 10 000
            // ms, now 14 500 ms and prior total 2 000 ms give 6 500 ms.
            StatisticUtil.setDuration(StatisticUtil.getDuration() + (System.currentTimeMillis() - StatisticUtil.getStartTime()))
            StatisticUtil.resetStartTime()
        }
        // Converts milliseconds to float seconds: 6 500 / 100f = 65, and 65 / 10 = 6.5.
        val sec = StatisticUtil.getDuration()/100.toFloat()/10
        // Stays under 3 seconds are neither sent nor cleared. They keep accumulating toward the
        // next call.
        if(sec < 3) {
            return
        }
        val builder = StringBuilder()
        val channelId = channel?.id
        // Fields are joined by $ after the page type, for example id=vch_phoenixnew and then
        // sec=6.5.
        builder.append("type=")
                .append(StatisticUtil.StatisticPageType.ch.toString())
                .append("$")
                .append("id=")
                .append(channelId)
                .append("$")
                .append("sec=")
                .append(sec)
        StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.duration, builder.toString())
        // Starts a fresh interval after a record has been sent.
        StatisticUtil.resetStartTime()
        StatisticUtil.setDuration(0L)
    }

    /**
     * 页面统计
     */
    fun recordPageStatistic() {
        // This local val shadows the fragment's activity property, and this.activity reads the
        // property itself.
        val activity = activity as? IfengTabMainActivity
        var ref:String? = null
        if(this.activity!=null && isAdded && activity!=null){
           ref = activity.getPageRef()
        }
        val statisticBean = PageStatisticBean()
        statisticBean.id = channel?.id
        statisticBean.ref = ref
        statisticBean.type = StatisticUtil.StatisticPageType.phch.toString()
        statisticBean.rnum = rnum
        PageStatistic.newPageStatistic().addPageStatisticBean(statisticBean).start()
        // rnum serves one page record and is then emptied. Later records send "" unless setRnum
        // supplies a new value.
        rnum = ""
    }

    override fun onPageSwitchOut() {
        val activity = activity as? IfengTabMainActivity
        // isPause is true here, so the time since the last reset is not added. Only the total
        // accumulated so far is sent, if it reaches 3 seconds.
        if (activity?.getCurrentFragment() is HomeVideoFragment) {
            this.recordDuration(true)
        }
    }

    override fun onPageSwitchIn() {
        // Content loads on switch-in only while this tab is not hidden.
        if (!this.isHidden) {
            this.loadContent()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without a data intent are not forwarded to the child fragment.
        if (data != null && contentFragment != null) {
            val fragment: Fragment? = contentFragment
            fragment?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_phtv_tab, container, false)
        bindStatusPlace(view)
        return view
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtil.debug(logTag, "onHiddenChanged " + if (hidden) "不可见" else "可见")
        // The child sees the opposite of hidden as its user-visible hint, and it is still null
        // before onViewCreated.
        contentFragment?.setUserVisibleHint(!hidden)

        // Hiding closes the current stay using the current time. Showing restarts the stay timer
        // and starts a new page record.
        if (hidden) {
            recordDuration(false)
        } else {
            resetStatistic()
            recordPageStatistic()
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtil.debug(logTag, "onResume")
        recordChannelStatistic()
        showRewardEgg()
        val rewardEggView: RewardEggView? = view?.findViewById(R.id.phtv_reward_egg_view)
        rewardEggView?.showGetGoldSuccessDialog()
    }
    @SuppressLint("UseRequireInsteadOfGet")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Returning here leaves channel null, so getChannelId returns "" and recordDuration does
        // nothing for this view.
        if(activity == null || ActivityUtil.isInvalid(activity)){
            return
        }
        // 初始化频道
        channel = Channel().apply {
            id = "vch_phoenixnew"
            name="晨光电视"
            api = Config.statsSessionId
            type="phch"
            setIsUpDown("1")
        }

        //通过channel创建相应的Fragment
        contentFragment = ChannelFragmentFactory.createChannelFragment(activity!!, channel!!)
        childFragmentManager
                .beginTransaction()
                .replace(R.id.layout_frame, contentFragment!!)
                .commitAllowingStateLoss()

        // Only LoadableFragment children of channels not marked for custom, lazy or manual loading
        // are started here. Others are not started by this fragment.
        if (contentFragment is LoadableFragment<*> &&
                !ChannelChecker.isCustomLoadChannel(channel) &&
                !ChannelChecker.isLazyLoadChannel(channel) &&
                !ChannelChecker.isManualLoadChannel(channel)) {
            // 等布局完成后再加载数据
            view.post {
                loadFragmentData()
            }
        }
        (activity as? IfengTabMainActivity)?.setTabListener(this)

        // Starts the stay timer and sends the first page record for this view.
        resetStatistic()
        recordPageStatistic()
    }

    /**
     * This tab ignores refresh, tab change and tab action events.
     */
    override fun onTabRefresh() {
    }

    override fun setRnum(rnum: String) {
        this.rnum = rnum
    }

    override fun onTabChanged(actionType: String) {
    }

    override fun onTabAction(actionType: String) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



}

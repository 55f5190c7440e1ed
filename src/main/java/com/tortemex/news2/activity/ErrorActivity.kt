package com.tortemex.news2.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.tortemex.news2.R
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.upgrade.UpgradeConfig
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.IfengTop
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.app.BaseFragmentActivity

import unnamed.ActivityUtil
import unnamed.UpgradeManager
import unnamed.ViewLifecycle
import unnamed.UpgradeDialog

/**
 * Update prompt page. One button starts an upgrade check, the other opens the news tab of the main
 * activity.
 */
@NBSInstrumented
class ErrorActivity : BaseFragmentActivity(), View.OnClickListener {

    private var updater: UpgradeManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_error)
        initViews()
        onResetRequested()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Records this screen as the remind_update page with type other.
     */
    private fun onResetRequested() {
        builtPageBean.id = StatisticUtil.SpecialPageId.remind_update.toString()
        builtPageBean.type = StatisticUtil.StatisticPageType.other.toString()
        PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start()
    }

    private fun initViews() {
        val header = findViewById<View>(R.id.mTopTitle) as IfengTop?
        val titleView = header?.findViewById<TextView>(R.id.text)
        titleView?.text = "发现新版本"
        titleView?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        findViewById<View>(R.id.mUpdateBtn).setOnClickListener(this)
        findViewById<View>(R.id.mGoBack).setOnClickListener(this)
    }

    private fun goBackToHome() {
        reportAction(StatisticUtil.StatisticPageType.back_sy.toString())

        // The main activity is started with the news tab selected. This activity is not finished
        // here, so it stays on the back stack.
        var intent = Intent(this, IfengTabMainActivity::class.java)
        intent.putExtra("extra.com.ifeng.news2.tabId", "bottomNavNews")
        startActivity(intent)
    }

    private fun reportAction(type: String) {
        ActionStatistic.newActionStatistic().addId(StatisticUtil.SpecialPageId.remind_update.toString()).addType(type).start()
    }

    /**
     * 检测新版本
     */
    private fun checkUpdate() {
        // The click is reported before the guards, so it is counted even when no check starts.
        reportAction(StatisticUtil.StatisticPageType.update_now.toString())

        // While a download is in progress, only a toast is shown and no second check is started.
        if (UpgradeConfig.isDownloading) {
            showToast("正在下载")
            return
        }
        if (ActivityUtil.isFinished(this)) {
            return
        }
        // Every click creates a new checker and drops the reference to the previous one.
        updater = UpgradeManager("setting")
        updater?.checkUpgrade(this, object : ViewLifecycle {
            override fun onShow() {}

            override fun onRefresh() {
                // The upgrade dialog is shown only from onRefresh. onShow and onHide do nothing.
                UpgradeDialog.create(this@ErrorActivity).show()
            }

            override fun onHide() {}
        })

    }

    override fun onClick(v: View?) {
        // Enter and exit bracket the whole dispatch, so every click path is timed, including ids
        // that match no branch.
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v?.id) {
            com.calrebex.news.R.id.mUpdateBtn -> {
                checkUpdate()
            }
            com.calrebex.news.R.id.mGoBack -> {
                goBackToHome()
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

}

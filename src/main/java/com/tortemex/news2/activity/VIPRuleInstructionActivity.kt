/*
 * Shows one HTML text block from the VIP code exchange instruction endpoint, using either the
 * service text or the exchange text of the same loaded bean. The choice depends on url, which
 * initPageStatistic reads from the intent. When url equals "vip_rule_serivew", the screen uses the
 * first title string and the service field and sends no page statistic. Otherwise it uses the
 * second title, the exchange field and sends a statistic. loadInstruction shows loading and starts
 * the request, its listener turns the result into the content or error state, and the wrapper's
 * retry listener calls loadInstruction again.
 */
package com.tortemex.news2.activity

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.bean.VIPCodeExchangeInstructionBean
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.util.StatisticUtil
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.app.BaseFragmentActivity
import kotlinx.android.synthetic.main.activity_exchange_vip_instruction.*
import unnamed.AppConfig
import unnamed.BeanLoadListener
import unnamed.BeanLoadTask
import unnamed.ResponseParser
import unnamed.ResponseParsers
import unnamed.RetryListener
import unnamed.ThemeUtil
import unnamed.UrlBuilder

@NBSInstrumented
class VIPRuleInstructionActivity : BaseFragmentActivity(), View.OnClickListener {

    /**
     * Set only in initPageStatistic. It is null when the extra is absent, and null takes the
     * non-service branch in every comparison below.
     */
    private var url: String? = null


    /**
     * Gives the load listener the url value that decides between the service text and the exchange
     * text.
     */
    fun onResetRequested(): String? {
        return url
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        if (ThemeUtil.isNightMode()) {
            // When night mode is on, this screen is forced to day mode, and the check skips
            // setting the mode when it is already day.
            if (delegate.localNightMode != AppCompatDelegate.MODE_NIGHT_NO) {
                delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
            }
        }
        setContentView(R.layout.activity_exchange_vip_instruction)
        iv_back_arrow.setOnClickListener(this)
        // The title and the text picked in loadInstruction test the same url against the same
        // string, so the two agree.
        toptitle.text = if (TextUtils.equals("vip_rule_serivew", url)) "会员服务协议" else "兑换说明"
        // A retry re-runs the whole load, which first puts the wrapper back into its loading view.
        wrapper_vip_exchange_instruction.setOnRetryListener(object :RetryListener {
            override fun onRetry(view: View?) {
                loadInstruction()
            }
        })
        if (!TextUtils.equals("vip_rule_serivew", url)) {
            reportPageStatistic()
        }
        loadInstruction()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun reportPageStatistic() {
        pageBean.apply {
            id = StatisticUtil.StatisticPageType.changedesc.toString()
            type = StatisticUtil.StatisticPageType.other.toString()
            ref = pageBean.ref
        }.also {
            PageStatistic.newPageStatistic().addPageStatisticBean(it).start()
        }
    }



    override fun initPageStatistic() {
        super.initPageStatistic()
        // The intent must carry the statistic bean extra, because the non-null cast throws without
        // it.
        pageBean = intent.getSerializableExtra("action.com.ifeng.new2.page.statistic.bean") as PageStatisticBean
        url = intent.getStringExtra("extra.com.ifeng.news2.url")
    }

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        if(v?.id == com.calrebex.news.R.id.iv_back_arrow) {
            finish()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun loadInstruction() {
        wrapper_vip_exchange_instruction.showLoading()
        val vipCodeUrl = UrlBuilder.buildUrl(AppConfig.VIP_CODE_EXCHANGE_INSTRUCTION)
        BeanLoadTask<String, Any, VIPCodeExchangeInstructionBean>(vipCodeUrl, object : BeanLoadListener<VIPCodeExchangeInstructionBean> {
            override fun loadComplete(task: BeanLoadTask<*, *, VIPCodeExchangeInstructionBean>?) {
                val vipCodeExchangeInstructionBean:VIPCodeExchangeInstructionBean? = task?.result
                // A null task, a null result or a missing field all give null text, which leads to
                // the error view just as an empty string does.
                val instructionDesc = if (TextUtils.equals("vip_rule_serivew", onResetRequested())) vipCodeExchangeInstructionBean?.service else vipCodeExchangeInstructionBean?.exchange
                if (!TextUtils.isEmpty(instructionDesc)) {
                    // Html.fromHtml turns the markup in the server text into styled text for the
                    // TextView.
                    tv_vip_exchange_instruction_text?.text = Html.fromHtml(instructionDesc)
                    showContentView()
                } else {
                    showErrorView()
                }
            }

            override fun loadFail(task: BeanLoadTask<*, *, VIPCodeExchangeInstructionBean>?) {
                showErrorView()
            }

            // Nothing is needed after the load, because the two callbacks above handle both
            // outcomes.
            override fun postExecut(task: BeanLoadTask<*, *, VIPCodeExchangeInstructionBean>?) {

            }
        }, VIPCodeExchangeInstructionBean::class.java, ResponseParsers.createVipCodeExchangeInstructionParser(), false, 257).let {
            // The built task is passed to the app-wide bean loader to run.
            IfengNewsApp.getBeanLoader().startLoading(it)
        }
    }

    private fun showContentView() {
        // The load callbacks can arrive after the screen starts finishing, and in that case both
        // helpers leave the wrapper untouched.
        if (isFinishing) {
            return
        }
        wrapper_vip_exchange_instruction?.onRecycle()
    }

    private fun showErrorView() {
        if (isFinishing) {
            return
        }
        wrapper_vip_exchange_instruction?.showState()
    }


    /**
     * Swipe-to-dismiss is turned on for this screen, and canReportPage below allows page
     * reporting.
     */
    override fun isSwipeDismissEnabled(): Boolean {
        return true
    }


    override fun canReportPage(): Boolean {
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // Each lifecycle override wraps the super call in instrumentation markers, with the begin
        // marker before it and the end marker after it.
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

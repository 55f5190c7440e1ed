/*
 * Runs the screen where a user types a VIP code and redeems it. In onCreate the layout is built
 * and a text watcher ties the clear icon and the exchange button to whether the input is empty;
 * then a page statistic is reported from the bean taken from the launching intent. Clicking the
 * exchange button hides the keyboard, records an action statistic and posts the code through the
 * app's bean loader. The listener either shows the server message and leaves the page usable, or
 * clears the input, locks it, reloads the user-center ad, shows a success toast and closes the
 * page three seconds later.
 */
package com.tortemex.news2.activity

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.bean.VIPCodeExchangeBean
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.util.StatisticUtil
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.app.BaseFragmentActivity
import unnamed.AppConfig
import unnamed.ResponseParsers
import unnamed.ThemeUtil
import unnamed.LinkRouter
import unnamed.UrlBuilder
import unnamed.SoftKeyUtil
import unnamed.ToastUtil
import unnamed.TopToastHelper
import unnamed.UserCenterAdLoader
import unnamed.BeanLoadTask
import unnamed.BeanLoadListener

/**
 * Description vip code exchange page
 */
@NBSInstrumented
class VIPCodeExchangeActivity : BaseFragmentActivity(), View.OnClickListener {

    /**
     * Used both as this page's own statistic id and as the ref placed on the list and rule pages
     * opened from here.
     */
    private val pageId: String = StatisticUtil.StatisticPageType.changecode.toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        // When the app is in night mode this page is pinned to day mode through its own delegate,
        // so its layout is always drawn with day resources.
        if (ThemeUtil.isNightMode()) {
            if (delegate.localNightMode != AppCompatDelegate.MODE_NIGHT_NO) {
                delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
            }
        }
        setContentView(R.layout.activity_exchange_vip_code)
        val editText = findViewById(R.id.et_input_vip_code) as EditText
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // An empty input hides the clear icon and disables the exchange button, so an
                // empty code can only be sent if the button was enabled some other way.
                if (TextUtils.isEmpty(s.toString())) {
                    (findViewById(R.id.iv_clear_input) as ImageView).visibility = View.GONE
                    (findViewById(R.id.btn_exchange_vip_code) as TextView).isEnabled = false
                } else {
                    (findViewById(R.id.iv_clear_input) as ImageView).visibility = View.VISIBLE
                    (findViewById(R.id.btn_exchange_vip_code) as TextView).isEnabled = true
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        // Returning true for every editor action means the keyboard's action key does nothing
        // here; redeeming happens only through the button.
        editText.setOnEditorActionListener(ConsumeEditorActionListener)

        (findViewById(R.id.btn_exchange_vip_code) as TextView).setOnClickListener(this)
        (findViewById(R.id.iv_back_arrow) as ImageView).setOnClickListener(this)
        (findViewById(R.id.tv_vip_exchange_view_list) as TextView).setOnClickListener(this)
        (findViewById(R.id.iv_clear_input) as ImageView).setOnClickListener(this)
        (findViewById(R.id.ll_vip_exchange_instruction) as LinearLayout).setOnClickListener(this)
        // The enabled state is set first, then the page view is reported.
        setInputsEnabled(true)
        onResetRequested()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Only the input and the two links are toggled; the exchange button is governed by the text
     * watcher, so clearing the text after a success is what disables it.
     */
    private fun setInputsEnabled(enable: Boolean) {
        (findViewById(R.id.et_input_vip_code) as EditText).isEnabled = enable
        (findViewById(R.id.ll_vip_exchange_instruction) as LinearLayout).isClickable = enable
        (findViewById(R.id.tv_vip_exchange_view_list) as TextView).isClickable = enable
    }

    /**
     * Fills pageBean, which initPageStatistic read from the intent, with this page's id and a type
     * of "other", then starts the page statistic with it.
     */
    private fun onResetRequested() {
        pageBean.id = pageId
        pageBean.setType(StatisticUtil.StatisticPageType.other.toString())
        pageBean.ref = pageBean.ref
        PageStatistic.newPageStatistic().addPageStatisticBean(pageBean).start()
    }

    override fun initPageStatistic() {
        super.initPageStatistic()
        // The launching intent must carry this extra; a missing extra makes the cast to the
        // non-null type throw.
        pageBean = intent.getSerializableExtra("action.com.ifeng.new2.page.statistic.bean") as PageStatisticBean
    }

    /**
     * Builds the exchange URL, sends the code as the single "code" parameter, and hands the
     * request to the shared bean loader; the results arrive in the listener below.
     */
    private fun exchangeCode(code: String) {
        val url = UrlBuilder.buildUrl(AppConfig.VIP_CODE_EXCHANGE)
        val params = HashMap<String, String>()
        params.put("code", code)

        val listener = object : BeanLoadListener<VIPCodeExchangeBean> {
            override fun postExecut(task: BeanLoadTask<*, out Any?, VIPCodeExchangeBean>?) {

            }

            // A null result leaves the screen unchanged. A code other than 200 re-enables the
            // inputs and toasts the server's message. For example, a response with code 200 and
            // product_name "Gold" shows a success message naming "Gold", while a null data object
            // puts the text "null" into the message.
            override fun loadComplete(task: BeanLoadTask<*, out Any?, VIPCodeExchangeBean>?) {
                val result = task?.result
                if (result != null) {
                    if (result.code != 200) {
                        setInputsEnabled(true)
                        ToastUtil.with(this@VIPCodeExchangeActivity).show(result.msg)
                    } else {
                        (findViewById(R.id.et_input_vip_code) as EditText).setText("")
                        setInputsEnabled(false)
                        UserCenterAdLoader.getInstance().loadAd()
                        TopToastHelper.showVipCodeSuccess(this@VIPCodeExchangeActivity, String.format("兑换成功，已开通%s", result.data?.product_name))
                        // The delayed finish gives the success toast three seconds on screen
                        // before the page closes.
                        Handler().postDelayed(Runnable {
                            finish()
                        }, 3000)

                    }
                }
            }

            // A failed load only re-enables the inputs and shows no message.
            override fun loadFail(task: BeanLoadTask<*, out Any?, VIPCodeExchangeBean>?) {
                setInputsEnabled(true)
            }
        }

        // The parser from ResponseParsers turns the response into a VIPCodeExchangeBean; the
        // params map is attached through setParams.
        val beanLoadTask = BeanLoadTask<String, Any, VIPCodeExchangeBean>(url, listener, VIPCodeExchangeBean::class.java, ResponseParsers.createVipCodeExchangeParser(), false, 257).setParams(params)
        IfengNewsApp.getBeanLoader().load(beanLoadTask)
    }

    /**
     * The handler is wrapped in the NBS enter and exit calls, so every click, matched or not, is
     * reported to the instrumentation.
     */
    override fun onClick(view: View?) {
        NBSActionInstrumentation.onClickEventEnter(view, this)
        when (view?.id) {
            com.calrebex.news.R.id.btn_exchange_vip_code -> {
                SoftKeyUtil.toggleSoftInput(this, findViewById(R.id.et_input_vip_code) as EditText, false)
                ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.changenow).builder().runStatistics()
                // The input text is sent as typed, with no trimming.
                exchangeCode((findViewById(R.id.et_input_vip_code) as EditText).text.toString())
            }
            com.calrebex.news.R.id.iv_back_arrow -> finish()
            com.calrebex.news.R.id.tv_vip_exchange_view_list -> openExchangeList()
            com.calrebex.news.R.id.iv_clear_input -> (findViewById(R.id.et_input_vip_code) as EditText).setText("")
            com.calrebex.news.R.id.ll_vip_exchange_instruction -> openRuleInstruction()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Opens the list of exchanged codes by routing an Extension of type "vip_code_exchange_list",
     * with this page as its ref.
     */
    private fun openExchangeList() {
        val extension = Extension()
        extension.type = "vip_code_exchange_list"
        extension.pageStatisticBean.ref = pageId
        LinkRouter.openExtension(this, extension)
    }

    /**
     * Opens the rule instruction page the same way with type "vip_rule_instruction".
     */
    private fun openRuleInstruction() {
        val extension = Extension()
        extension.type = "vip_rule_instruction"
        extension.pageStatisticBean.ref = pageId
        LinkRouter.openExtension(this, extension)
    }


    /**
     * Always allows the base activity to report this page.
     */
    override fun canReportPage(): Boolean {
        return true
    }

    // Consumes every editor action from the code input
    private object ConsumeEditorActionListener : TextView.OnEditorActionListener {

        override fun onEditorAction(textView: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
            return true
        }
    }

    /**
     * The key, restart, resume, start and stop overrides below only add NBS instrumentation calls
     * around the superclass behaviour.
     */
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

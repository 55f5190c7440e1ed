/*
 * Lists the runtime permissions the app holds and lets the user change them in the system
 * app-details page. It also controls two recommendation switches, withdrawing privacy consent, and
 * a request to clear personal data. onResetRequested reads the current permission and switch state
 * into the views. It runs at creation and again whenever the settings page returns with
 * permissionRequestCode, since the user may have changed grants there. Switch changes are saved
 * through AppSettings and reported to the server with reportSwitch. The withdraw-consent and
 * clear-data actions update local state first, then notify the server, or tell the user the change
 * takes effect on next launch.
 */
package com.tortemex.news2.activity

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import com.tortemex.news2.R
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.app.BaseFragmentActivity
import unnamed.AppConfig
import unnamed.AppLogger
import unnamed.AppSettings
import unnamed.DialogHelper
import unnamed.HttpClientHolder
import unnamed.LinkRouter
import unnamed.PrivacyDialogUtil
import unnamed.ToastUtil
import unnamed.UrlBuilder
import unnamed.UserAccountPrefs
import unnamed.UserInfoUtil

@NBSInstrumented
class PrivacyActivity : BaseFragmentActivity(), View.OnClickListener {
    /**
     * Tags the settings-page launch so onActivityResult can tell that return apart from other
     * results.
     */
    private val permissionRequestCode = 100
    private val tag = "PrivacyActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        onResetRequested()

        findViewById<RelativeLayout>(R.id.rl_phone).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_storage).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_location).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_camera).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_privacy).setOnClickListener(this)
        // The withdraw-consent row is made visible and clickable only while consent is recorded as
        // given.
        if (PrivacyDialogUtil.isPrivacyAgreed()){
            findViewById<RelativeLayout>(R.id.rl_clearprivacy).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_clearprivacy).setOnClickListener(this)
        }

        findViewById<RelativeLayout>(R.id.rl_audio).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.clear_personal_info).setOnClickListener(this)
        findViewById<CheckBox>(R.id.switch_open_priatve_rcom).setOnClickListener(this)
        findViewById<CheckBox>(R.id.switch_open_priatve_adrcom).setOnClickListener(this)
        NBSAppInstrumentation.activityCreateEndIns()

    }

    /**
     * 获取用户当前权限状态
     */
    private fun onResetRequested() {
        // Storage is checked through READ_EXTERNAL_STORAGE alone. Each result decides the label of
        // its matching row.
        val phoneGranted = hasPermission(Manifest.permission.READ_PHONE_STATE)
        val cacheGranted = hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
        val locationGranted = hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        val cameraGranted = hasPermission(Manifest.permission.CAMERA)
        val audioGranted = hasPermission(Manifest.permission.RECORD_AUDIO)

        setPermissionText(findViewById<TextView>(R.id.txt_phone), phoneGranted)
        setPermissionText(findViewById<TextView>(R.id.txt_storage), cacheGranted)
        setPermissionText(findViewById<TextView>(R.id.txt_location), locationGranted)
        setPermissionText(findViewById<TextView>(R.id.txt_camera), cameraGranted)
        setPermissionText(findViewById<TextView>(R.id.txt_audio), audioGranted)

        // 当前政策
        val privateRecom = findViewById<CheckBox>(R.id.switch_open_priatve_rcom)
        // The checkboxes start from the saved AppSettings values, so they match what onClick last
        // stored.
        privateRecom.setChecked(AppSettings.isPrivateRecom())
        val privateAdRecom = findViewById<CheckBox>(R.id.switch_open_priatve_adrcom)
        privateAdRecom.setChecked(AppSettings.isPrivateAdRecom())
    }

    private fun setPermissionText(textView: TextView, granted: Boolean) {
        // A granted permission shows R.string.privacy_off, and a missing one shows
        // R.string.privacy_open.
        textView.text = if (!granted) resources.getString(R.string.privacy_open) else resources.getString(R.string.privacy_off)
    }

    private fun hasPermission(permission: String): Boolean {
        return helper.isPermissionGranted(permission)
    }

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v?.id) {
            // All five permission rows lead to the same system page. Permissions are not requested
            // in place here.
            com.calrebex.news.R.id.rl_phone,
            com.calrebex.news.R.id.rl_location,
            com.calrebex.news.R.id.rl_storage,
            com.calrebex.news.R.id.rl_camera,
            com.calrebex.news.R.id.rl_audio ->
                openAppSettings()

            com.calrebex.news.R.id.rl_privacy ->
                LinkRouter.openWebUrl(this, AppConfig.PRIVACY_POLICY_URL)

            com.calrebex.news.R.id.rl_clearprivacy ->{
                // Runs only when the user confirms the dialog. It withdraws consent, logs out a
                // signed-in user, and shows a toast saying the change applies from the next
                // launch.
                val clearAll  = DialogInterface.OnClickListener { dialog, id ->
                    PrivacyDialogUtil.revokePrivacy()
                    if(UserAccountPrefs.getInstance().isLoggedIn) {
                        UserInfoUtil.logout(this)
                    }
                    ToastUtil.show(this,"下次打开客户端生效")
                }
                DialogHelper.createConfirmDialogStyled(this, true, null,
                        "确定撤回同意隐私政策授权？",
                        "确定",
                        "取消",
                        clearAll, null)
            }

            com.calrebex.news.R.id.clear_personal_info -> {
                clearPrivacyData()
            }

            com.calrebex.news.R.id.switch_open_priatve_rcom -> {
                // A CheckBox has already toggled itself before its click listener runs, so
                // isChecked is the new value. Setting it again changes nothing, and that value is
                // what gets saved and reported.
                val openPrivateRcom = findViewById<CheckBox>(R.id.switch_open_priatve_rcom).isChecked
                findViewById<CheckBox>(R.id.switch_open_priatve_rcom).setChecked(openPrivateRcom)
                AppSettings.setPrivateRecom(openPrivateRcom)
                reportSwitch(openPrivateRcom,"clear_recom_switch")
            }

            com.calrebex.news.R.id.switch_open_priatve_adrcom -> {
                val openPrivateAdRcom = findViewById<CheckBox>(R.id.switch_open_priatve_adrcom).isChecked
                findViewById<CheckBox>(R.id.switch_open_priatve_adrcom).setChecked(openPrivateAdRcom)
                AppSettings.setPrivateAdRecom(openPrivateAdRcom)
                reportSwitch(openPrivateAdRcom,"clear_ad_switch")
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Appends the key and value directly to switchReportUrl, so the base must already end with a
     * query separator. For example, tag "clear_ad_switch" with open false appends
     * "key=clear_ad_switch&val=0". The request result is not used here.
     */
    private fun reportSwitch(open: Boolean,tag:String) {
        val url = AppConfig.switchReportUrl + "key="+tag + "&" + "val=" +
                if (open) "1" else "0"
        val urlB = UrlBuilder.build(url)
        HttpClientHolder.getInstance().request(urlB, "")
    }

    private fun openAppSettings() {
        val intent = Intent()
        // This is the string value of Settings.ACTION_APPLICATION_DETAILS_SETTINGS. The package
        // URI opens that page for this app itself.
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.parse("package:$packageName")
        startActivityForResult(intent, permissionRequestCode)
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other request codes are passed to super and ignored here.
        if (permissionRequestCode == requestCode) {
            AppLogger.verbose(tag, "$requestCode===$resultCode")
            onResetRequested()
        }
    }

    private fun clearPrivacyData () {
        // The local flag and the confirmation toast are set before the server request is sent, and
        // nothing here waits on its outcome.
        AppConfig.personalInfoCleared = "1"
        ToastUtil.getInstance(this).show(R.drawable.clear_toast, R.string.has_clear)
        val url = UrlBuilder.build(AppConfig.clearPersonalInfoUrl)
        HttpClientHolder.getInstance().request(url, "")
    }
    
    override fun isSwipeDismissEnabled(): Boolean {
        return true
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

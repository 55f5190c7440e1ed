/*
 * Shows a screen that lists cast devices found by a search and sends the video URL from the
 * launching intent to the device the user taps. A DeviceSearchPresenter does the search: the
 * activity registers itself as its listener, onDevicesFound fills the DeviceAdapter, and
 * updateScanState picks between hiding the spinner and showing a "no device" message. Both refresh
 * buttons re-show the spinner and start a new search. When the cast ends, either way, the activity
 * records a statistic tagged with the static id, shows a toast and closes itself.
 */
package com.tortemex.news2.activity

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.tortemex.news2.R
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.util.StatisticUtil
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.app.BaseFragmentActivity

import kotlinx.android.synthetic.main.activity_deep_link_layout.*

import unnamed.AppConfig
import unnamed.ViewClickHelper
import unnamed.DeviceInfoUtils
import unnamed.ToastUtil
import unnamed.ImageLoader
import unnamed.DeviceSearchPresenter
import unnamed.LogUtil

@NBSInstrumented
class LBDeepLinkActivity : BaseFragmentActivity(), DeviceSearchPresenter.DeviceSearchListener {
    /**
     * Built in setupDeviceList, which runs before initPresenter in onCreate, so it already exists
     * when the first device results arrive.
     */
    private var adapter: DeviceAdapter? = null
    /**
     * The initial list is handed to the adapter, which keeps that same object; onDevicesFound
     * later points this field at the presenter's list and copies that list's contents into the
     * adapter.
     */
    private var devices: MutableList<LelinkServiceInfo> = ArrayList()
    /**
     * Filled from the "dp_video_url" extra in initIntentData; it stays empty when the extra is
     * absent.
     */
    private var videoUrl   = ""
    /**
     * Set true when the spinner animation starts and false when it ends; showLoading does nothing
     * while it is true, so repeated refresh taps don't restart the spinner.
     */
    private var loading    = false
    /**
     * Attached to the success and failure statistics; it is empty when the "dp_video_staticid"
     * extra is absent.
     */
    private var staticId   = ""
    private val presenter  = DeviceSearchPresenter()

    interface OnDeviceClickListener {
        fun onDeviceClick(info: LelinkServiceInfo)
    }

    fun getVideoUrl(): String {
        return videoUrl
    }

    fun getPresenter(): DeviceSearchPresenter {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.getName())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deep_link_layout)
        findViewById<View>(R.id.top_refresh).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                restartSearch()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        findViewById<View>(R.id.right_refresh).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                restartSearch()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        // The adapter is created before the presenter starts searching, so the first
        // onDevicesFound call has an adapter to update.
        setupDeviceList()
        initPresenter()
        showLoading()
        // Turning off nested scrolling lets the list scroll together with its parent instead of on
        // its own.
        findViewById<RecyclerView>(R.id.recycler_view)?.isNestedScrollingEnabled = false
        loadGuideImage()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Shows the guide image only when AppConfig gives a non-empty URL. After loading,
     * applyGuideBitmap sizes the image; otherwise the view is hidden and takes up no space.
     */
    private fun loadGuideImage() {
        if (!TextUtils.isEmpty(AppConfig.castGuideImageUrl)) {
            img_guide.visibility = View.VISIBLE
            ImageLoader.loadBitmap(this, AppConfig.castGuideImageUrl, R.drawable.channel_list_new_default_normal, R.drawable.channel_list_new_default_normal, Integer.MIN_VALUE, Integer.MIN_VALUE, object : ImageLoader.BitmapCallback {
                override fun onLoaded(bitmap: Bitmap?) {
                    applyGuideBitmap(bitmap, img_guide)
                }
            })
        } else {
            img_guide.visibility = View.GONE
        }
    }

    // Scales the guide image to the screen width, keeping its aspect ratio
    private fun applyGuideBitmap(bitmap: Bitmap?, imageView: ImageView?) {
        // A null bitmap or zero size leaves the view at its layout size, and the zero check also
        // keeps the division below from dividing by zero. For example, a 750x300 bitmap on a
        // 1080-pixel-wide screen gives rate 0.4 and a height of 432. The cast needs the image
        // view's parent to be a LinearLayout.
        if (bitmap != null && imageView != null) {
            val w = bitmap.getWidth()
            val h = bitmap.getHeight()
            if (w > 0 && h > 0) {
                val rate = h.toFloat() / w.toFloat()
                val realH = (DeviceInfoUtils.getScreenWidth(this) * rate).toInt()
                val lp = imageView.getLayoutParams() as LinearLayout.LayoutParams
                lp.height = realH
                imageView.setLayoutParams(lp)
                imageView.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * The spinner is shown first so the user gets feedback while the presenter searches again.
     */
    private fun restartSearch() {
        showLoading()
        presenter.startSearch()
    }

    /**
     * The shared DeviceSearchPresenter setup runs before this instance is reset and bound.
     */
    private fun initPresenter() {
        DeviceSearchPresenter.init()
        bindPresenter()
    }

    /**
     * The listener is added before startSearch so no result from this search is missed.
     */
    private fun bindPresenter() {
        presenter.reset()
        presenter.addListener(this)
        presenter.startSearch()
    }

    override fun initIntentData() {
        super.initIntentData()
        // A missing or null extra becomes an empty string, so both fields are never null.
        videoUrl = getExtra("dp_video_url") as String? ?: ""
        staticId = getExtra("dp_video_staticid") as String? ?: ""
        LogUtil.d("LBSdkHelper", "url:"+videoUrl)
    }

    /**
     * Shows the searching message with a spinning progress circle. The loading flag is set only
     * once the animation actually starts.
     */
    fun showLoading() {
        if (loading) return
        ll_loading_normal_wrapper.visibility = android.view.View.VISIBLE
        tv_scan_device.text = "正在搜索设备"
        loading_progress.visibility = android.view.View.VISIBLE
        loading_progress.clearAnimation()
        // 进度圈
        val rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_loading)
        rotateAnimation.duration = 800
        // 匀速
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                setLoading(true)
            }

            override fun onAnimationEnd(animation: Animation?) {
                setLoading(false)

            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

        })
        loading_progress.startAnimation(rotateAnimation)

    }

    public fun setLoading(value: Boolean) {
        loading = value
    }

    /**
     * Stops the spinner and keeps the message panel visible with the "no device found, please
     * refresh" text.
     */
    fun showNoDevice() {
        loading_progress?.clearAnimation()
        loading_progress.visibility = android.view.View.GONE
        tv_scan_device.text = "没有搜索到设备，请刷新"
        ll_loading_normal_wrapper.visibility = android.view.View.VISIBLE
    }

    private fun setupDeviceList() {
        // When a row is tapped, the presenter casts the current video URL to that device. The
        // result comes back through onCastSuccess or onCastFailed.
        adapter = DeviceAdapter(this, devices, object : OnDeviceClickListener {
            override fun onDeviceClick(info: LelinkServiceInfo) {
                LogUtil.d("LBSdkHelper", "url:"+getVideoUrl())
                getPresenter().castTo(getVideoUrl(), info)
            }
        })
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recycler_view)?.adapter = adapter
    }

    override fun onPause() {
        super.onPause()
        // The spinner animation is cleared only when the screen is closing. When the screen is
        // just paused, it keeps its state.
        if (isFinishing) {
            loading_progress.clearAnimation()
        }
    }

    /**
     * Called by the presenter when a scan finishes. The check reads the list most recently
     * received in onDevicesFound.
     */
    override fun updateScanState() {
        if (devices.size > 0) {
            hideLoading()
        } else {
            showNoDevice()
        }
    }

    /**
     * A null list is ignored, so the devices already shown stay on screen.
     */
    override fun onDevicesFound(list: MutableList<LelinkServiceInfo>?) {
        if (list != null) {
            devices = list
            adapter?.setData(devices)
        }

    }

    private fun hideLoading() {
        loading_progress.clearAnimation()
        ll_loading_normal_wrapper.visibility = android.view.View.GONE
    }

    /**
     * Keeps the list passed to its constructor and changes that list in place when new data
     * arrives.
     */
    class DeviceAdapter constructor(private val context: Context,
                                    private val list: MutableList<LelinkServiceInfo>,
                                    private val clickListener: OnDeviceClickListener) : RecyclerView.Adapter<DeviceHolder>() {
        override fun onBindViewHolder(holder: DeviceHolder, position: Int) {
            holder.tvText.text = list[position].name
            // The click handler captures the position used at bind time and looks up the device
            // when the row is clicked.
            ViewClickHelper.setOnClick(holder.itemView) {
                clickListener.onDeviceClick(list[position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_deep_link_layout, parent, false)
            return DeviceHolder(view)
        }

        /**
         * Clears the list, copies in the new items and redraws every row.
         */
        fun setData(list: List<LelinkServiceInfo>) {
            this.list.clear()
            this.list.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return list.size;
        }

    }

    /**
     * Logs a "cast succeeded" statistic, shows a success toast and closes the screen.
     */
    override fun onCastSuccess() {
        ActionStatistic.newActionStatistic().addId(staticId).addType(StatisticUtil.StatisticRecordAction.castscreen_true.toString()).start()
        ToastUtil.getInstance(this).show("投屏成功")
        finish()
    }

    /**
     * Does the same as onCastSuccess, but with the "cast failed" statistic and a failure toast.
     */
    override fun onCastFailed() {
        ActionStatistic.newActionStatistic().addId(staticId).addType(StatisticUtil.StatisticRecordAction.castscreen_false.toString()).start()
        ToastUtil.getInstance(this).show("投屏失败")
        finish()
    }

    class DeviceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvText = itemView.findViewById<TextView>(R.id.device_name)
    }

    /**
     * Closes the screen with its own slide animation instead of the default back behavior.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared search setup is torn down only when AppConfig doesn't ask to keep it alive.
        // This instance is always released.
        if (!AppConfig.keepCastSdkAlive) {
            DeviceSearchPresenter.destroy()
        }
        presenter.release()
        loading_progress.clearAnimation()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(
                keyCode, javaClass.getName());
        return super.onKeyDown(keyCode, event);
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.getName())
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.getName())
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.getName())
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.getName())
        super.onStop()
    }
}

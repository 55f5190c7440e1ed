/*
 * Lists casting receivers found by LelinkHelper and, when one is tapped, plays the video URL from
 * the extras on it and opens a control page for that device. Each LelinkListener callback is
 * posted to MessageHandler as a message code, so the list, spinner and toasts change on the
 * handler's thread. onCreate binds the SDK, and the bind-complete message starts a browse with a
 * five-second check. Found-device messages copy the list into DeviceAdapter, while the completion,
 * timeout and five-second messages either hide the spinner or show the no-devices text. onDestroy
 * drops pending messages, stops browsing and detaches from the SDK.
 */
package com.tortemex.news2.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Message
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
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.tortemex.news2.R
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.app.BaseFragmentActivity

import unnamed.AppConfig
import unnamed.DeviceInfoUtils
import unnamed.ImageLoader
import unnamed.AppLogger
import unnamed.LelinkHelper
import unnamed.LelinkListener
import unnamed.LinkRouter
import unnamed.ToastUtil

@NBSInstrumented
class LBDeviceActivity : BaseFragmentActivity() {

    /**
     * Starts out holding the same list object as deviceList, so both see the same items until the
     * first MSG_SEARCH_UPDATE.
     */
    var deviceAdapter: DeviceAdapter? = null
        private set
    /**
     * True between the spinner animation's start and end callbacks; showLoading does nothing while
     * it is set.
     */
    var loading: Boolean = false
    var deviceList: MutableList<LelinkServiceInfo> = ArrayList<LelinkServiceInfo>()
    private var videoInfo: VideoInfo? = null
    var videoUrl: String = ""
        private set
    var videoStaticId: String? = ""
        private set
    /**
     * Created while the activity is built, so it uses that thread's looper, and listener callbacks
     * from the SDK are replayed there.
     */
    val handler = MessageHandler()

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deep_link_layout)
        // The listener must be set before bindSdk so the bind result reaches onStateChanged and
        // the first search starts from MSG_BIND_SDK_COMPLETE.
        registerDeviceListener()
        initRecyclerView()
        showLoading()
        this.findViewById<RecyclerView>(R.id.recycler_view)?.setNestedScrollingEnabled(false)

        loadGuideImage()

        this.findViewById<RelativeLayout>(R.id.top_refresh).setOnClickListener {
            restartSearch()
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun loadGuideImage() {
        val guideUrl = AppConfig.deepLinkGuideImageUrl
        if (!TextUtils.isEmpty(guideUrl)) {
            val guideImage = this.findViewById<View>(R.id.img_guide) as GalleryListRecyclingImageView
            guideImage.setVisibility(View.VISIBLE)
            // The callback looks the view up again and passes it to setGuideImage, which leaves
            // the view unchanged for a null or zero-sized bitmap.
            ImageLoader.loadBitmap(this, guideUrl,
                    R.drawable.channel_list_new_default_normal, R.drawable.channel_list_new_default_normal,
                    Integer.MIN_VALUE, Integer.MIN_VALUE,
                    object : ImageLoader.BitmapCallback {
                        override fun onLoaded(bitmap: Bitmap?) {
                            setGuideImage(bitmap, this@LBDeviceActivity.findViewById<View>(R.id.img_guide) as GalleryListRecyclingImageView?)
                        }
                    })
        } else {
            val guideImage = this.findViewById<View>(R.id.img_guide) as GalleryListRecyclingImageView
            guideImage.setVisibility(View.GONE)
        }
    }

    /**
     * Scales the view's height so the image keeps its aspect ratio at full screen width. For
     * example, a 600 wide by 300 high bitmap gives a ratio of 0.5, so on a 1080 pixel wide screen
     * the height becomes 540. The cast needs the view's parent to be a LinearLayout.
     */
    private fun setGuideImage(bitmap: Bitmap?, guide: ImageView?) {
        if (bitmap != null && guide != null && bitmap.width > 0 && bitmap.height > 0) {
            val originHeight = bitmap.height
            val originWidth = bitmap.width
            val ratio = originHeight / originWidth.toFloat()
            val newHeight = (DeviceInfoUtils.getScreenWidth(this) * ratio).toInt()

            val layoutParams = guide.getLayoutParams() as LinearLayout.LayoutParams
            layoutParams.height = newHeight
            guide.setLayoutParams(layoutParams)
            guide.setImageBitmap(bitmap)
        }
    }

    /**
     * Empties the shown list, shows the spinner and starts a new browse. Removing the pending
     * MSG_SEARCH_SOME_DEVICES first means repeated refresh taps leave only one check, five seconds
     * after the last tap.
     */
    private fun restartSearch() {
        deviceAdapter?.devices?.clear()
        deviceAdapter?.notifyDataSetChanged()
        showLoading()

        LelinkHelper.startBrowse()
        handler.removeMessages(MSG_SEARCH_SOME_DEVICES)
        handler.sendEmptyMessageDelayed(MSG_SEARCH_SOME_DEVICES, 5000)
    }

    private fun registerDeviceListener() {
        LelinkHelper.callback = deviceListener
        LelinkHelper.bindSdk()
    }

    override fun initPageStatistic() {
        super.initPageStatistic()
        // These casts to non-null types throw if the video info or URL extra is missing or has
        // another type. The static id may be null.
        videoInfo = this.getExtra("dp_video_info") as VideoInfo
        videoUrl = this.getExtra("dp_video_url") as String
        videoStaticId = this.getExtra("dp_video_staticid") as String?
    }

    fun showLoading() {
        if (!loading) {
            val view = this.findViewById<View>(R.id.ll_loading_normal_wrapper) as LinearLayout
            view.setVisibility(View.VISIBLE)
            val showView = this.findViewById<View>(R.id.tv_scan_device) as TextView
            showView.setText("正在搜索设备")
            this.findViewById<View>(R.id.loading_progress).setVisibility(View.VISIBLE)
            // Stops any earlier animation on the view before the new one starts.
            this.findViewById<ImageView>(R.id.loading_progress).clearAnimation()
            val operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_loading)
            operatingAnim.setDuration(800)
            operatingAnim.setInterpolator(LinearInterpolator())
            operatingAnim.setAnimationListener(object : Animation.AnimationListener {

                override fun onAnimationStart(animation: Animation) {
                    loading = true
                }

                override fun onAnimationEnd(animation: Animation) {
                    loading = false
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
            this.findViewById<ImageView>(R.id.loading_progress).startAnimation(operatingAnim)

        }
    }

    /**
     * Shows the tips wrapper with the refresh prompt and hides the spinner, so the user is sent to
     * the top_refresh button, which calls restartSearch.
     */
    fun showNoDevices() {
        this.findViewById<ImageView>(R.id.loading_progress)?.clearAnimation()
        this.findViewById<View>(R.id.loading_progress).setVisibility(View.GONE)
        val showView = this.findViewById<View>(R.id.tv_scan_device) as TextView
        showView.setText("没有搜索到设备，请刷新")
        val tipsLayout = this.findViewById<View>(R.id.ll_loading_normal_wrapper) as LinearLayout
        tipsLayout.setVisibility(View.VISIBLE)
    }

    fun initRecyclerView() {
        deviceAdapter = DeviceAdapter(this, deviceList, object : OnDeviceClickListener {

            // Sends the video to the chosen device and opens the control page right away, without
            // waiting for a connect message.
            override fun onDeviceSelected(mTargetDeviceListBean: LelinkServiceInfo) {
                AppLogger.debug("LBDeviceActivity", "url:" + videoUrl)
                LelinkHelper.playMedia(videoUrl, mTargetDeviceListBean)
                openDeepLink(mTargetDeviceListBean)
            }
        })
        val layoutManager = LinearLayoutManager(this)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        this.findViewById<RecyclerView>(R.id.recycler_view)?.setLayoutManager(layoutManager)
        this.findViewById<RecyclerView>(R.id.recycler_view)?.setAdapter(deviceAdapter)
    }

    override fun onPause() {
        super.onPause()
        // Clears the animation only when the activity is closing, so a paused but live page keeps
        // its spinner state.
        if (this.isFinishing == true) {
            this.findViewById<ImageView>(R.id.loading_progress).clearAnimation()
        }

    }

    @SuppressLint("HandlerLeak")
    inner class MessageHandler : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_BIND_SDK_COMPLETE -> {
                    AppLogger.debug("LBDeviceActivity", "init success " + (msg.obj == true))

                    restartSearch()
                }
                // Counts what the adapter currently shows.
                MSG_SEARCH_COMPLETE, MSG_SEARCH_SOME_DEVICES -> if ((deviceAdapter?.itemCount ?: 0) > 0) {
                    hideLoadingView()
                } else {
                    showNoDevices()
                }

                MSG_SEARCH_UPDATE -> {
                    // From here deviceList is the list last sent by the browser, not the adapter's
                    // own list. The adapter copies it, and the checks in this handler count the adapter.
                    deviceList = msg.obj as MutableList<LelinkServiceInfo>
                    deviceAdapter?.replaceDevices(deviceList)
                }

                MSG_CONNECT_SUCCESS -> {
                    // The device object is read but not used; only the statistic and the toast
                    // follow.
                    val lelinkServiceInfo = msg.obj as LelinkServiceInfo?
                    ActionStatistic.newActionStatistic().addId(videoStaticId)
                            .addType(StatisticUtil.StatisticRecordAction.castscreen_true.toString()).start()
                    ToastUtil.getInstance(this@LBDeviceActivity).showMessage("投屏成功")
                }
                MSG_CONNECT_FAILED -> {
                    ActionStatistic.newActionStatistic().addId(videoStaticId)
                            .addType(StatisticUtil.StatisticRecordAction.castscreen_false.toString()).start()
                    // Any stop callback from the SDK ends up here, so the page records a failed
                    // cast and closes.
                    ToastUtil.getInstance(this@LBDeviceActivity).showMessage("投屏失败")
                    finish()
                }
                MSG_SEARCH_TIMEOUT -> if ((deviceAdapter?.itemCount ?: 0) > 0) {
                    hideLoadingView()
                } else {
                    showNoDevices()
                }

            }
        }
    }

    /**
     * Runs on whatever thread the SDK calls it from, and only builds messages for the handler.
     * Each remove-then-send pair keeps at most one copy of that code in the queue.
     */
    private val deviceListener = object : LelinkListener {

        override fun onStateChanged(state: Boolean) {
            val change = handler.obtainMessage()
            change.what = MSG_BIND_SDK_COMPLETE
            change.obj = state
            handler.sendMessage(change)
        }

        override fun onStart() {
            handler.removeMessages(MSG_SEARCH_COMPLETE)
            handler.sendEmptyMessage(MSG_SEARCH_COMPLETE)
        }

        // A null list is dropped, so the shown devices stay as they were.
        override fun onServicesFound(services: List<LelinkServiceInfo>?) {
            if (services != null) {
                val msg = handler.obtainMessage()
                msg.what = MSG_SEARCH_UPDATE
                msg.obj = services
                handler.sendMessage(msg)
            }
        }

        // An added service is reported as a successful connection. A null one sends nothing.
        override fun onServiceAdded(mLelinkSimpleInfo: LelinkServiceInfo?) {
            if (mLelinkSimpleInfo !== null) {
                val msg = handler.obtainMessage()
                msg.obj = mLelinkSimpleInfo
                msg.what = MSG_CONNECT_SUCCESS
                handler.sendMessage(msg)
            }
        }

        override fun onStop() {
            handler.removeMessages(MSG_CONNECT_FAILED)
            handler.sendEmptyMessage(MSG_CONNECT_FAILED)
        }

        override fun onError() {
            handler.removeMessages(MSG_SEARCH_TIMEOUT)
            handler.sendEmptyMessage(MSG_SEARCH_TIMEOUT)
        }
    }

    /**
     * Passes the device and the video info to the control page as a bundle, keyed so that page can
     * find them.
     */
    private fun openDeepLink(item: LelinkServiceInfo) {
        val extension = Extension()
        extension.type = "tv_deep_link_control"

        val bundle = Bundle()
        bundle.putParcelable("dp_device_info", item)
        bundle.putSerializable("dp_video_info", videoInfo)
        LinkRouter.openExtensionInChannelWithBundle(this, extension, 1, null, bundle)
    }

    /**
     * Leaves the list visible and removes only the spinner and its wrapper.
     */
    private fun hideLoadingView() {
        this.findViewById<ImageView>(R.id.loading_progress).clearAnimation()
        val loadingView = this.findViewById<View>(R.id.ll_loading_normal_wrapper) as LinearLayout
        loadingView.setVisibility(View.GONE)
    }

    interface OnDeviceClickListener {
        fun onDeviceSelected(item: LelinkServiceInfo)
    }

    /**
     * Closes this page with a slide-to-the-right transition instead of the default.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
    }

    override fun onDestroy() {
        super.onDestroy()
        this.findViewById<ImageView>(R.id.loading_progress).clearAnimation()
        (this.findViewById<GalleryListRecyclingImageView>(R.id.img_guide))?.setBackground(null)
        // Removes the delayed five-second check and any queued callbacks, so none of them touches
        // views after the page is destroyed. Clearing the callback stops the SDK from posting to
        // this handler again.
        handler.removeCallbacksAndMessages(null)
        LelinkHelper.stopBrowse()
        LelinkHelper.callback = null
        LelinkHelper.unbindSdk()
    }

    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent?): Boolean {
        // Records the key press for the instrumentation, then keeps normal key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, keyEvent)
    }

    override fun onRestart() {
        // Each lifecycle override is wrapped in NBS begin and end calls around the super call.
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

    /**
     * Owns the list it was given and changes it only through replaceDevices, so itemCount always
     * matches what is drawn.
     */
    inner class DeviceAdapter(private val context: Context, val devices: MutableList<LelinkServiceInfo>, val listener: OnDeviceClickListener) : RecyclerView.Adapter<DeviceHolder>() {

        /**
         * The click lambda captures the position from bind time and reads the device at that index
         * when it is clicked. This stays valid because every change to the list calls
         * notifyDataSetChanged, which binds the rows again.
         */
        override fun onBindViewHolder(holder: DeviceHolder, position: Int) {
            holder.getNameView().setText(devices[position].getName())
            holder.getRootLayout().setOnClickListener({
                AppLogger.debug("LBDeviceActivity", "url:" + devices[position].getName())
                listener.onDeviceSelected(devices[position])
            })
        }

        /**
         * Copies the items into the adapter's own list instead of keeping the caller's list, so
         * the browser's list can be replaced without changing the adapter.
         */
        fun replaceDevices(data: List<LelinkServiceInfo>) {
            devices.clear()
            devices.addAll(data)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return devices.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceHolder {
            return DeviceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deep_link_layout, parent, false))
        }
    }

    /**
     * Looks up the name and root views once per holder so binding does not search the view tree
     * again.
     */
    inner class DeviceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView
        private val rootLayout: LinearLayout

        init {
            nameView = itemView.findViewById<View>(R.id.device_name) as TextView
            rootLayout = itemView.findViewById<View>(R.id.lb_device_layout_root) as LinearLayout
        }

        fun getNameView(): TextView {
            return nameView
        }

        fun getRootLayout(): LinearLayout {
            return rootLayout
        }
    }

    // Message codes exchanged between the casting callbacks and the UI handler
    companion object {
        /**
         * The handler dispatches only on these codes, so they just need to differ from one
         * another.
         */
        private val MSG_BIND_SDK_COMPLETE = 110
        private val MSG_SEARCH_COMPLETE = 111
        private val MSG_SEARCH_SOME_DEVICES = 113
        private val MSG_SEARCH_UPDATE = 112
        private val MSG_CONNECT_SUCCESS = 114
        private val MSG_CONNECT_FAILED = 115
        private val MSG_SEARCH_TIMEOUT = 116
    }
}

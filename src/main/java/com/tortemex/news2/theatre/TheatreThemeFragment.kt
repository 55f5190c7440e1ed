/*
 * Shows a bottom-anchored dialog listing the messages of a theatre room's topic. onCreate reads
 * the room, user, topic and video flag from the arguments. onViewCreated then wires the views and
 * starts a signed network load that refills the themeItems list the adapter displays. onResume
 * sizes the dialog window, and views are looked up through a cache that onDestroyView empties. The
 * send button dismisses the dialog and hands control to the host through ThemeListener.
 */
package com.tortemex.news2.theatre

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.comment.CommentListView
import com.tortemex.news2.theatre.adapter.ThemeItemAdapter
import com.tortemex.news2.theatre.bean.ThemeMsgBean
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine

import unnamed.DeviceInfoUtils
import unnamed.ApiConfig
import unnamed.UrlProvider
import unnamed.CollectionUtils
import unnamed.SignUtil
import unnamed.BeanLoadTask
import unnamed.LoadCallback

class TheatreThemeFragment : DialogFragment(), View.OnClickListener {
    private var userId: String? = null
    private var topic: String? = null
    private var roomId: String? = null
    private var adapter: ThemeItemAdapter? = null
    private var listener: ThemeListener? = null
    /**
     * Maps view ids to views found under this.view; it is created on first lookup and cleared in
     * onDestroyView so a recreated layout is not served views from the old one.
     */
    private var viewCache: MutableMap<Int, View>? = null
    /**
     * Set from the "hasvideo" argument; onResume uses it to pick how much space to leave above the
     * dialog.
     */
    private var hasVideo: Boolean? = false

    /**
     * This same list instance is handed to ThemeItemAdapter, so loadComplete refreshes it in place
     * (clear, addAll, notify) instead of assigning a new list.
     */
    private val themeItems = ArrayList<ThemeMsgBean.ThemeMsgItemBean>()

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v?.id) {
            R.id.close_theme_page -> {
                // The state-loss variant lets the close button work even after the host has saved
                // its instance state.
                dismissAllowingStateLoss()
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this::class.java.name)
        super.onCreate(savedInstanceState)
        val args = arguments
        userId = args?.getString("user_id")
        topic = args?.getString("topic")
        roomId = args?.getString("room_id")
        // getBoolean gives false when the bundle lacks the key.
        hasVideo = args?.getBoolean("hasvideo")
        NBSFragmentSession.fragmentOnCreateEnd(this::class.java.name)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name,"com.tortemex.news2.theatre.TheatreThemeFragment", container);
        return (LayoutInflater.from(activity).inflate(R.layout.fyt_theme_layout, container, true)).also{ NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name,"com.tortemex.news2.theatre.TheatreThemeFragment"); };
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews must run first so the adapter exists by the time loadComplete calls
        // notifyDataSetChanged; otherwise the safe call would skip the refresh.
        initViews()
        loadThemeList()
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Builds a plain Dialog on the host activity with shareDialogTheme, so this requires the
        // fragment to be attached.
        return activity?.let {
            Dialog(it, R.style.shareDialogTheme)
        }!!
    }

    fun setListener(listener: ThemeListener?) {
        this.listener = listener
    }

    private fun loadThemeList() {
        if (!TextUtils.isEmpty("$roomId")) {
            // The room id is formatted into THEATRE_THEME_LIST and the whole URL is passed through
            // SignUtil.sign before loading.
            val url = SignUtil.sign(String.format(ApiConfig.THEATRE_THEME_LIST, roomId))
            val mThemeLoadTask = BeanLoadTask<Any, Any, ThemeMsgBean>(url, object :
                LoadCallback<ThemeMsgBean> {
                override fun postExecut(task: BeanLoadTask<*, *, ThemeMsgBean>?) {
                    if (task != null && task.getResult() == null) {

                    }
                }
                override fun loadComplete(task: BeanLoadTask<*, *, ThemeMsgBean>?) {
                    val data = task?.getResult()
                    // Only a result with a non-empty data list replaces the items; an empty or
                    // missing list leaves whatever is already shown.
                    if (data is ThemeMsgBean && CollectionUtils.isNotEmpty(data.data)) {
                        themeItems.clear()
                        data.data?.let {
                            themeItems.addAll(it)
                        }
                        adapter?.notifyDataSetChanged()
                    }
                }

                override fun loadFail(task: BeanLoadTask<*, *, ThemeMsgBean>?) {
                }
            }, ThemeMsgBean::class.java, UrlProvider.themeParser(), false, 259, false)
            // The task runs through the app-wide bean loader, which delivers the result to the
            // callbacks above.
            IfengNewsApp.getBeanLoader().startLoading(mThemeLoadTask)
        }
    }

    private fun initViews() {
        val themeTitle = findCachedView(R.id.theme_title) as TextView
        themeTitle.setText(topic)
        (findCachedView(R.id.close_theme_page) as ImageView).setOnClickListener(this)
        
        val manager = LinearLayoutManager(activity)
        // Lets the list return its child views to the shared recycled pool when it is detached
        // from the window.
        manager.recycleChildrenOnDetach = true
        (findCachedView(R.id.detail_list) as CommentListView).setLayoutManager(manager)
        
        (findCachedView(R.id.detail_list) as CommentListView).setItemAnimator(null)
        (findCachedView(R.id.detail_list) as CommentListView).setFadingEdgeLength(0)
        (findCachedView(R.id.detail_list) as CommentListView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
        adapter = ThemeItemAdapter("$userId", activity, themeItems)
        (findCachedView(R.id.detail_list) as CommentListView).adapter = adapter

        (findCachedView(R.id.send_theme_comment) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // The dialog is dismissed before the listener is asked to open the topic comment;
                // with no listener set, the click only closes the dialog.
                this@TheatreThemeFragment.dismissAllowingStateLoss()
                listener?.openTopicComment()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name,"com.tortemex.news2.theatre.TheatreThemeFragment");
        super.onResume()
        val window: Window? = dialog?.window
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.apply {
            windowAnimations = R.style.CommentDialogAnimation
            gravity = Gravity.BOTTOM
            width = DeviceInfoUtils.getScreenWidth(context)
        }
        // Leave a larger gap at the top when the video player is shown
        if (hasVideo!!) {
            // With a video the window height is screen height minus 245 dp minus the status bar;
            // for example, 2000 px, 735 px converted and a 75 px bar give 1190 px.
            params?.height = DeviceInfoUtils.getScreenHeight(context) -
                    DeviceInfoUtils.dpToPx(context, 245.0f) -
                    DeviceInfoUtils.getStatusBarHeight(context as Activity?)
        } else {
            // Without a video only 70 dp is subtracted; with the same numbers, 210 px converted
            // gives 1715 px.
            params?.height = DeviceInfoUtils.getScreenHeight(context) -
                    DeviceInfoUtils.dpToPx(context, 70.0f) -
                    DeviceInfoUtils.getStatusBarHeight(context as Activity?)
        }
        // Writing the attributes back to the window is what applies the animation, gravity, width
        // and height set above.
        window?.attributes = params
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name,"com.tortemex.news2.theatre.TheatreThemeFragment");
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // An instance that is already added is dismissed before being shown again; any
            // exception from show is printed and swallowed, so the dialog simply stays hidden.
            if (isAdded) {
                dismissAllowingStateLoss()
            }
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns a cached view if present, otherwise searches this.view and caches only non-null
     * finds; it returns null before the view exists or for ids not in the layout, and the casts in
     * initViews would then throw.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = mutableMapOf()
        }
        return viewCache?.get(viewId) ?: this.view?.findViewById<View?>(viewId).also {
            it?.apply { viewCache?.put(viewId, this) }
        }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible);
        super.onPause()
    }

    /**
     * Like the other lifecycle overrides, this reports to NBSFragmentSession around the super call
     * without changing what the dialog does.
     */
    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name,"com.tortemex.news2.theatre.TheatreThemeFragment");
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name,"com.tortemex.news2.theatre.TheatreThemeFragment");
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name);
        super.setUserVisibleHint(isVisibleToUser)
    }

    interface OnSendListener {
        fun onSendComplete()
    }

    /** A room screen's topic actions: write on the room's topic, send an atmosphere line. */
    interface ThemeListener {
        /**
         * Called by the send button after the dialog has been dismissed.
         */
        fun openTopicComment()

        fun sendAtmosphereText()
    }
}

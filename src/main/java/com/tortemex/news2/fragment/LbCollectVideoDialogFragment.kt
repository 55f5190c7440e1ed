/*
 * Shows a list of channel items as a bottom dialog and reports the tapped item to a host callback.
 * newInstance packs the video info and positions into the arguments, and onCreate reads them back.
 * The host must call setChannelItems and setCallback before the view is built, because
 * onCreateView reads both only once to build the adapter. onResume sizes and places the window
 * each time the dialog resumes. Calling show again while the dialog is already added dismisses it
 * first. A configuration change closes the dialog.
 */
package com.tortemex.news2.fragment

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.R
import com.tortemex.news2.adapter.LBCollectVideoListAdapter
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import unnamed.DeviceInfoUtils
import unnamed.EmptyUtils

@NBSInstrumented
class LbCollectVideoDialogFragment : DialogFragment(), View.OnClickListener {

    companion object

    /**
     * Builds a new fragment whose arguments hold the video info, the position and the parent
     * position, under the same keys that onCreate reads back.
     */
    fun newInstance(
        videoInfo: VideoInfo?,
        position: Int, parentPosition: Int
    ): LbCollectVideoDialogFragment {
        val fragment = LbCollectVideoDialogFragment()
        val bundle = Bundle()
        bundle.putSerializable("video_anthology_list", videoInfo)
        bundle.putInt("video_anthology_list_position", position)
        bundle.putInt("video_anthology_list_parent_position", parentPosition)
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Row passed to the adapter and scrolled to on open; it stays 0 when the arguments carry no
     * position.
     */
    private var position = 0
    private var parentPosition = 0
    private var videoInfo: VideoInfo?=null
    private var adapter: LBCollectVideoListAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var callback: LbCollectVideoCallback? = null
    /**
     * Starts empty, so onCreateView skips adapter setup unless setChannelItems was called first.
     */
    private var channelItems: List<ChannelItemBean> = ArrayList()

    /**
     * Only onCreateView reads this list, so calling it after the view exists does not rebuild the
     * adapter.
     */
    fun setChannelItems(data: List<ChannelItemBean>) {
        channelItems = data
    }
    /**
     * Implemented by the host; the adapter receives it as its listener and passes back the chosen
     * item and its position.
     */
    interface  LbCollectVideoCallback{
        fun onItemSelected(item: ChannelItemBean?, position: Int)
    }

    /**
     * Must come before onCreateView, which copies the callback into the adapter it creates.
     */
    fun setCallback(callback: LbCollectVideoCallback) {
        this.callback = callback
    }

    /**
     * The `!!` throws a NullPointerException if the fragment has no activity when the dialog is
     * created.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let {
            Dialog(it, R.style.shareDialogTheme)
        }!!
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        // With no arguments, the fields keep their defaults. A missing position reads as 0, and a
        // missing video info reads as null through the nullable cast.
        arguments?.let {
            position = it.getInt("video_anthology_list_position")
            parentPosition = it.getInt("video_anthology_list_parent_position", 0)
            videoInfo = it.getSerializable("video_anthology_list") as VideoInfo?
        }
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.tortemex.news2.fragment.LbCollectVideoDialogFragment", container)
        val view = inflater.inflate(R.layout.dialog_lb_collect_video_layout, container)
        //点击关闭
        val img = view.findViewById<ImageView>(R.id.img_anthology_close)
        img.setOnClickListener(this)
        recyclerView = view.findViewById<RecyclerView>(R.id.rv_video_anthology)
        // With no items, the recycler is left without an adapter or layout manager, and the dialog
        // shows only its close button.
        if (EmptyUtils.isNotEmpty(channelItems)){
            adapter = LBCollectVideoListAdapter(view.context, position, channelItems)
            adapter?.listener = callback
            // Removes the item animator so rows do not animate when the adapter changes.
            recyclerView?.setItemAnimator(null)
            recyclerView?.layoutManager = LinearLayoutManager(view.context)
            recyclerView?.adapter = adapter
            // Opens the list at the given row, so position 5 brings the sixth item into view.
            recyclerView?.scrollToPosition(position)
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.tortemex.news2.fragment.LbCollectVideoDialogFragment")
        return view
    }

    /**
     * Window attributes are applied on every resume. They use the dialog animation style, bottom
     * gravity, the full screen width and a height of 561 dp converted to pixels.
     */
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.tortemex.news2.fragment.LbCollectVideoDialogFragment")
        super.onResume()
        val window = dialog?.window
        val params = window?.attributes
        params?.windowAnimations = R.style.CommentDialogAnimation
        params?.gravity = Gravity.BOTTOM
        params?.width = DeviceInfoUtils.getScreenWidth(context)
        params?.height = DeviceInfoUtils.dpToPx(context, 561f)
        window?.setAttributes(params)
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.tortemex.news2.fragment.LbCollectVideoDialogFragment")
    }

    /**
     * Dismissing an instance that is already added before showing it again keeps it from being
     * shown twice. Any exception thrown while showing is printed and swallowed, so a failed show
     * leaves the dialog hidden.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            if (isAdded) {
                dismissAllowingStateLoss()
            }
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The dialog closes on rotation or any other configuration change instead of laying itself out
     * again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismissAllowingStateLoss()
    }

    /**
     * Only the close image is handled. A null view, or any other id, does nothing apart from the
     * tracing enter and exit calls.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        v?.let {
            when (v.id) {
                R.id.img_anthology_close -> {
                    //点击关闭窗口
                    dismiss()
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.tortemex.news2.fragment.LbCollectVideoDialogFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.tortemex.news2.fragment.LbCollectVideoDialogFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }



}

/*
 * Shows a video's collections as a row of title tabs above a list of that collection's episodes,
 * and highlights the episode now playing. newInstance packs the arguments and onCreate reads them
 * back. When videoInfo is present, onCreateView indexes its collections by id, builds the tabs and
 * fills the adapter with the list for currentCrowdId. selectPosition moves the highlight only
 * while the shown list belongs to the playing collection (isCurrentAnthology); otherwise it only
 * records the position. Tab clicks swap the adapter's items and reset that flag, and onResume
 * places the window below a top band that is listHeight pixels tall.
 */
package com.tortemex.news2.video_module.fragment

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.R
import com.tortemex.news2.adapter.VideoAnthologyListAdapter
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import unnamed.AnthologyListener
import unnamed.AppLogger
import unnamed.DeviceInfoUtils
import unnamed.EmptyUtils

@NBSInstrumented
class VideoAnthologyDialogFragment : DialogFragment(), View.OnClickListener {
    private var recyclerView: RecyclerView? = null
    private var adapter: VideoAnthologyListAdapter? = null
    private var channel: Channel? = null
    private var listener: AnthologyListener? = null
    private var listHeight = 0
    private var anthologyLayout: RelativeLayout? = null
    private var anthologyContainer: LinearLayout? = null
    private var videoInfo: VideoInfo? = null
    /**
     * Maps each collection id to its title, and its insertion order sets the order of the tabs.
     */
    private val anthologyTitles: LinkedHashMap<String, String> = linkedMapOf()
    /**
     * Holds each collection id's episode list; it is filled in the same loop as anthologyTitles,
     * so both maps hold the same keys.
     */
    private val anthologyLists: HashMap<String, ArrayList<ChannelItemBean>> = hashMapOf()
    private var currentCrowdId: String? = null //当前播放合集
    private var isCurrentAnthology = true //切换合集用于防止滚动位置错乱
    private var currentPosition = 0 //视频正在播放position
    /**
     * Assigned only inside onCreateView's videoInfo branch, which is why selectPosition checks
     * isInitialized first.
     */
    private lateinit var linearLayoutManager: LinearLayoutManager

    companion object {
        val TAG = "VideoAnthologyDialogFragment"
    }

    /**
     * Builds and returns a new fragment without touching this one, so the caller needs an existing
     * instance; its bundle keys must match the ones read in onCreate.
     */
    fun newInstance(
        channel: Channel?,
        videoInfo: VideoInfo?,
        currentPosition: Int,
        listHeight: Int,
        currentCrowId: String
    ): VideoAnthologyDialogFragment {
        val bundle = Bundle()
        bundle.putParcelable(
            "extra.com.ifeng.news2.channel",
            channel
        )
        val fragment = VideoAnthologyDialogFragment()
        bundle.putSerializable("video_anthology_video", videoInfo)
        bundle.putInt("video_anthology_list_position", currentPosition)
        bundle.putInt("video_anthology_list_height", listHeight)
        bundle.putString("video_collection_crowd_id", currentCrowId)
        fragment.arguments = bundle
        return fragment
    }

    fun getCurrentPosition(): Int {
        return currentPosition
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(context!!, R.style.shareDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, position, height and crowd id stay at their defaults of 0, 0 and
        // null.
        arguments?.let {
            // The channel argument may be missing or null, as newInstance allows.
            channel = it.get("extra.com.ifeng.news2.channel") as Channel?
            currentPosition = it.getInt("video_anthology_list_position")
            listHeight = it.getInt("video_anthology_list_height")
            currentCrowdId = it.getString("video_collection_crowd_id")
            // When this is absent, videoInfo stays null and onCreateView wires up only the close
            // button.
            if (it.getSerializable("video_anthology_video") != null) {
                videoInfo = it.getSerializable("video_anthology_video") as VideoInfo
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.dialog_video_anthology, container)
        view.findViewById<ImageView>(R.id.img_anthology_close).setOnClickListener(this)
        anthologyLayout = view.findViewById(R.id.layout_anthology)
        anthologyContainer = view.findViewById(R.id.anthology_container)
        videoInfo?.let {
            buildAnthologyMaps()
            buildAnthologyTabs()
            recyclerView = view.findViewById(R.id.rv_video_anthology)
            adapter = VideoAnthologyListAdapter(
                view.context,
                channel
            )
            adapter?.listener = listener
            // Example: with currentCrowdId "B" and a non-empty list under "B", that list is used;
            // otherwise the code takes the gylist of the raw first collection, which may be an
            // entry buildAnthologyMaps skipped.
            val videoList = if (!TextUtils.isEmpty(currentCrowdId) && EmptyUtils.isNotEmpty(
                    anthologyLists[currentCrowdId]
                )
            ) anthologyLists[currentCrowdId] else {
                it.videoAnthologies!![0].gylist
            }
            adapter?.items = videoList!!
            // True only when the shown collection is the one the video itself belongs to.
            isCurrentAnthology = videoInfo?.crowdId == currentCrowdId
            // Int.MAX_VALUE matches no row, so nothing is highlighted.
            val selected = if (isCurrentAnthology) currentPosition else Int.MAX_VALUE
            //设置高亮部分无需刷新
            adapter?.setSelectedPosition(selected)
            // With no item animator, the notifyItemChanged calls in selectPosition redraw rows
            // without a change animation.
            recyclerView?.itemAnimator = null
            linearLayoutManager = LinearLayoutManager(view.context)
            recyclerView?.layoutManager = linearLayoutManager
            recyclerView?.adapter = adapter
            if (isCurrentAnthology) {
                recyclerView?.scrollToPosition(currentPosition)
            }
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        val params = window?.attributes
        params?.windowAnimations = R.style.CommentDialogAnimation
        params?.gravity = Gravity.TOP
        params?.width = DeviceInfoUtils.getScreenWidth(context)
        // Example: with a screen height of 2000 and a listHeight of 600, the dialog is 1400 tall
        // at y = 600 from the top because of Gravity.TOP, so the top 600 pixels stay uncovered.
        params?.height = DeviceInfoUtils.getScreenHeight(context) - listHeight
        params?.y = listHeight
        window?.attributes = params
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Dismisses an already added instance first so it is not added twice; any exception
            // from showing is printed and swallowed.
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
        // Drops the listener reference once the fragment is destroyed; the adapter keeps the
        // reference it was given.
        listener = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Closes the dialog on any configuration change delivered here, instead of recomputing the
        // onResume sizes.
        dismissAllowingStateLoss()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.img_anthology_close) {
            dismiss()
        }
    }

    fun setListener(listener: AnthologyListener?) {
        this.listener = listener
    }

    /**
     * A position of -1 is ignored. Example: currentPosition 3 and position 5 in the playing
     * collection set the highlight to 5, redraw rows 5 and 3, and scroll row 5 to the top. Row 3
     * must be notified before currentPosition is overwritten so its highlight clears.
     */
    fun selectPosition(position: Int) {
        if (position == -1) {
            return
        }
        AppLogger.verbose(TAG, "${currentPosition}===${position}")
        // While another collection is shown, the position is stored but not highlighted.
        if (isCurrentAnthology) {
            //合集与正在播放是同一个合集
            adapter?.setSelectedPosition(position)
            adapter?.notifyItemChanged(position)
            adapter?.notifyItemChanged(currentPosition)
            currentPosition = position
            if (::linearLayoutManager.isInitialized) {
                linearLayoutManager.scrollToPositionWithOffset(position, 0)
            }
        } else {
            currentPosition = position
        }
    }

    /**
     * Bound to one collection entry. On a click it greys every tab whose tag differs and
     * highlights the clicked view.
     */
    @NBSInstrumented
    private inner class AnthologyTabClickListener(private val entry: Map.Entry<String, String>) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            for (i in 0 until anthologyContainer!!.childCount) {
                val tv = anthologyContainer?.getChildAt(i) as TextView
                if (tv.tag != entry.key) {
                    applyTabColor(tv, false)
                    continue
                }
                // Colors the clicked view v rather than tv; they are the same view as long as the
                // tags are unique.
                applyTabColor(v as TextView?, true)
                val list = anthologyLists[entry.key]
                // A key is stored only with a non-empty list, so this passes for any tab built by
                // buildAnthologyMaps.
                if (EmptyUtils.isNotEmpty(list)) {
                    //刷新列表
                    adapter?.items = list!!
                    //只有选中的合集是当前合集时，才需要自动滚动到正在播放的位置
                    if (entry.key == videoInfo?.crowdId) {
                        isCurrentAnthology = true
                        adapter?.isEnabled = true
                        adapter?.notifyDataSetChanged()
                        // Reapplies the stored position, which selectPosition may have advanced
                        // while another tab was shown.
                        selectPosition(getCurrentPosition())
                    } else {
                        isCurrentAnthology = false
                        // Other collections get the adapter's isEnabled flag cleared, and it is
                        // set again when the playing collection is reopened.
                        adapter?.isEnabled = false
                        //防止刷新后还有高亮的
                        adapter?.setSelectedPosition(Int.MAX_VALUE)
                        adapter?.notifyDataSetChanged()
                        //切换合集需要回到顶部
                        recyclerView?.scrollToPosition(0)
                    }
                }
            }
        }

    }

    /**
     * 解析合集
     */
    private fun buildAnthologyMaps() {
        // Does nothing without collections, which leaves both maps as they were.
        if (videoInfo == null || !EmptyUtils.isNotEmpty(videoInfo!!.videoAnthologies)) {
            return
        }
        anthologyTitles.clear()
        anthologyLists.clear()
        videoInfo!!.videoAnthologies.forEach {
            if (!TextUtils.isEmpty(it.id) && EmptyUtils.isNotEmpty(it.gylist) && !TextUtils.isEmpty(
                    it.title
                )
            ) {
                // Entries that lack an id, a title or a non-empty list are skipped. A repeated id
                // overwrites the earlier title and list but keeps the first id's place in the tab
                // order.
                anthologyTitles[it.id!!] = it.title!!
                anthologyLists[it.id!!] = it.gylist!!
            }
        }
    }

    private fun buildAnthologyTabs() {
        // Tabs appear only when at least one usable collection exists and a current crowd id was
        // passed; otherwise the whole tab row is hidden.
        if (!EmptyUtils.isEmpty(anthologyTitles) && !TextUtils.isEmpty(currentCrowdId)) {
            anthologyLayout?.visibility = View.VISIBLE
            anthologyContainer?.removeAllViews()
            anthologyTitles.entries.forEachIndexed { i, entry ->
                val tv = LayoutInflater.from(context)
                    .inflate(R.layout.item_video_anthology_name_view, anthologyContainer, false)
                        as TextView
                tv.text = entry.value
                // The tag holds the collection id, which the click listener compares to find the
                // chosen tab.
                tv.tag = entry.key
                // Example: with titles {A, B} and currentCrowdId B, tab B starts highlighted; with
                // only {B}, the single tab stays grey.
                val isSelected = entry.key == currentCrowdId && anthologyTitles.size > 1
                applyTabColor(tv, isSelected)
                tv.setOnClickListener(AnthologyTabClickListener(entry))
                anthologyContainer?.addView(tv)
            }
        } else {
            anthologyLayout?.visibility = View.GONE
        }
    }

    /**
     * Picks one of two color resources: one for the selected tab and one for all others.
     */
    private fun applyTabColor(tv: TextView?, isSelected: Boolean) {
        tv?.apply {
            setTextColor(
                if (isSelected) {
                    context.resources.getColor(R.color.color_B3965D)
                } else {
                    context.resources.getColor(R.color.color_CFCFD1)
                }
            )
        }
    }
}

/*
 * Shows an audio album's page-range labels in a 4-column grid and reports the label the user picks
 * to a callback. newInstance stores totalNum and currentPage in the arguments, and onCreate reads
 * them back. onViewCreated turns totalNum into one label per block of 20, configures the
 * RecyclerView and sets AudioAlbumChildListAdapter. The adapter highlights the label whose
 * position equals currentPage. On click, it records a statistic and calls onItemClick with the
 * one-based position and the label's start number. setItemClickCallback must be called before any
 * click, because reading the lateinit callback earlier throws.
 */
package com.tortemex.news2.listen_audio.ui

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.R
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.util.StatisticUtil
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.app.BaseFragment
import unnamed.IntParser

/**
 * 音频专辑目录Fragment
 */
@NBSInstrumented
class AudioAlbumChildFragment : BaseFragment() {

    /**
     * Stays 0 when no arguments are set, which yields the single label "1-20".
     */
    private var totalNum = 0
    /**
     * Zero-based index of the label to highlight, compared directly with the adapter position.
     */
    private var currentPage = 0

    private lateinit var itemClickCallback: ItemClickCallback
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so absent values fall back to 0.
        val bundle: Bundle? = arguments
        if (bundle != null) {
            totalNum = bundle.getInt(AudioAlbumChildFragment.TOTALNUM)
            currentPage = bundle.getInt(AudioAlbumChildFragment.CURRENTPAGE)
        }
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.tortemex.news2.listen_audio.ui.AudioAlbumChildFragment", container)
        val view = inflater.inflate(R.layout.audio_album_child_fragment_layout, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.tortemex.news2.listen_audio.ui.AudioAlbumChildFragment")
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list: MutableList<String> = ArrayList()
        // One entry per block of 20 items, labelled "start-end"
        if (totalNum > 20) {
            // For totalNum 45, i takes the values 1, 21 and 41, which gives "1-20", "21-40" and
            // "41-60". The last label can run past totalNum. With totalNum 20 or less, the else
            // branch adds only "1-20".
            for (i in 1..totalNum step 20) {
                System.out.println("index:$i-${i+19}")
                list.add("$i-${i + 19}")
            }
        } else {
            list.add("1-20")
        }
        // The grid has 4 columns and scrolls vertically; spaceCount matches that column count.
        val gridLayoutManager = GridLayoutManager(activity, 4, RecyclerView.VERTICAL, false)
        val spaceCount = 4
        val spacing = resources.getDimensionPixelSize(R.dimen.dimen_15dp)
        val itemDecoration = SpaceItemDecoration(spacing, spaceCount)
        requireView().findViewById<RecyclerView>(R.id.audio_album_child_recyclerview)?.removeItemDecoration(itemDecoration)
        requireView().findViewById<RecyclerView>(R.id.audio_album_child_recyclerview)?.addItemDecoration(itemDecoration)
        requireView().findViewById<RecyclerView>(R.id.audio_album_child_recyclerview).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.audio_album_child_recyclerview).adapter = AudioAlbumChildListAdapter(list)
    }

    /**
     * Binds one label per cell. Each cell's text, highlight and click target come from its
     * position in tagList.
     */
    inner class AudioAlbumChildListAdapter(private val tagList: List<String>) : RecyclerView.Adapter<AudioAlbumChildListAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_audio_album_child_list, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Positions beyond tagList are left unbound.
            if (position < tagList.size) {
                val tagText = tagList[position]
                holder.getTagName().text = tagText
                // The selected label gets the selected background and white text; every other
                // label gets the normal background and grey text.
                if (position == currentPage) {
                    holder.getTabParent().setBackgroundResource(R.drawable.audio_album_child_selected_bg)
                    if (context?.resources != null) {
                        holder.getTagName().setTextColor(context!!.resources.getColor(R.color.white))
                    }
                } else {
                    holder.getTabParent().setBackgroundResource(R.drawable.audio_album_child_bg)
                    if (context?.resources != null) {
                        holder.getTagName().setTextColor(context!!.resources.getColor(R.color.day_4D4D4D_night_A6A6AD))
                    }
                }
                // The listener captures this bind's tagText and position, and it is replaced on
                // each rebind.
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        NBSActionInstrumentation.onClickEventEnter(view, this)
                        ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.audiost).builder().runStatistics()
                        if (itemClickCallback != null) {
                            // For "21-40", indexOf gives 2 and substring(0, 2) gives "21". At
                            // position 1, this calls onItemClick(2, 21).
                            val startIndex = tagText.indexOf("-")
                            itemClickCallback!!.onItemClick(position + 1, IntParser.parseInt(tagText.substring(0, startIndex)))
                        }
                        NBSActionInstrumentation.onClickEventExit()
                    }
                })
            }
        }

        override fun getItemCount(): Int {
            // Both branches return tagList.size, so an empty list yields 0.
            return if (tagList.isNotEmpty()) {
                tagList.size
            } else {
                0
            }
        }

        /**
         * Looks up the label TextView and its parent LinearLayout once, when the holder is
         * created.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun getTagName(): TextView {
                return tagName
            }

            private val tagName: TextView
            fun getTabParent(): LinearLayout {
                return tabParent
            }

            private val tabParent: LinearLayout

            init {
                tagName = itemView.findViewById(R.id.item_audio_taglist_tag_name)
                tabParent = itemView.findViewById(R.id.tab_parent_root)
            }
        }
    }

    /**
     * Every item, whatever its position, gets a top and a right offset of spacing pixels, while
     * left and bottom stay 0.
     */
    class SpaceItemDecoration(private val spacing: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            parent.getChildAdapterPosition(view)
            outRect.top = spacing
            outRect.right = spacing
        }
    }

    /**
     * Throws if setItemClickCallback has not been called yet.
     */
    fun getItemClickCallback(): ItemClickCallback {
        return itemClickCallback
    }

    fun setItemClickCallback(listener: ItemClickCallback) {
        this.itemClickCallback = listener
    }

    /**
     * item is the one-based label index, and startPage is the first number in that label, for
     * example 21 for "21-40".
     */
    interface ItemClickCallback {
        fun onItemClick(item: Int, startPage: Int)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    /**
     * Wraps the base resume in the NBS session begin and end markers, as onStart does too.
     */
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.tortemex.news2.listen_audio.ui.AudioAlbumChildFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.tortemex.news2.listen_audio.ui.AudioAlbumChildFragment")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.tortemex.news2.listen_audio.ui.AudioAlbumChildFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.tortemex.news2.listen_audio.ui.AudioAlbumChildFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    companion object {
        private const val TOTALNUM = "audio_album_total_num"
        private const val CURRENTPAGE = "audio_album_current_page"
        /**
         * The argument keys written here are the same ones onCreate reads, so the values reach the
         * fragment again after the system recreates it.
         */
        fun newInstance(totalNum: Int, currentPage: Int): AudioAlbumChildFragment {
            val f = AudioAlbumChildFragment()
            val args = Bundle()
            args.putInt(TOTALNUM, totalNum)
            args.putInt(CURRENTPAGE, currentPage)
            f.arguments = args
            return f
        }
    }
}

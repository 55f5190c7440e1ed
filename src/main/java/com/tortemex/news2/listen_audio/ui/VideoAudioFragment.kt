/*
 * Shows the audio tracks of one album as a list, with the row of the track AudioService is playing
 * highlighted and scrolled into view. The list comes from the constructor, and onViewCreated
 * builds AudioListAdapter on it. Saved progress is filled in from the play history off the main
 * thread. A LocalBroadcastManager receiver then moves the highlight and progress on each
 * playing-bean update. Tapping a row saves history, reports statistics and opens the item's link
 * with the bean attached. The receiver is registered in onViewCreated and removed in
 * onDestroyView, so the two calls stay paired with the view's life.
 */
package com.tortemex.news2.listen_audio.ui

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.R
import com.tortemex.news2.channel.holder.BaseChannelViewHolder
import com.tortemex.news2.listen_audio.AudioService
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean
import com.tortemex.news2.receiver.AudioPlayingReceiver
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragment
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AudioHistoryManager
import unnamed.ChannelItemRenderUtil
import unnamed.DrawableUtil
import unnamed.EmptyUtils
import unnamed.ExtendedImageRequest
import unnamed.ImageLoader
import unnamed.IntParser
import unnamed.LifecycleBoundScope
import unnamed.LinkRouter
import unnamed.TextFormatUtils
import unnamed.ThemeUtil

/**
 * The list may be left out (null): the framework recreates the fragment without arguments after a
 * rotation or a process restore, and it then lists nothing until the play screen opens its list again.
 */
@NBSInstrumented
class VideoAudioFragment(videoAnthologyList: CopyOnWriteArrayList<AudioPlayInfoBean>? = null) : BaseFragment(), View.OnClickListener {

    /**
     * The adapter gets this same list object, so progress written into its items shows on the next
     * redraw. Reassigning this field after onViewCreated does not change what the adapter shows.
     */
    var videoAnthologyList: CopyOnWriteArrayList<AudioPlayInfoBean>? = videoAnthologyList
    var title: String? = null
    private var albumRecyclerView: RecyclerView? = null
    private var adapter: AudioListAdapter? = null
    /**
     * Index of the playing track, used only for scrolling; it keeps its old value (0 at first)
     * when no item matches.
     */
    var currentPosition = 0
    private var localBroadcastManager: LocalBroadcastManager? = null
    private var listener: AudioListListener? = null
    /**
     * One receiver instance lives as long as the fragment, so the instance that was registered is
     * the one unregistered.
     */
    private val playingReceiver: AudioPlayingReceiver = AudioPlayingReceiver()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.video_audio_list_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        albumRecyclerView = view.findViewById(com.calrebex.news.R.id.album_recyclerview)
        // With a null or empty list no adapter is built and the list stays blank, but the receiver
        // below is still registered.
        if (EmptyUtils.isNotEmpty(videoAnthologyList)) {
            videoAnthologyList?.let { it ->
                adapter = AudioListAdapter(requireContext(), it)
                val listSize =  it.size
                // Matches by audioId against the service's current bean; with nothing playing,
                // every item is visited and currentPosition is left unchanged.
                for (i in 0 until listSize) {
                    if (AudioService.currentBean != null) {
                        if (AudioService.currentBean.audioId == it[i].audioId) {
                            currentPosition = i
                            break
                        }
                    }
                }
            }
            adapter?.listener = listener
            albumRecyclerView?.itemAnimator = null
            albumRecyclerView?.layoutManager = LinearLayoutManager(context)
            albumRecyclerView?.adapter = adapter
            // The history read is asynchronous, so the scroll below runs first and stored progress
            // arrives with a later redraw.
            checkAudioService()
            albumRecyclerView?.scrollToPosition(currentPosition)
        }

        val filter = IntentFilter()
        filter.addAction("android.intent.action.UPDATE_PLAYING_BEAN")
        filter.addAction("android.intent.action.UPDATE_PLAYING_SPEED_ACTION")
        playingReceiver.setListener(object : AudioPlayingReceiver.PlayingListener {
            override fun onPlayingBeanUpdated(bean: AudioPlayInfoBean?) {
                videoAnthologyList?.let { it ->
                    val listSize = it.size
                    for (i in 0 until listSize) {
                        if (bean != null && bean.audioId == it[i].audioId) {
                            currentPosition = i
                            // Position is in milliseconds and duration in seconds: at 90000 ms of
                            // a "300" second track, 90 / 300 * 100 gives 30. The value is stored
                            // on the item so it lasts until the next update.
                            val percent = (bean.curPositionInMs / 1000.0f / IntParser.parseInt(bean.duration, 1) * 100).toInt()
                            it[i].setAudioProgress(percent)
                            break
                        }
                    }
                    // The whole list is redrawn even when no bean matched, because the highlighted
                    // row follows AudioService.currentBean and not this loop.
                    adapter?.let {
                        it.notifyDataSetChanged()
                    }
                    // Follows the newly playing track; with no match the previous index is
                    // scrolled to again.
                    albumRecyclerView?.scrollToPosition(currentPosition)
                }
            }

            override fun onSpeedChanged() {

            }

        })
        localBroadcastManager = LocalBroadcastManager.getInstance(requireActivity())
        // LocalBroadcastManager delivers only broadcasts sent within this app process.
        localBroadcastManager?.registerReceiver(playingReceiver, filter)
    }

    override fun onClick(v: View?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops updates from reaching the list once its view is gone.
        localBroadcastManager!!.unregisterReceiver(playingReceiver)
    }

    /**
     * Copies saved progress from the play history onto matching items and redraws. It is public so
     * it can run again later, and it does nothing while the list is null.
     */
    fun checkAudioService() {
        if (videoAnthologyList == null) return
        LifecycleBoundScope(lifecycle).launch {
            val historyList = getAllVideoAudio()
            historyList?.let {
                for(history in it) {
                    for(audio in videoAnthologyList!!) {
                        if (audio == null) continue
                        // History entries match list items by equals, not by audioId as elsewhere
                        // here. Each history entry updates at most the first equal item.
                        if (history == audio) {
                            val percent = (history.curPositionInMs / 1000.0f
                                    / IntParser.parseInt(history.duration, 1) * 100).toInt()
                            audio.audioProgress = percent
                            break
                        }
                    }
                }
                // Reached only when the history is not null; a null history leaves the list as it
                // was.
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * The history read runs on Dispatchers.IO. The loop in checkAudioService then
     * resumes in the launching scope before it touches the adapter.
     */
    private suspend fun getAllVideoAudio(): List<AudioPlayInfoBean>? = withContext(Dispatchers.IO) {
        AudioHistoryManager.instance.recentHistory
    }

    /**
     * Playing state is read straight from AudioService at bind time, so any redraw shows the
     * current track without extra state here.
     */
    inner class AudioListAdapter(private val mContext: Context, private val videoAnthologyList: CopyOnWriteArrayList<AudioPlayInfoBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var listener: AudioListListener? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return AudioAlbumViewHolder(LayoutInflater.from(mContext).inflate(R.layout.audio_album_list_item_layout, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as AudioAlbumViewHolder
            val bean: AudioPlayInfoBean = videoAnthologyList[position]
            viewHolder.numberView.text = (position + 1).toString()
            viewHolder.titleView.text = bean.audioTitle
            val playTimesStr = TextFormatUtils.formatCountWan(bean.playTimeStr)
            // A count that formats as empty or "0" hides the view instead of showing zero plays.
            if (TextUtils.isEmpty(playTimesStr) || playTimesStr == "0") {
                viewHolder.playTimesView.visibility = View.GONE
            } else {
                viewHolder.playTimesView.text = playTimesStr
                viewHolder.playTimesView.visibility = View.VISIBLE
            }
            val durationStr: CharSequence? = ChannelItemRenderUtil.formatCountText(bean.duration)
            if (!TextUtils.isEmpty(durationStr)) {
                viewHolder.timerView.text = durationStr
                viewHolder.timerView.visibility = View.VISIBLE
            } else {
                viewHolder.timerView.visibility = View.GONE
            }
            // Rows that are not playing show the progress stored by checkAudioService or by the
            // playing-bean update.
            var progress = bean.audioProgress
            val totalDu: Int = IntParser.parseInt(bean.duration, 1)
            if (AudioService.currentBean != null && TextUtils.equals(bean.audioId, AudioService.currentBean.audioId)) {
                viewHolder.titleView.setTextColor(context!!.resources.getColor(R.color.day_F54343_night_D33839))
                viewHolder.webpView.visibility = View.VISIBLE
                viewHolder.numberView.visibility = View.GONE
                // The playing row uses the live service position instead, e.g. 150000 ms of a 200
                // second track gives 75.
                progress = (AudioService.currentBean.curPositionInMs / 1000.0f / totalDu * 100).toInt()
                if (AudioService.isPlaying) {
                    ImageLoader.load(
                        ExtendedImageRequest.ExtendedBuilder(
                            context, DrawableUtil.fromResource(
                                if (ThemeUtil.isNightMode()) R.drawable.audio_album_playing_night else R.drawable.audio_album_playing_day
                            )
                        ).setImageView(viewHolder.webpView).setSizeHint(Int.MAX_VALUE).createRequest()
                    )
                } else {
                    viewHolder.webpView.setImageResource(R.drawable.icon_playing_pause)
                }
            } else {
                viewHolder.titleView.setTextColor(context!!.resources.getColor(R.color.day_212223_night_CFCFD1))
                viewHolder.webpView.visibility = View.GONE
                viewHolder.numberView.visibility = View.VISIBLE
            }
            // Overruns are clamped: 310 s played of a 300 s track gives 103, shown as 100.
            if (progress >= 100) progress = 100
            viewHolder.progressView.text = "已播：${progress}%"

            viewHolder.itemView.setOnClickListener {
                // History is saved and statistics are reported before navigating, even when the
                // item has no link.
                AudioService.savePlayHistory()
                AudioService.reportVideoStatistic()
                // The link type is overwritten so the router opens it as audio playback, with the
                // bean passed in the bundle.
                bean.getLink()?.let { link ->
                    link.type = "video_audio_play"
                    val bundle = Bundle()
                    bundle.putSerializable("audioPlayBean", bean) //用来获取播放的音频实体
                    LinkRouter.openExtensionInChannelWithBundle(context, link, 0, null, bundle)
                }
            }
        }

        override fun getItemCount(): Int {
            return videoAnthologyList.size
        }
    }

    /**
     * The row's views are found once, when the holder is created. webpView shows the playing
     * animation or the pause icon, and only on the current track's row.
     */
    inner class AudioAlbumViewHolder(itemView: View) : BaseChannelViewHolder(itemView) {
        internal val numberView: TextView = itemView.findViewById(R.id.audio_album_number)
        internal val titleView: TextView = itemView.findViewById(R.id.audio_album_title)
        internal val playTimesView: TextView = itemView.findViewById(R.id.audio_album_play_times)
        internal val timerView: TextView = itemView.findViewById(R.id.audio_album_timer)
        internal val progressView: TextView = itemView.findViewById(R.id.album_progress)
        internal val webpView: GalleryListRecyclingImageView = itemView.findViewById(R.id.audio_album_webp)
    }

    interface AudioListListener {
    }

    companion object {
        private val fragmentClass = VideoAudioFragment::class.java
    }
}

/*
 * Displays cached and in-progress video downloads in a RecyclerView and reacts to download events.
 * setItems sorts the incoming data with CreateTimeComparator and refills items, then caches the
 * first completed and first not-completed entries, which bindItem uses to place section headers
 * and the start/pause-all button. Each row's look is taken from VideoDownloadManager.getStatus at
 * bind time, while the download callbacks store percent and speed and trigger a full rebind. Taps
 * toggle selection in select mode (selectedIds, keyed by adapter position), or pause, start, or
 * play the download. release() sets items and speeds to null, so binding and hasDownloading must
 * not run after it.
 */
package com.tortemex.news2.download

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.activity.MyCacheActivity
import com.tortemex.news2.activity.PlayVideoActivity
import com.tortemex.news2.bean.download.DownloadCoreBean
import com.tortemex.news2.bean.download.DownloadVideoInfo
import com.tortemex.news2.util.download.core.constant.DownloadStatus
import com.tortemex.news2.vip.VipAuthResultBean
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.AppConfig
import unnamed.AuthCallback
import unnamed.ByteFormatter
import unnamed.ClickThrottle
import unnamed.DownloadFileUtils
import unnamed.DownloadListener3
import unnamed.EmptyUtils
import unnamed.IntParser
import unnamed.NetworkUtil
import unnamed.ToastUtil
import unnamed.VideoDownloadManager
import unnamed.VideoUtils
import unnamed.VipAuthRequester
import unnamed.ViewUtils

/**
 * 缓存列表适配器
 */
class CacheListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    DownloadListener3 {
    private val tag = "CacheListAdapter"
    /**
     * This field is nullable only so release() can drop it. setItems clears and refills this same
     * list object rather than replacing it.
     */
    private var items: CopyOnWriteArrayList<DownloadCoreBean>? = CopyOnWriteArrayList()
    /**
     * Maps an adapter position to a download id for each ticked row. Because the keys are
     * positions, entries refer to rows by their index in the current sorted order.
     */
    private var selectedIds = ConcurrentHashMap<Int, String>()
    private var selectMode = false
    /**
     * Holds the latest formatted speed text for each download id. onDownloadSpeedUpdate writes it,
     * and it is read only for rows in the downloading state.
     */
    private var speeds: ConcurrentHashMap<String, String>? = ConcurrentHashMap()
    private var selectionListener: SelectionListener? = null
    /**
     * Keeps the most recent auth callback; each call to playWithAuth replaces it with a new one.
     */
    private var playCallback: PlayAuthCallback? = null
    /**
     * Cached by setItems. bindItem compares each row's bean against this value and firstUnfinished
     * to decide where headers go.
     */
    private var firstFinished: DownloadCoreBean? = null
    private var firstUnfinished: DownloadCoreBean? = null

    /**
     * 创建视频 viewHolder
     */
    fun createVideoHolder(parent: ViewGroup, viewType: Int): CacheVideoHolder {
        // Inflating with a null root means the item layout's root layout params are not resolved
        // against the RecyclerView.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.cache_video_item,
            null
        )
        return CacheVideoHolder(view)
    }

    fun bindVideoHolder(holder: CacheVideoHolder, position: Int) {
        // 取出一个数据
        val bean = items!![position]
        val info = bean.downloadVideoInfo
        // 1.先更新 check 状态
        updateSelection(bean, holder, position)
        // 2.图片
        holder.image.setImageUrl(info?.img)
        // 3.是否显示时长
        bindDuration(info, holder)
        // 4.标题
        holder.title.text = info?.title
        // 5.文件大小
        holder.size.text = VideoUtils.formatMegabytes(info?.fileSizeKB)
        // 6.其他每个item各自的视图
        bindItem(holder, bean)

        // The click listener captures this bind's bean and position. Each rebind installs a fresh
        // listener.
        holder.itemView.setOnClickListener {
            val url = bean.id
            onItemClick(url, holder, position, bean)
        }
        holder.itemView.setOnLongClickListener {
            if (context is MyCacheActivity) {
                context.onResetRequested()
            }
            true
        }
        // The button reads its own label to decide what to do. "全部开始" resumes all downloads and
        // needs network; any other label pauses all. setStartAllState(holder, isStart) then flips
        // the label, so after starting it shows "全部暂停".
        holder.startOrPause.setOnClickListener {
            // 首选获取txt再判断
            val txt = holder.startOrPause.text
            val isStart = txt == "全部开始"
            if (isStart) {
                // 全部开始，需要有网络
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtil.show(IfengNewsApp.getInstance(), R.string.play_net_invilable)
                    return@setOnClickListener
                } else {
                    val manager = VideoDownloadManager.getInstance()
                    // Passing this adapter routes progress, speed and completion events back into
                    // the DownloadListener3 callbacks below.
                    manager.resumeAll(this@CacheListAdapter, items)
                }
            } else {
                // 全部暂停
                VideoDownloadManager.getInstance().pauseAll(items)
            }
            setStartAllState(holder, isStart)
        }
    }

    /**
     * 数据一定先set到本地集合中， 再调 firstXXX 外面单独缓存，这样刷新布局的时候可以设置正确的布局
     */
    fun setItems(dataList: CopyOnWriteArrayList<DownloadCoreBean>?) {
        // sortedCopy returns null only for null input. In that case items keeps its old content,
        // but the markers and the display are still recomputed.
        val sortList = sortedCopy(dataList)
        if (null != sortList) {
            items?.clear()
            items?.addAll(sortList)
        }
        // Both markers scan items, so they must be computed after the refill to match the new
        // order.
        firstUnfinished = findFirstUnfinished()
        firstFinished = findFirstFinished()
        notifyDataSetChanged()
    }

    private fun sortedCopy(src: CopyOnWriteArrayList<DownloadCoreBean>?): List<DownloadCoreBean>? {
        // sortedWith builds a new list. This is why setItems can clear items even when it is
        // handed items itself, as onDownloadComplete does.
        return src?.sortedWith(CreateTimeComparator)?.toMutableList()
    }


    /**
     * Returns the live map rather than a copy, so callers see later changes.
     */
    fun getSelectedIds(): ConcurrentHashMap<Int, String> {
        return selectedIds
    }

    /**
     * 设置编辑模式（影响显示隐藏）
     * @param mode true 显示 false 隐藏
     */
    fun setSelectMode(mode: Boolean) {
        // This only stores the flag. Rows change their check visibility on their next bind, so the
        // caller has to trigger a refresh.
        selectMode = mode
    }

    /**
     * 更新勾选状态:
     */
    private fun updateSelection(bean: DownloadCoreBean, holder: CacheVideoHolder, position: Int) {
        // 1.check 是否显示
        val info = bean.downloadVideoInfo
        val id = bean.id
        // In select mode the listener is notified on every bind of a row, before this row's entry
        // in selectedIds is synced below.
        if (selectMode) {
            holder.check.visibility = View.VISIBLE
            selectionListener?.onSelectionChanged(selectedIds, position, id)
        } else {
            holder.check.visibility = View.GONE
        }
        // 2.check 是否选中
        val selected = info?.isSelected.toBoolean()
        // isSelected is a string. toBoolean() yields true only for "true" (ignoring case), and
        // null gives false.
        if (selected) {
            holder.check.setImageResource(R.drawable.cache_checked)
            // Binding keeps selectedIds in step with the bean's flag, so a row that scrolls into
            // view re-adds or removes its own position.
            selectedIds.put(position, id)
        } else {
            holder.check.setImageResource(R.drawable.cache_checked_no)
            // The two-argument remove deletes the entry only while it still maps to this id.
            selectedIds.remove(position, id)
        }
    }

    /**
     * 显示时长
     */
    private fun bindDuration(info: DownloadVideoInfo?, holder: CacheVideoHolder) {
        val duration = IntParser.parseInt(info?.duration)
        // Only a parsed duration above zero shows the label; any other value hides it.
        if (duration > 0) {
            holder.duration.visibility = View.VISIBLE
            holder.duration.text = VideoUtils.formatDuration(duration)
        } else {
            holder.duration.visibility = View.GONE
        }
    }

    /**
     * 获取运行状态
     */
    private fun getStatus(bean: DownloadCoreBean): DownloadStatus? {
        return VideoDownloadManager.getInstance().getStatus(bean.id)
    }

    /**
     * 全部开始相关
     */
    private fun setStartAllState(holder: CacheVideoHolder, canStart: Boolean) {
        // canStart is true after a resume-all or whenever hasDownloading finds a running or queued
        // item, and the button then offers "全部暂停".
        if (canStart) {
            holder.startOrPause.text = "全部暂停"
            holder.startOrPause.setCompoundDrawables(holder.pauseDrawable, null, null, null)
        } else {
            holder.startOrPause.text = "全部开始"
            holder.startOrPause.setCompoundDrawables(holder.startDrawable, null, null, null)
        }
    }

    /**
     * 创建每个条目的视觉效果展示
     */
    private fun bindItem(holder: CacheVideoHolder, bean: DownloadCoreBean) {
        // The status is read once here and reused for the completion check, the progress style and
        // the state label.
        val status = getStatus(bean)
        // 称号设置
        val isFirstUnfinished = bean == firstUnfinished
        // Headers appear on the first unfinished row and the first finished row. For example, with
        // sorted percents 20, 60, 100 where only the last is completed, headers show on rows 0 and
        // 2.
        val showTop = isFirstUnfinished || bean == firstFinished
        if (showTop) {
            holder.topSpace.visibility = View.VISIBLE
            holder.topBar.visibility = View.VISIBLE
        } else {
            holder.topSpace.visibility = View.GONE
            holder.topBar.visibility = View.GONE
        }
        // Passing the status that was already fetched avoids a second lookup in the manager.
        val end = isCompleted(status, bean)
        // 1.标签
        if (end) {
            holder.label.text = "已缓存"
            // 全部开始设置不显示
            holder.startOrPause.visibility = View.GONE
            // 进度条不显示
            holder.progress.visibility = View.GONE
            // 媒体名显示
            holder.source.visibility = View.VISIBLE
            holder.source.text = bean.downloadVideoInfo?.wemediaName
            // 速度不显示
            holder.speed.visibility = View.GONE
            // 状态不显示
            holder.state.visibility = View.GONE
        } else {
            holder.label.text = "缓存中"
            // 全部开始设置显示
            if (isFirstUnfinished) {
                holder.startOrPause.visibility = View.VISIBLE
                // 状态设置
                val hasDownloading: Boolean = hasDownloading()
                setStartAllState(holder, hasDownloading)
            } else {
                holder.startOrPause.visibility = View.GONE
            }
            // 媒体名不显示
            holder.source.visibility = View.GONE
            // 进度条样式区分（总体 status）
            holder.progress.progressDrawable = ResourcesCompat.getDrawable(
                holder.progress.resources,
                if (status == DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING) {
                    R.drawable.caching_progress
                } else {
                    R.drawable.cache_paused_progress
                }, null
            )
            // 达到最低进度时才生效
            val progress = bean.finishedPercent
            // A negative percent leaves the bar's current value untouched.
            if (progress >= 0) {
                holder.progress.progress = progress
            }
            // 进度条显示
            holder.progress.visibility = View.VISIBLE
            // 状态默认可用
            holder.state.isEnabled = true
            // 其他状态分类
            if (null != status) {
                when (status) {
                    DownloadStatus.DOWNLOAD_STATUS_ERROR -> {
                        holder.speed.visibility = View.GONE
                        holder.state.text = "下载失败"
                        holder.state.visibility = View.VISIBLE
                        // 错误状态置灰
                        holder.state.isEnabled = false
                    }

                    DownloadStatus.DOWNLOAD_STATUS_WAITING -> {
                        holder.speed.visibility = View.GONE
                        holder.state.text = "等待队列"
                        holder.state.visibility = View.VISIBLE
                    }

                    // A completed download whose file was deleted is shown as paused, which
                    // matches onItemClick restarting it.
                    DownloadStatus.DOWNLOAD_STATUS_PAUSE, DownloadStatus.DOWNLOAD_STATUS_PAUSE_FROM_LAST, DownloadStatus.DOWNLOAD_STATUS_COMPLETED_FILE_IS_DEL -> {
                        holder.speed.visibility = View.GONE
                        holder.state.text = "已暂停"
                        holder.state.visibility = View.VISIBLE
                    }

                    DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING -> {
                        // The speed text comes from the last onDownloadSpeedUpdate for this id,
                        // and it is null before the first update arrives.
                        holder.speed.text = speeds?.get(bean.id)
                        holder.speed.visibility = View.VISIBLE
                        holder.state.visibility = View.GONE
                    }

                    else -> {}
                }
            }
        }
    }

    private fun hasDownloading(): Boolean {
        // Waiting items count as well, so a queue holding only waiting items still makes the
        // button show "全部暂停".
        return items!!.any { bean ->
            val status = VideoDownloadManager.getInstance().getStatus(bean.id)
            status == DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING
                    || status == DownloadStatus.DOWNLOAD_STATUS_WAITING
        }
    }

    /**
     * item行为
     * 场景枚举：
     * 1.已缓存
     *   1）有网，先鉴权再播放
     *   2）没有网，直接播放本地文件
     * 2.下载中
     *   1）点击之后暂停
     * 3.已暂停、等待队列、下载失败
     *   1）点击之后，立即开始下载
     */
    private fun onItemClick(
        id: String,
        holder: CacheVideoHolder,
        position: Int,
        bean: DownloadCoreBean
    ) {
        // 1.频繁点击拦截
        val throttle: Boolean = ClickThrottle.isThrottled()
        // Throttled taps are dropped before any other handling, including selection.
        if (throttle) {
            return
        }
        // 2.选择模式拦截
        if (selectMode) {
            // In select mode a tap only toggles the tick and never starts or plays anything.
            toggleSelection(position, holder, id, bean)
            return
        }
        // 3. 根据状态跳转
        val status = getStatus(bean)
        // A null status does nothing. Completed plays the file and downloading pauses it. Paused,
        // waiting, failed or deleted-file downloads restart, with this adapter as the listener.
        if (status != null) {
            when (status) {
                DownloadStatus.DOWNLOAD_STATUS_COMPLETED -> playCompleted(bean)

                DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING -> VideoDownloadManager.getInstance()
                    .pause(id)

                DownloadStatus.DOWNLOAD_STATUS_PAUSE,
                DownloadStatus.DOWNLOAD_STATUS_PAUSE_FROM_LAST,
                DownloadStatus.DOWNLOAD_STATUS_COMPLETED_FILE_IS_DEL,
                DownloadStatus.DOWNLOAD_STATUS_WAITING,
                DownloadStatus.DOWNLOAD_STATUS_ERROR -> VideoDownloadManager.getInstance()
                    .startDownload(bean, this)

                else -> {}
            }
        }
    }

    private fun toggleSelection(
        position: Int,
        holder: CacheVideoHolder,
        id: String,
        bean: DownloadCoreBean
    ) {
        // 1.切换选中状态
        val shouldAdd: Boolean = selectedIds[position] == null
        // A row counts as selected when its position has an entry. The opposite value is written
        // back to the bean as "true" or "false", so later binds through updateSelection agree.
        bean.downloadVideoInfo?.isSelected = shouldAdd.toString()
        if (shouldAdd) { // 设置选中
            holder.check.setImageResource(R.drawable.cache_checked)
            selectedIds.put(position, id)
        } else {
            holder.check.setImageResource(R.drawable.cache_checked_no)
            selectedIds.remove(position, id)
        }
        // The listener is notified after the map change and receives the live map.
        selectionListener?.onSelectionChanged(selectedIds, position, id)
    }

    private fun playCompleted(bean: DownloadCoreBean?) {
        if (bean == null) return
        // The file check comes first, so a missing file shows the failure toast whether or not
        // there is network.
        if (DownloadFileUtils.isDownloaded(bean)) {
            // With network, playback waits for the auth result; without network the local file
            // plays at once.
            if (NetworkUtil.isNetworkAvailable()) {
                playWithAuth(bean)
            } else {
                playLocalVideo(bean)
            }
        } else {
            showPlayFailure()
        }
    }

    private fun playLocalVideo(bean: DownloadCoreBean) {
        // Playback always uses the local finishedFilePath, including after a successful auth.
        val path = bean.finishedFilePath
        val downloadVideoInfo = bean.downloadVideoInfo
        val staticId = downloadVideoInfo?.staticId
        val title = downloadVideoInfo?.title
        PlayVideoActivity.openVideo(context, staticId, title, path)
    }

    private fun playWithAuth(bean: DownloadCoreBean) {
        val authUrl = AppConfig.vipAuthUrl
        // A new callback is created for each tap and carries the bean for that request.
        playCallback = PlayAuthCallback(context)
        playCallback?.bean = bean
        val requester = VipAuthRequester()
        requester.requestAuth(authUrl, playCallback)
    }

    private fun showPlayFailure() {
        // context must be an Activity for this cast. runOnUiThread posts the toast to the UI
        // thread whichever thread calls this.
        val activity = context as Activity
        if (ViewUtils.isActivityDestroyed(activity)) return
        activity.runOnUiThread { ToastUtil.show(activity, "播放失败") }
    }

    /**
     * 找到已缓存开头的条目
     * [sortedCopy]
     */
    private fun findFirstFinished(): DownloadCoreBean? {
        if (null == items || items!!.isEmpty()) return null
        // Passing null forces a live status lookup for each item.
        return items!!.firstOrNull { bean: DownloadCoreBean ->
            this.isCompleted(null, bean)
        }
    }

    /**
     * 找到缓存中开头的条目
     * [sortedCopy]
     */
    private fun findFirstUnfinished(): DownloadCoreBean? {
        if (null == items || items!!.isEmpty()) return null
        return items!!.firstOrNull { bean: DownloadCoreBean -> !this.isCompleted(null, bean) }
    }

    private fun isCompleted(status: DownloadStatus?, bean: DownloadCoreBean): Boolean {
        var status = status
        // A status that is given is used as is; null means ask the manager.
        status = if (null != status) status else getStatus(bean)
        // An identity comparison is sufficient because enum constants are singletons.
        return status === DownloadStatus.DOWNLOAD_STATUS_COMPLETED
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createVideoHolder(group, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // createVideoHolder is the only holder factory, so this cast holds for every holder this
        // adapter creates.
        bindVideoHolder(holder as CacheVideoHolder, position)
    }

    override fun getItemCount(): Int {
        // Reports 0 once release() has set items to null.
        return if (null == items) 0 else items!!.size
    }

    private fun indexOfId(url: String?): Int {
        var index = -1
        // Returns -1 for an empty list or id; otherwise a linear scan returns the first matching
        // index.
        if (EmptyUtils.isEmpty(items) || EmptyUtils.isEmpty(url)) return index
        val count = items!!.size
        for (i in 0 until count) {
            val id = items!![i].id
            if (TextUtils.equals(url, id)) {
                index = i
                break
            }
        }
        return index
    }

    override fun onDownloadStarted(id: String, url: String) {}
    override fun onDownloadPaused(
        id: String,
        url: String,
        fileName: String,
        total: Long,
        current: Long,
        percent: Int
    ) {
        // In all the progress callbacks only id and percent affect the row, and the rebind then
        // reads the live status from the manager.
        this.updateProgress(id, url, fileName, total, current, percent, DownloadStatus.DOWNLOAD_STATUS_WAITING)
    }

    override fun onDownloadSpeedUpdate(
        id: String,
        url: String,
        fileName: String,
        total: Long,
        current: Long,
        percent: Int,
        speed: Long
    ) {
        val speeds = speeds
        // The speed is stored before updateProgress so that the rebind it triggers already shows
        // the new value.
        speeds?.put(id, formatSpeed(speed))
        this.updateProgress(
            id,
            url,
            fileName,
            total,
            current,
            percent,
            DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING
        )
    }

    override fun onDownloadProgress(
        id: String,
        url: String,
        fileName: String,
        total: Long,
        current: Long,
        percent: Int
    ) {
        this.updateProgress(id, url, fileName, total, current, percent, DownloadStatus.DOWNLOAD_STATUS_PAUSE)
    }

    override fun onDownloadComplete(
        id: String,
        url: String,
        fileName: String,
        finalPath: String,
        total: Long
    ) {
        // The percent is forced to 100, then setItems(items) re-sorts the list and recomputes the
        // header markers so the row moves into the completed group.
        this.updateProgress(id, url, fileName, total, total, 100, DownloadStatus.DOWNLOAD_STATUS_COMPLETED)
        setItems(items)
    }

    override fun onDownloadFailed(id: String, url: String, fileName: String) {
        // A failed download has its percent reset to 0.
        this.updateProgress(id, url, fileName, -1, -1, 0, DownloadStatus.DOWNLOAD_STATUS_ERROR)
    }

    /**
     * 更新缓存进度
     */
    private fun updateProgress(
        id: String?,
        url: String?,
        filePath: String?,
        total: Long,
        current: Long,
        percent: Int,
        status: DownloadStatus
    ) {
        // The row is found by id, not by position, and an unknown id changes nothing. The whole
        // list is refreshed, not just the one item.
        val index = indexOfId(id)
        if (index >= 0 && items!!.size > index) {
            val coreBean = items!![index]
            coreBean.finishedPercent = percent
            notifyDataSetChanged()
        }
    }

    /**
     * Receives the live selection map, the position and the video id, both on every bind in select
     * mode and on each toggle.
     */
    interface SelectionListener {
        fun onSelectionChanged(
            selectedIds: ConcurrentHashMap<Int, String>?,
            position: Int,
            videoId: String?
        )
    }

    fun setSelectionListener(l: SelectionListener?) {
        this.selectionListener = l
    }

    /**
     * Appends "/S" to ByteFormatter's text; if that text is empty, the result is an empty string.
     */
    fun formatSpeed(speed: Long): String {
        val formatted = ByteFormatter.format(speed)
        return if (TextUtils.isEmpty(formatted)) {
            ""
        } else formatted + "/S"
    }

    fun release() {
        VideoDownloadManager.getInstance().registerListener(this)
        // Clearing before dropping the reference also empties the list object for anything else
        // that still holds it.
        items?.clear()
        items = null
        selectedIds.clear()
        speeds = null
        selectionListener = null
        playCallback = null
    }

    /**
     * Each inflated row looks up its child views once; rebinding reuses these fields.
     */
    class CacheVideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topSpace: View = itemView.findViewById(R.id.caching_top_space)
        val topBar: View = itemView.findViewById(R.id.cache_top)
        val label: TextView = itemView.findViewById(R.id.cache_label)
        val startOrPause: TextView = itemView.findViewById(R.id.cache_start_or_pause)
        /**
         * The bounds are set in init because setCompoundDrawables, unlike its WithIntrinsicBounds
         * variant, draws using the existing bounds, and a drawable without bounds does not appear.
         */
        val startDrawable: Drawable? =
            ResourcesCompat.getDrawable(itemView.resources, R.drawable.cache_start, null)
        val pauseDrawable: Drawable? =
            ResourcesCompat.getDrawable(itemView.resources, R.drawable.cache_pause, null)
        val check: ImageView = itemView.findViewById(R.id.cache_check)
        val image: GalleryListRecyclingImageView = itemView.findViewById(R.id.cache_img)
        val duration: TextView = itemView.findViewById(R.id.cache_duration)
        val title: TextView = itemView.findViewById(R.id.cache_title)
        val progress: ProgressBar = itemView.findViewById(R.id.cache_progress)
        val speed: TextView = itemView.findViewById(R.id.cache_speed)
        val state: TextView = itemView.findViewById(R.id.cache_state)
        val source: TextView = itemView.findViewById(R.id.cache_source)
        val size: TextView = itemView.findViewById(R.id.cache_size)

        init {
            startDrawable?.setBounds(0, 0, startDrawable.minimumWidth, startDrawable.minimumHeight)
            pauseDrawable?.setBounds(0, 0, pauseDrawable.minimumWidth, pauseDrawable.minimumHeight)
        }
    }

    /**
     * An inner class, so the auth result can call this adapter's playLocalVideo and
     * showPlayFailure.
     */
    inner class PlayAuthCallback(context: Context?) : AuthCallback(context) {
        /**
         * Must be assigned before the request is sent, as playWithAuth does; reading it unassigned
         * throws.
         */
        lateinit var bean: DownloadCoreBean

        override fun onAuthSuccess(response: VipAuthResultBean) {
            playLocalVideo(bean)
        }

        override fun onAuthFailure() {
            showPlayFailure()
        }
    }
}

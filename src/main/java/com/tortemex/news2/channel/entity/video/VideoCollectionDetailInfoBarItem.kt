/*
 * Builds and drives the info bar shown above a video collection: title, creator header,
 * collapsible introduction, an optional full-version link, a row of collection tabs and a
 * horizontal list of episodes. setData is the entry point. It copies the server's collections into
 * two maps keyed by collection id, one for titles in server order and one for episode lists. It
 * then renders the tabs from the title map and loads the chosen list into a fresh
 * VideoAnthologyAdapter. Row clicks return through onClick and dialog picks through
 * onVideoAnthologyClick; both pass through notifyItemChanged before reaching the listener given to
 * setData. isClickEnterAnthology is shared by all of these: it is true when the shown list is the
 * playing video's own collection, and only then is the playing row highlighted and scrolled to.
 */
package com.tortemex.news2.channel.entity.video

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.statistics.NormalExposure
import com.tortemex.news2.bean.video.VideoAnthology
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.util.LinearEdgeSpaceItemDecoration
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.video_module.fragment.VideoAnthologyDialogFragment
import com.tortemex.news2.widget.CollapsibleTextView
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.tortemex.news2.widget.UserHeadLayout

import unnamed.AnthologyListener
import unnamed.ChannelItemRenderUtil
import unnamed.DeviceInfoUtils
import unnamed.DrawableUtil
import unnamed.EmptyUtils
import unnamed.ExtendedImageRequest
import unnamed.ImageLoader
import unnamed.InfoFlowManager
import unnamed.LayoutCallbackUtil
import unnamed.LayoutUtils
import unnamed.LinkRouter

/**
 * 视频合集详情信息栏 cpt 组件
 */
class VideoCollectionDetailInfoBarItem(context: Context?) : View.OnClickListener, AnthologyListener {

    companion object {
        /**
         * Pixel offset from the list's start edge, used when a switched tab scrolls back to its
         * first episode; notifyItemChanged passes the same value, 15, as a literal.
         */
        private const val INDECATOR_OFFSET = 15
    }

    private var mTvTitle: TextView? = null
    private var mTvIntro: CollapsibleTextView? = null
    private var mTvFullVideo: TextView?= null
    /**
     * Root view inflated with no parent in init; the host adds it to its own layout, and setData
     * hides it when given no VideoInfo.
     */
    var itemView: View? = null
    private var mTvAnthologyNum: TextView? = null
    private var mRvAnthology: RecyclerView? = null
    private var mRlAnthology: RelativeLayout? = null
    private var user_head: UserHeadLayout? = null
    private var txt_name: TextView? = null
    private var wemedia_layout: LinearLayout? = null
    private var anthology_container: LinearLayout? = null

    private var mContext: Context? = null
    /**
     * Passed to the adapter for exposure statistics and handed to the dialog; it is replaced on
     * every setData that gets past the null checks.
     */
    private var mChannel: Channel? = null
    /**
     * Text for the episode-count label, taken from the first collection's episodes field; the
     * label is hidden when this is empty.
     */
    private var anthologyRightName:String?=null

    /** 列表数据 */
    private var showVideoAnthologies: ArrayList<ChannelItemBean>? = ArrayList()
    /**
     * Last dialog opened from the episode-count label; kept so notifyItemChanged can move its
     * selection and onVideoAnthologyClick can dismiss it.
     */
    private var videoAnthologyFragment:VideoAnthologyDialogFragment?=null

    /** 分集点击监听 */
    private var mVideoAnthologyClickListener: AnthologyListener? = null

    /**
     * Server collection list, stored when an episode list is shown; reset clears it.
     */
    private var mVideoAnthology: ArrayList<VideoAnthology>? = null

    private var mAdapter: VideoAnthologyAdapter? = null
    /**
     * Assigned only in setData's branch that shows episodes, so notifyItemChanged in entered mode
     * and tab switching must not run before that branch has run once, or the lateinit access
     * throws.
     */
    private lateinit var linearLayoutManager: LinearLayoutManager
    private var videoInfo: VideoInfo? = null

    /** 分集标签标题 */
    private val anthologyTitles= LinkedHashMap<String,String>()
    /**
     * Episode lists keyed by collection id. dealServerData fills this map together with
     * anthologyTitles, so both hold the same keys; tab clicks swap the adapter's list for one of
     * these.
     */
    private var videoAnthologies=HashMap<String,ArrayList<ChannelItemBean>>()
    /**
     * Id of the collection whose tab is shown. setData resets it to the video's crowdId, tab
     * clicks change it, and it must be non-empty before the dialog opens.
     */
    private var currentCrowId:String?=null

    /**
     * item 是否是用户点击事件触发 default为true （例如用户点击其他分集tab时强制修改isClickEnterAnthology为false）
     */
    private var isClickEnterAnthology=true

    private var mIntro: String? = null

    /**
     * Vertical start position, handed unchanged to the dialog.
     */
    private var mStartY: Int = 0
    /**
     * Index of the last selected episode in whichever list was shown at the time;
     * notifyItemChanged treats it as the old row before overwriting it.
     */
    private var mSelectedPosition = 0

    init {
        mContext = context
        // Inflating with a null root means the root's XML layout parameters are not applied here.
        itemView = LayoutInflater.from(mContext).inflate(R.layout.item_video_collection_detail_info_bar, null)
        initView(itemView)
    }

    private fun initView(view: View?) {
        // Requires a non-null view; the only caller is init, which passes the freshly inflated
        // itemView.
        mTvTitle = view!!.findViewById(R.id.txt_collection_title)
        mTvIntro = view.findViewById(R.id.txt_collection_intro)
        mTvFullVideo = view.findViewById(R.id.txt_video_collectioon_full)
        mTvAnthologyNum =  view.findViewById(R.id.txt_collection_anthology_num)
        mRvAnthology =  view.findViewById(R.id.rv_video_anthology)
        mRlAnthology = view.findViewById(R.id.layout_anthology)
        user_head =  view.findViewById(R.id.user_head)
        txt_name = view.findViewById(R.id.txt_name)
        wemedia_layout =  view.findViewById(R.id.wemedia_layout)
        anthology_container =  view.findViewById(R.id.anthology_container)
    }

    fun setData(videoInfo: VideoInfo?, channel: Channel?, clickListener: AnthologyListener?,
                startY: Int, selectPosition: Int) {
        if (itemView == null) {
            return
        }
        // A null VideoInfo hides the whole bar and leaves all earlier state untouched.
        if (videoInfo == null) {
            itemView?.visibility = View.GONE
            return
        }
        itemView?.visibility = View.VISIBLE
        mChannel = channel
        mStartY = startY
        // Without a creator id nothing below is rendered, so the bar stays visible with whatever
        // the previous bind left in it.
        if (TextUtils.isEmpty(videoInfo.wemediaId)) {
            return
        }
        this.videoInfo = videoInfo
        // Each bind starts in entered mode, showing the playing video's own collection.
        isClickEnterAnthology = true
        this.currentCrowId=videoInfo.crowdId
        mTvIntro?.expandState = 1
        mTvIntro?.initialize()
        // Must run before renderAnthologyHeader and the episode block, which read the maps and
        // anthologyRightName that it fills.
        dealServerData(videoInfo)//数据处理
        mTvTitle?.text = videoInfo.wemediaName
        renderHeadLayout(videoInfo)
        renderAnthologyHeader(videoInfo)
        //简介
        if (TextUtils.isEmpty(videoInfo.wemediaIntroduction)) {
            mTvIntro?.visibility = View.GONE
        } else {
            mTvIntro?.visibility = View.VISIBLE
            mTvIntro?.setText(videoInfo.wemediaIntroduction)
            // Expanding the introduction reveals the full-version link when it was kept hidden
            // after the first layout.
            mTvIntro?.setExpandListener(object : CollapsibleTextView.ExpandStateListener {
                override fun onExpand(view: CollapsibleTextView) {
                    renderVideoFull(videoInfo)
                }

                override fun onShrink(view: CollapsibleTextView) {
                }
            })
            mTvIntro?.setOnClickListener(View.OnClickListener { mTvIntro?.toggleExpand() })
        }
        // After the first layout, the full-version link appears at once if isSuffixShown is false;
        // otherwise it stays hidden until onExpand shows it.
        LayoutCallbackUtil.runOnFirstLayout(mTvIntro) {
            if (mTvIntro?.isSuffixShown == false) {
                renderVideoFull(videoInfo)
            } else {
                mTvFullVideo?.visibility = View.GONE
            }
        }
        // 分集
        if (TextUtils.isEmpty(anthologyRightName)) {
            mTvAnthologyNum?.visibility = View.GONE
        }else{
            mTvAnthologyNum?.visibility = View.VISIBLE
            mTvAnthologyNum?.text=anthologyRightName
        }
        // Picks the list to show: the video's own collection when crowdId names a stored non-empty
        // list, otherwise the first server collection's gylist. For example, with stored ids "a"
        // and "b", crowdId "b" shows b's list, while crowdId "x" or an empty crowdId shows the
        // first collection's list.
        if (EmptyUtils.isNotEmpty(videoInfo.videoAnthologies)) {
            showVideoAnthologies =
                if(TextUtils.isEmpty(videoInfo.crowdId) ||!EmptyUtils.isNotEmpty(videoAnthologies[videoInfo.crowdId])){
                    videoInfo.videoAnthologies[0].gylist
                }else{
                    videoAnthologies[videoInfo.crowdId]
                }
            // This block sets the final visibility of mRlAnthology and overrides whatever
            // renderAnthologyHeader set.
            if (EmptyUtils.isNotEmpty(showVideoAnthologies)) {
                mRlAnthology?.visibility = View.VISIBLE
                mRvAnthology?.visibility = View.VISIBLE
                mTvAnthologyNum?.setOnClickListener(this)
                mVideoAnthology = videoInfo.videoAnthologies
                // A new adapter and layout manager are created on every bind, replacing the
                // previous ones.
                mAdapter = VideoAnthologyAdapter(mContext, mChannel)
                mRvAnthology?.adapter = mAdapter
                linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                mRvAnthology?.layoutManager = linearLayoutManager
                mRvAnthology?.itemAnimator = null
                // The !! holds because the emptiness check just above passed.
                mAdapter?.mVideoAnthology = showVideoAnthologies!!
                // Row clicks come back to onClick in this class.
                mAdapter?.mClickListener = this
                val linearEdgeSpaceItemDecoration = LinearEdgeSpaceItemDecoration(0, DeviceInfoUtils.dpToPx(mContext, 12f),
                    DeviceInfoUtils.dpToPx(mContext, 15f))
                // The tag records that a decoration was already added, so repeated binds do not
                // stack spacing; the tag is replaced each time, but only the first decoration
                // stays attached.
                if (mRvAnthology?.tag == null) { //避免多次添加
                    mRvAnthology?.addItemDecoration(linearEdgeSpaceItemDecoration)
                }
                mRvAnthology?.tag = linearEdgeSpaceItemDecoration
                mVideoAnthologyClickListener = clickListener
                // Marks selectPosition as playing and scrolls to it; it runs after
                // linearLayoutManager is assigned, which notifyItemChanged needs.
                notifyItemChanged(selectPosition)
            } else {
                mRlAnthology?.visibility = View.GONE
                mRvAnthology?.visibility = View.GONE
            }
        }else {
            mRlAnthology?.visibility = View.GONE
            mRvAnthology?.visibility = View.GONE
        }
    }

    /**
     * 渲染　user_head_layout
     */
    private fun renderHeadLayout(videoInfo: VideoInfo) {
        // The creator block shows if either the picture or the name is non-empty. The avatar
        // depends only on the picture being non-null, so an empty picture string still shows the
        // avatar view.
        if (!TextUtils.isEmpty(videoInfo.wemediaHeadPic) || !TextUtils.isEmpty(videoInfo.wemediaName)) {
            wemedia_layout?.visibility = View.VISIBLE
        } else {
            wemedia_layout?.visibility = View.GONE
        }
        if (videoInfo.wemediaHeadPic != null) {
            user_head?.visibility = View.VISIBLE
            user_head?.setUrls(videoInfo.wemediaHeadPic, videoInfo.wemediaHonorImg, videoInfo.wemediaHonorNightImg)
        } else {
            user_head?.visibility = View.GONE
        }
        // The name view shows wemediaDesc; wemediaName goes to the title in setData.
        txt_name?.text = videoInfo.wemediaDesc
        val listener= View.OnClickListener {
            // Uses the ChannelItemRenderUtil in com.tortemex.news2.channel.util, not the imported
            // one.
            com.tortemex.news2.channel.util.ChannelItemRenderUtil.openWeMediaPage(mContext, videoInfo, null, videoInfo.statisticID)
            }

        wemedia_layout?.setOnClickListener(listener)
    }

    /**
     * 设置数据
     */
    private fun dealServerData(videoInfo: VideoInfo?) {
        if (videoInfo == null) return
        // 设置分集数据
        if (EmptyUtils.isNotEmpty(videoInfo.videoAnthologies)){
            anthologyTitles.clear()
            videoAnthologies.clear()
            anthologyRightName=videoInfo.videoAnthologies[0].episodes
            videoInfo.videoAnthologies.forEach { bean ->
           if( !TextUtils.isEmpty(bean.id)&&EmptyUtils.isNotEmpty(bean.gylist)&&!TextUtils.isEmpty(bean.title)){
               anthologyTitles[bean.id!!] = bean.title!!
               videoAnthologies[bean.id!!] = bean.gylist!!
           }}
        }
    }

    /**
     * 分集tab items
     */
    private fun renderAnthologyHeader(videoInfo: VideoInfo?) {
        // Hides the tab row when no collection passed dealServerData's filter.
        if(EmptyUtils.isEmpty(anthologyTitles) || videoInfo == null){
            mRlAnthology?.visibility = View.GONE
        }else{
            mRlAnthology?.visibility = View.VISIBLE
            var indexLabel = 0
            // Old tabs are removed so that rebinding does not duplicate them.
            anthology_container?.removeAllViews()
            for(entry in anthologyTitles.entries){
                val view= LayoutInflater.from(mContext).inflate(R.layout.item_video_anthology_name_view, anthology_container, false) as TextView
                view.text = entry.value
                // The tag carries the collection id that the click handler compares against.
                view.tag = entry.key
                // A single tab is never highlighted; with two or more tabs, the video's own
                // collection is highlighted.
                setTextViewColor(view, entry.key==videoInfo.crowdId && anthologyTitles.size >1)
                // Recolors every tab, giving the highlight only to the clicked one, then loads
                // that collection's episodes into the adapter and records it as the current
                // collection.
                view.setOnClickListener(View.OnClickListener {v ->
                    (0 until anthology_container!!.childCount).forEach { index ->
                        val anthology_container_name = anthology_container?.getChildAt(index) as TextView
                        if (anthology_container_name.tag!= entry.key){
                            setTextViewColor(anthology_container_name,false)
                        }else{
                            setTextViewColor((v as TextView),true)
                            // 根据key 筛选对应list
                            val list=videoAnthologies[entry.key]
                            if(EmptyUtils.isNotEmpty(list)){
                                mAdapter?.mVideoAnthology = list!!
                                currentCrowId=entry.key
                                // Returning to the playing video's collection restores entered
                                // mode and redraws the highlight at mSelectedPosition.
                                if (entry.key==videoInfo.crowdId) {
                                    isClickEnterAnthology=true
                                    mAdapter?.notifyDataSetChanged()
                                    notifyItemChanged(mSelectedPosition)
                                } else {
                                    isClickEnterAnthology=false
                                    // Integer.MAX_VALUE matches no row, so no episode of the other
                                    // collection is drawn as playing.
                                    mAdapter?.mPlayingPosition  = Integer.MAX_VALUE
                                    mAdapter?.notifyDataSetChanged()
                                    linearLayoutManager.scrollToPositionWithOffset(0,INDECATOR_OFFSET)
                                }
                            }
                        }
                    }
                })
                anthology_container?.addView(view)
                indexLabel++
            }
        }
    }

    /**
     * Null views are ignored. A selected tab gets the same color used for the playing episode's
     * title; other tabs get the default color.
     */
    fun setTextViewColor(view:TextView?,isSelect:Boolean){
        if(view!=null){
            view.setTextColor(if(isSelect) view.context.resources.getColor(R.color.color_B3965D) else view.context.resources.getColor(R.color.color_CFCFD1))
        }
    }

    /**
     * 展示全文
     */
    private fun renderVideoFull(videoInfo: VideoInfo) {
        // The link is shown only when followVideo and its link exist; when fullScreenText is
        // empty, the label falls back to the video_full_version string.
        if (videoInfo.followVideo != null && videoInfo.followVideo.link != null) {
            mTvFullVideo?.visibility = View.VISIBLE
            val text: String?
            text = if (TextUtils.isEmpty(videoInfo.followVideo.fullScreenText)) {
                mContext?.resources?.getString(R.string.video_full_version)
            } else {
                videoInfo.followVideo.fullScreenText
            }
            ChannelItemRenderUtil.bindVipText(mContext, mTvFullVideo, text,
                videoInfo.followVideo.rightsIcon, videoInfo.followVideo.fullScreenRightsText)
            val link = videoInfo.followVideo.link
            if(link != null) {
                mTvFullVideo?.setOnClickListener(View.OnClickListener {
                    // Each click writes the statistics fields into the link's own
                    // pageStatisticBean before routing.
                    val pageStatisticBean = link.pageStatisticBean
                    pageStatisticBean.tag = StatisticUtil.TagId.t80.toString()
                    pageStatisticBean.ref = StatisticUtil.identityString(videoInfo.statisticID)
                    pageStatisticBean.type = StatisticUtil.StatisticPageType.solovideo.toString()
                    pageStatisticBean.reftype = ChannelItemRenderUtil.mapRemcommend(videoInfo.refType)
                    pageStatisticBean.simid = videoInfo.simId
                    pageStatisticBean.recomToken = videoInfo.getrToken()
                    pageStatisticBean.payload = videoInfo.payload
                    val bundle = Bundle()
                    // The bundle passes the link's static id and marks the page as opened from a
                    // video collection.
                    bundle.putSerializable("extra.com.ifeng.news2.video.static_id", link.staticId)
                    bundle.putBoolean("video_collection_from", true)
                    LinkRouter.openExtensionWithBundle(mContext, link, bundle)
                })
            }
        } else {
            mTvFullVideo?.visibility = View.GONE
        }
    }

    /**
     * Returns the selection to the first episode and drops the stored collections; the maps, tabs
     * and adapter list stay as they are.
     */
    fun reset() {
        mVideoAnthology = null
        mSelectedPosition = 0
        mAdapter?.mPlayingPosition = 0
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_video_anthology //点击播放视频.
            -> {
                // The clicked view is the row itself. getChildAdapterPosition returns -1 when the
                // row is no longer bound, and such a click is dropped.
                val position = mRvAnthology?.getChildAdapterPosition(v!!) as Int
                if (position == -1) {
                    return
                }
                //进入分集选择 点击自身直接return  非进入时，要能点击自身触发mVideoAnthologyClickListener?.onVideoAnthologyClick()
                if (isClickEnterAnthology && position == mSelectedPosition) {
                    return
                }
                notifyItemChanged(position)
                // The item is read from the adapter's current list, which follows the shown tab.
                mVideoAnthologyClickListener?.onVideoAnthologyClick(position, mAdapter?.mVideoAnthology?.get(position), isClickEnterAnthology)
            }
            R.id.txt_collection_anthology_num -> {
                // The dialog needs both maps and a current collection id.
                if (EmptyUtils.isEmpty(videoAnthologies) || EmptyUtils.isEmpty(anthologyTitles)||TextUtils.isEmpty(currentCrowId)) {
                    return
                }
                videoAnthologyFragment=VideoAnthologyDialogFragment().newInstance(mChannel,videoInfo,mSelectedPosition,mStartY,currentCrowId!!)
                // The dialog is shown only when the context is a FragmentActivity; otherwise it is
                // created but never shown.
                if(mContext is FragmentActivity){
                    // Picks made in the dialog come back through onVideoAnthologyClick.
                    videoAnthologyFragment?.setListener(this)
                    videoAnthologyFragment?.show((mContext as FragmentActivity).supportFragmentManager,
                    VideoAnthologyDialogFragment.TAG)
                }
            }
        }
    }

    /**
     * The outer class swaps mVideoAnthology and mPlayingPosition and then calls the notify
     * methods; apart from the listener, the adapter keeps no other state.
     */
    class VideoAnthologyAdapter(val context: Context?, val mChannel: Channel?) : RecyclerView.Adapter<VideoAnthologyAdapter.VideoAnthologyHolder>() {
        /**
         * Index of the row drawn as playing. A value that no row has, such as Integer.MAX_VALUE,
         * highlights none.
         */
        var mPlayingPosition = 0
            set(mPlayingPosition) {
                field = mPlayingPosition
            }
        var mVideoAnthology = ArrayList<ChannelItemBean>()
        var mClickListener: View.OnClickListener? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoAnthologyHolder {
            // Inflated without a parent, so the row root's XML layout parameters are not applied.
            val inflate = View.inflate(parent.context, R.layout.item_video_detail_anthology, null)
           val holder=VideoAnthologyHolder(inflate)
            return holder
        }

        override fun getItemCount(): Int {
            return mVideoAnthology.size
        }

        override fun onBindViewHolder(holder: VideoAnthologyHolder, position: Int) {
            val channelItemBean = mVideoAnthology[position]
            // 设置视频标题
            holder.tvVideoTitle.text = channelItemBean.title

            // 视频封面，加载
            ChannelItemRenderUtil.applyNightTint(holder.ivThumbanail)
            holder.ivThumbanail.setImageUrl(channelItemBean.thumbnail)
            // 选中太阳
            val isSelectedBean = "1" == channelItemBean.isFeatured
            holder.ivSelected.visibility = if (isSelectedBean) View.VISIBLE else View.GONE

            // 显示集号
            if (isSelectedBean || EmptyUtils.isEmpty(channelItemBean.episode)) {
                holder.tvVideoNum.visibility = View.GONE
            } else {
                holder.tvVideoNum.visibility = View.VISIBLE
                holder.tvVideoNum.text = channelItemBean.episode
            }

            if (!TextUtils.isEmpty(channelItemBean.videoLength)) {
                holder.tvVideoTime.visibility = View.VISIBLE
                holder.tvVideoTime.text = channelItemBean.videoLength
                LayoutUtils.setTagTextSize(holder.tvVideoTime)
            } else {
                holder.tvVideoTime.visibility = View.GONE
            }

            //显示正在播放中的集
            if (mPlayingPosition == position) {
                showLoading(holder.ivPlayingAnima)
                context?.let { holder.tvVideoTitle.setTextColor(ContextCompat.getColor(it, R.color.color_B3965D)) }
            } else {
                hideLoading(holder.ivPlayingAnima)
                context?.let { holder.tvVideoTitle.setTextColor(ContextCompat.getColor(it, R.color.color_CFCFD1)) }
            }

            val style = channelItemBean.style
            ChannelItemRenderUtil.bindVipShadowIcon(context, holder.mVipLayout, holder.mImageVipLabel, style.rightsIcon)

            // The listener is set on every bind, so recycled rows point at the current listener.
            holder.llVideoAnthology.setOnClickListener(mClickListener)
            // Exposure is sent on every bind, so each rebind caused by notifyItemChanged,
            // notifyDataSetChanged or scrolling sends it again.
            sendExposure(channelItemBean, position.toString())
        }

        private fun showLoading(ivPlayingAnima: ImageView?) {
            if (ivPlayingAnima != null) {
                ivPlayingAnima.visibility = View.VISIBLE
            }
            // Loads the playing-animation drawable into the row's image view through ImageLoader.
            ImageLoader.load(ExtendedImageRequest.ExtendedBuilder(context,
                    DrawableUtil.getDrawable(R.drawable.video_anthology_playing))
                    .setImageView(ivPlayingAnima)
                    .setSizeHint(50)
                    .createRequest())
        }

        private fun hideLoading(ivPlayingAnima: ImageView?) {
            if (ivPlayingAnima != null) {
                ivPlayingAnima.visibility = View.GONE
            }
        }

        /**
         * 暴光统计
         */
        private fun sendExposure(channelItemBean: ChannelItemBean, position: String) {
            val link = channelItemBean.link
            // The page type is the link's type, or empty when the item has no link.
            var type = ""
            if (link != null) {
                type = link.type
            }
            NormalExposure.newNormalExposure()
                .addDocID(channelItemBean.staticId)
                .addPosition(position)
                .addChannelStatistic(mChannel?.id)
                .addEditorType(channelItemBean.reftype)
                .addRecomToken(channelItemBean.recomToken)
                .addSimid(channelItemBean.simId)
                .addShowtype(InfoFlowManager.getPicShowType(channelItemBean))
                .addSrc(InfoFlowManager.getSubscribeCateid(channelItemBean))
                .addPayload(channelItemBean.payload)
                .addPagetype(type)
                .start()
        }

        /**
         * Looks up every row view once per holder; each cast fails if the row layout lacks that id
         * or holds another view type there.
         */
        class VideoAnthologyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val llVideoAnthology = itemView.findViewById<View>(R.id.layout_video_anthology) as LinearLayout
            val ivThumbanail = itemView.findViewById<View>(R.id.video_anthology_item_thumbnail) as GalleryListRecyclingImageView
            val ivSelected = itemView.findViewById<View>(R.id.img_video_selected) as ImageView
            val tvVideoTime = itemView.findViewById<View>(R.id.txt_video_anthology_time) as TextView
            val tvVideoNum = itemView.findViewById<View>(R.id.txt_video_anthology_num) as TextView
            val ivPlayingAnima = itemView.findViewById<View>(R.id.img_video_playing_animation) as ImageView
            val tvVideoTitle = itemView.findViewById<View>(R.id.txt_video_title) as TextView
            val mImageVipLabel = itemView.findViewById<View>(R.id.img_vip_label) as ImageView
            val mVipLayout = itemView.findViewById<View>(R.id.rl_vip) as RelativeLayout
        }
    }

    /**
     * Called by the dialog. It updates the selection the same way a row click does, closes the
     * dialog when not in entered mode, and forwards the pick to the listener given to setData.
     */
    override fun onVideoAnthologyClick(playingPosition: Int, channelItemBean: ChannelItemBean?, isClickEnterAnthology: Boolean) {
        notifyItemChanged(playingPosition)
        if (!isClickEnterAnthology) {
            videoAnthologyFragment?.dismiss()
        }
        mVideoAnthologyClickListener?.onVideoAnthologyClick(playingPosition,channelItemBean,isClickEnterAnthology)
    }

    /**
     * In entered mode, both the new row and the previous row are rebound, so the previous row
     * loses its highlight; this must happen before mSelectedPosition is overwritten. For example,
     * with 2 selected, position 5 sets mPlayingPosition to 5, rebinds rows 5 and 2, scrolls to 5,
     * then stores 5. Outside entered mode the list is left alone and only the index is stored.
     */
    fun notifyItemChanged(position: Int) {
        // 分集选择不进入列表则不影响列表的状态
        if (isClickEnterAnthology) {
            mAdapter?.mPlayingPosition = position
            mAdapter?.notifyItemChanged(position)
            mAdapter?.notifyItemChanged(mSelectedPosition)
            linearLayoutManager.scrollToPositionWithOffset(position, 15)
        }
        mSelectedPosition = position
        // Keeps the dialog's selection in step, if a dialog was opened.
        videoAnthologyFragment?.selectPosition(position)

        // Records the item's vid as shown; indexes past the end of the current list are skipped.
        mAdapter?.mVideoAnthology?.let {
            // The index is checked against the adapter's current list, which follows the tab the
            // user switched to.
            if (position < it.size) {
                IfengNewsApp.getInstance().recordUtil.markChannelShown(it[position].link?.vid)
            }
        }
    }
}

/*
 * Binds a list of video episodes to RecyclerView rows and marks the row at the selected position
 * with a playing animation and a highlight title color. The owner fills items, sets listener and
 * isEnabled, and calls setSelectedPosition; bindItem reads all of these on each bind, so changes
 * reach visible rows only after a rebind. A tap hands the row's position, item and current
 * isEnabled to the listener.
 */
package com.tortemex.news2.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.tortemex.news2.R
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.statistics.NormalExposure
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.widget.GalleryListRecyclingImageView

import java.util.ArrayList

import unnamed.AnthologyListener
import unnamed.ChannelItemRenderUtil
import unnamed.DrawableUtil
import unnamed.EmptyUtils
import unnamed.ExtendedImageRequest
import unnamed.ImageLoader
import unnamed.InfoFlowManager
import unnamed.LayoutUtils

class VideoAnthologyListAdapter(
    private val context: Context?,
    private val channel: Channel?,
    private val videoDetail: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read when a row is tapped, not when it is bound, so a listener set after binding still
     * receives taps.
     */
    var listener: AnthologyListener? = null
    /**
     * The adapter never blocks taps with this flag; it only forwards the value to the listener.
     */
    var isEnabled = true
    var items = ArrayList<ChannelItemBean>()
    /**
     * Starts at 0, so the first row is highlighted until the owner picks another; a value outside
     * 0 until items.size - 1 highlights no row.
     */
    private var selectedPosition = 0

    /**
     * Only stores the index; rows already on screen keep their old highlight until the owner
     * triggers a rebind, e.g. via notifyDataSetChanged.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = View.inflate(parent.context, R.layout.item_video_detail_anthology_list, null)
        return VideoDetailAnthologyListHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as VideoDetailAnthologyListHolder, position)
    }

    private fun bindItem(holder: VideoDetailAnthologyListHolder, position: Int) {
        val item: ChannelItemBean = items[position]
        holder.titleText.text = item.title

        // Clearing first keeps a recycled row from showing the previous item's picture while the
        // new URL loads.
        com.tortemex.news2.channel.util.ChannelItemRenderUtil.clearImage(holder.thumbnail)
        holder.thumbnail.setImageUrl(item.thumbnail)

        // Featured items show the selected badge instead of the episode number
        val isFeatured = "1" == item.isFeatured
        holder.selectedIcon.visibility = if (isFeatured) View.VISIBLE else View.GONE
        if (!isFeatured && !EmptyUtils.isEmpty(item.episode)) {
            holder.numberText.visibility = View.VISIBLE
            holder.numberText.text = item.episode
        } else {
            holder.numberText.visibility = View.GONE
        }


        // The duration label is hidden when videoLength is null or empty, so recycled rows do not
        // keep an older duration.
        if (!TextUtils.isEmpty(item.videoLength)) {
            holder.timeText.visibility = View.VISIBLE
            holder.timeText.text = item.videoLength
            LayoutUtils.setTagTextSize(holder.timeText)
        } else {
            holder.timeText.visibility = View.GONE
        }
        // Both branches set the animation and title color, because a recycled holder may still
        // carry the highlighted state of another position.
        if (selectedPosition == position) {
            showPlayingAnimation(holder.playingAnimation)
            if (context != null) {
                // With videoDetail the color comes from a resource with day and night variants;
                // otherwise one fixed color is used.
                holder.titleText.setTextColor(ContextCompat.getColor(context, if (videoDetail) R.color.day_BD974C_night_B3965D else R.color.color_B3965D))
            }
        } else {
            hidePlayingAnimation(holder.playingAnimation)
            if (context != null) {
                holder.titleText.setTextColor(ContextCompat.getColor(context, if (videoDetail) R.color.day_212223_night_CFCFD1 else R.color.color_CFCFD1))
            }
        }
        // The position is captured at bind time, so a tap reports the index this row had when it
        // was last bound.
        holder.layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (listener != null) {
                    listener!!.onVideoAnthologyClick(position, items[position], isEnabled)
                }
            }
        })
        ChannelItemRenderUtil.bindVipShadowIcon(context, holder.vipLayout, holder.vipLabel, item.style.rightsIcon)

        // Runs on every bind, so a row scrolled out and back in is reported again, with its
        // adapter position sent as a string.
        reportExposure(item, position.toString())
    }

    private fun showPlayingAnimation(playingAnimation: ImageView?) {
        playingAnimation?.visibility = View.VISIBLE
        // Loads the playing drawable into the view; hidePlayingAnimation only changes visibility
        // and does not cancel this load.
        ImageLoader.load(ExtendedImageRequest.ExtendedBuilder(context, DrawableUtil.getDrawable(
            R.drawable.video_anthology_playing)).setImageView(playingAnimation).setSizeHint(50).build())
    }

    private fun hidePlayingAnimation(playingAnimation: ImageView?) {
        playingAnimation?.visibility = View.GONE
    }

    // Sends the exposure statistics for the bound item
    private fun reportExposure(bean: ChannelItemBean, exposurePos: String) {
        // Page type stays an empty string when the item has no link, and otherwise becomes the
        // link's type, which may itself be null.
        var exposurePageType: String? = ""
        if (bean.link != null) {
            exposurePageType = bean.link.type
        }
        NormalExposure.newNormalExposure().addDocID(bean.staticId)
            .addPosition(exposurePos).addChannelStatistic(if (channel != null) channel.id else null)
            .addEditorType(bean.reftype).addRecomToken(bean.recomToken).addSimid(bean.simId)
            .addShowtype(InfoFlowManager.getPicShowType(bean)).addSrc(InfoFlowManager.getSubscribeCateid(bean))
            .addPayload(bean.payload).addPagetype(exposurePageType).start()
    }

    /**
     * Looks up each child view once so binds reuse the references; each cast fails if the layout
     * lacks that id.
     */
    class VideoDetailAnthologyListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layout : ConstraintLayout
        val thumbnail : GalleryListRecyclingImageView
        val selectedIcon : ImageView
        val numberText : TextView
        val titleText : TextView
        val timeText : TextView
        val playingAnimation : ImageView
        val vipLabel : ImageView
        val vipLayout : RelativeLayout
        init {
            layout = itemView.findViewById<View>(R.id.layout_video_anthology_list) as ConstraintLayout
            thumbnail = itemView.findViewById<View>(R.id.img_video_anthology_thumbnail) as GalleryListRecyclingImageView
            selectedIcon = itemView.findViewById<View>(R.id.img_video_selected) as ImageView
            numberText = itemView.findViewById<View>(R.id.txt_video_anthology_num) as TextView
            playingAnimation = itemView.findViewById<View>(R.id.img_video_playing_animation) as ImageView
            titleText = itemView.findViewById<View>(R.id.txt_video_anthology_title) as TextView
            timeText = itemView.findViewById<View>(R.id.txt_video_anthology_time) as TextView
            vipLabel = itemView.findViewById<View>(R.id.img_vip_label) as ImageView
            vipLayout = itemView.findViewById<View>(R.id.rl_vip) as RelativeLayout
        }
    }
}

/*
 * Shows video episodes as RecyclerView rows and highlights the row at the selected position with a
 * playing animation and a day/night title color. The owner fills the public items list, installs a
 * plain click listener and calls setSelectedPosition; onBindViewHolder reads all three on each
 * bind, so changes reach visible rows only after a rebind. Each bind also sends one exposure
 * statistic for the row through reportExposure.
 */
package com.tortemex.news2.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.tortemex.news2.R
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.statistics.NormalExposure
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.widget.GalleryListRecyclingImageView

import java.util.ArrayList

import unnamed.ChannelItemRenderUtil
import unnamed.DrawableUtil
import unnamed.EmptyUtils
import unnamed.ExtendedImageRequest
import unnamed.ImageLoader
import unnamed.InfoFlowManager
import unnamed.LayoutUtils

class VideoDetailAnthologyAdapter(private val context: Context?, private val channel: Channel?) : RecyclerView.Adapter<VideoDetailAnthologyAdapter.VideoAnthologyHolder>() {
    /**
     * Public and mutable; getItemCount and onBindViewHolder read it directly, so edits need a
     * notify call from the owner.
     */
    var items = ArrayList<ChannelItemBean>()

    /**
     * Starts at 0, so the first row is highlighted until the owner sets another index.
     */
    private var selectedPosition = 0
    private var clickListener: View.OnClickListener? = null

    /**
     * The listener is attached to each row as it is bound, so setting it later leaves rows already
     * bound with the old listener until they are rebound.
     */
    fun setOnItemClickListener(listener: View.OnClickListener?) {
        this.clickListener = listener
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoAnthologyHolder {
        val view = View.inflate(parent.context, R.layout.item_video_detail_anthology, null)
        return VideoAnthologyHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: VideoAnthologyHolder, position: Int) {
        val item: ChannelItemBean = items[position]
        holder.titleText.text = item.title

        // Clearing before setting the URL stops a recycled row from briefly showing the previous
        // item's picture.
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

        // The duration label is never hidden here; when videoLength is null or empty it stays
        // visible and is cleared to empty text.
        if (!TextUtils.isEmpty(item.videoLength)) {
            holder.timeText.text = item.videoLength
            LayoutUtils.setTagTextSize(holder.timeText)
        } else {
            holder.timeText.text = ""
        }
        // Both branches reset the animation and color, since holders are recycled across
        // positions.
        if (selectedPosition == position) {
            showPlayingAnimation(holder.playingAnimation)
            if (context != null) {
                holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.day_BD974C_night_B3965D))
            }
        } else {
            hidePlayingAnimation(holder.playingAnimation)
            if (context != null) {
                holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.day_212223_night_CFCFD1))
            }
        }
        // The same listener serves every row and receives only the tapped row layout, not a
        // position or item.
        holder.layout.setOnClickListener(clickListener)
        // Called on every bind, so scrolling a row back into view reports it again.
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
        // Empty string is the page type when the item has no link; otherwise the link's type is
        // sent, which may be null.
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
     * Child views are looked up once here; each cast fails if the layout lacks the id or has a
     * different view type there.
     */
    class VideoAnthologyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layout : LinearLayout
        val thumbnail : GalleryListRecyclingImageView
        val selectedIcon : ImageView
        val numberText : TextView
        val timeText : TextView
        val titleText : TextView
        val playingAnimation : ImageView
        init {
            layout = itemView.findViewById<View>(R.id.layout_video_anthology) as LinearLayout
            thumbnail = itemView.findViewById<View>(R.id.video_anthology_item_thumbnail) as GalleryListRecyclingImageView
            selectedIcon = itemView.findViewById<View>(R.id.img_video_selected) as ImageView
            timeText = itemView.findViewById<View>(R.id.txt_video_anthology_time) as TextView
            numberText = itemView.findViewById<View>(R.id.txt_video_anthology_num) as TextView
            playingAnimation = itemView.findViewById<View>(R.id.img_video_playing_animation) as ImageView
            titleText = itemView.findViewById<View>(R.id.txt_video_title) as TextView
        }
    }
}

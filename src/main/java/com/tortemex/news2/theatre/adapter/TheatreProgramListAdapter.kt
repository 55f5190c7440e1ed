/*
 * Shows a playlist of program items in a RecyclerView, with a thumbnail, title and optional
 * duration label in each row, plus an animated playing icon and a highlighted title for the
 * flagged item. The list passed to the constructor is kept as given and read on every bind. The
 * view holder looks up its four child views once, so binding only sets their content. Positions
 * past the list size are left unbound, and a null list gives zero rows.
 */
package com.tortemex.news2.theatre.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.R
import com.tortemex.news2.theatre.bean.TheatreProgramListBean
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import unnamed.EmojiTextHelper
import unnamed.ImageLoader
import unnamed.PlayingIconRequest
import unnamed.ResourceUtil
import unnamed.VideoControllerHelper

/**
 * The list may be null; getItemCount then reports zero, so RecyclerView never asks
 * onBindViewHolder for a row.
 */
class TheatreProgramListAdapter(mProgramItemBeanList: ArrayList<TheatreProgramListBean.TheatreProgramListItemBean>?) : RecyclerView.Adapter<TheatreProgramListAdapter.TheatreProgramListViewHolder>() {
    private val programItemList = mProgramItemBeanList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TheatreProgramListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dialog_theatre_program_list_item, parent, false)
        return TheatreProgramListViewHolder(view)
    }

    override fun onBindViewHolder(holder: TheatreProgramListViewHolder, position: Int) {
        // The size check skips any position past the end of the list, leaving that row's views as
        // they were.
        if (position < programItemList!!.size) {
            val item = programItemList[position]
            holder.title.text = item.title!!
            EmojiTextHelper.setupImageView(holder.thumbnail)
            holder.thumbnail.setImageUrl(item.thumbnail)
            // high == 1 marks the item that is currently playing
            if (item.high == 1) {
                // Both branches set the title color and the icon visibility, because a recycled
                // holder keeps whatever the previous row left there.
                holder.title.setTextColor(ContextCompat.getColor(holder.title.context, R.color.color_D6AB56))
                holder.playingIcon.visibility = View.VISIBLE
                ImageLoader.load(PlayingIconRequest.Builder(holder.playingIcon.context, ResourceUtil.getDrawable(R.drawable.video_anthology_playing))
                        .into(holder.playingIcon)
                        .setFrameDuration(50)
                        .build())
            } else {
                holder.title.setTextColor(ContextCompat.getColor(holder.title.context, R.color.color_CFCFD1))
                holder.playingIcon.visibility = View.GONE
            }
            // A blank formatted length hides the label instead of showing empty text, so rows
            // without a usable length drop that space.
            val lengthText = EmojiTextHelper.formatVideoLength(item.length)
            if (!TextUtils.isEmpty(lengthText)) {
                holder.length.visibility = View.VISIBLE
                holder.length.text = lengthText
                VideoControllerHelper.applyDurationStyle(holder.length)
            } else {
                holder.length.visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        return if (null != programItemList && programItemList.size > 0) programItemList.size else 0
    }

    /**
     * Holds the row's views, found once per inflated row by their ids in
     * dialog_theatre_program_list_item.
     */
    class TheatreProgramListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var thumbnail: GalleryListRecyclingImageView = itemView.findViewById(R.id.gv_program_list_item_thumbnail)
        var title: TextView = itemView.findViewById(R.id.tv_program_list_item_title)
        var length: TextView = itemView.findViewById(R.id.tv_program_list_item_video_length)
        var playingIcon: ImageView = itemView.findViewById(R.id.iv_program_list_item_playing)
    }
}

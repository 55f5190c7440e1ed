/*
 * Binds a list of chat rooms, one ChatVideoRoomListItem per row, into a RecyclerView whose rows
 * are inflated from chat_video_room_list_item. onCreateViewHolder hands off to createHolder, which
 * inflates the row and wraps it in a RoomViewHolder. That holder looks its child views up once,
 * and bindHolder then fills them from the item at the given position. The ItemClickListener passed
 * to the constructor is kept for the adapter's lifetime and is the only way a tap on a row leaves
 * this class. Because rows are recycled, bindHolder sets visibility explicitly, both to show and
 * to hide views.
 */
package com.tortemex.news2.theatre.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.R
import com.tortemex.news2.channel.holder.BaseChannelViewHolder
import com.tortemex.news2.theatre.bean.ChatVideoRoomListItem
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.jaltavia.form.CommenRecyclerAdapter
import unnamed.ClickGuard
import unnamed.EmojiTextHelper
import unnamed.NumberUtils

/**
 * The listener given here is stored by the init block at the end of the class and used by every
 * click handler that bindHolder attaches.
 */
class ChatRoomListAdapter(context: Context, mRoomItemClickInterface: ItemClickListener) :
    CommenRecyclerAdapter<ChatVideoRoomListItem>(
        context
    ) {
    val itemClickListener: ItemClickListener

    /**
     * Routes RecyclerView's creation call to createHolder, so both entry points build the same
     * RoomViewHolder whatever the view type i.
     */
    override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return createHolder(group, i)
    }

    override fun createHolder(viewGroup: ViewGroup, i: Int): BaseChannelViewHolder {
        // attachToRoot is false so RecyclerView can add the view itself; the parent is still
        // passed so the layout's root parameters are applied.
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.chat_video_room_list_item, viewGroup, false)
        return RoomViewHolder(view)
    }

    /**
     * The cast allows a null item, in which case the row is collapsed with GONE and nothing else
     * is touched. A non-null item first makes the row VISIBLE again, because the same view may
     * have been collapsed for an earlier position.
     */
    override fun bindHolder(convertView: View, holder: BaseChannelViewHolder, position: Int, payloads: List<Any>) {
        val item: ChatVideoRoomListItem? = getItem(position) as ChatVideoRoomListItem?
        if(item == null){
            convertView.visibility = View.GONE
            return
        }
        convertView.visibility = View.VISIBLE

        if (holder is RoomViewHolder) {
            holder.roomName.text = item.getTitle()

            var anchor = item.tag
            holder.roomType.text = item.tag?.name
            // tag.type picks the background, the badge shape and the badge icon. Types 1 and 2 use
            // the audio badge, 3 and 4 the video badge, and each of the four has its own
            // background. A null tag or any other type sets none of the three, so the view keeps
            // whatever drawables it already had.
            when (item.tag?.type) {
                "1" -> {
                    holder.roomBg.setBackgroundResource(R.drawable.icon_theatre_chat)
                    holder.roomTypeLayout.setBackgroundResource(R.drawable.shape_theatre_room_audio_type_bg)
                    holder.roomTypeIcon.setImageResource(R.drawable.icon_theatre_room_list_type_audio)
                }
                "2" -> {
                    holder.roomBg.setBackgroundResource(R.drawable.icon_theatre_audio_chat)
                    holder.roomTypeLayout.setBackgroundResource(R.drawable.shape_theatre_room_audio_type_bg)
                    holder.roomTypeIcon.setImageResource(R.drawable.icon_theatre_room_list_type_audio)
                }
                "3" -> {
                    holder.roomBg.setBackgroundResource(R.drawable.icon_theatre_video_chat)
                    holder.roomTypeLayout.setBackgroundResource(R.drawable.shape_theatre_room_video_type_bg)
                    holder.roomTypeIcon.setImageResource(R.drawable.icon_theatre_room_list_type_video)
                }
                "4" -> {
                    holder.roomBg.setBackgroundResource(R.drawable.icon_theatre_video_audio_chat)
                    holder.roomTypeLayout.setBackgroundResource(R.drawable.shape_theatre_room_video_type_bg)
                    holder.roomTypeIcon.setImageResource(R.drawable.icon_theatre_room_list_type_video)
                }
            }
            // Appends the character 人 to the count, so a membercount of 12 shows as 12人.
            holder.membersNum.text = item.membercount.toString() + "人"

            // The lambda captures this bind's item and position, so a tap reports the values from
            // the last time this row was bound.
            holder.clickOverlay.setOnClickListener {
                // When ClickGuard.isFastClick() returns true, the tap is dropped without calling
                // the listener.
                if(ClickGuard.isFastClick()) return@setOnClickListener
                itemClickListener.onItemClick(item, position)
            }

            // 展示用户头像

            val members: List<ChatVideoRoomListItem.Members?>? = item.members
            // Shows up to five avatars in order; each nesting level turns on one more slot and
            // hides every slot after the last filled one. For 3 members, slots 1–3 are made
            // visible and loaded, while slots 4 and 5 and the more indicator are set GONE. A null
            // members list changes no avatar visibility at all.
            if(members != null){
                if(members.isNotEmpty()){
                    holder.userHead1Layout.visibility = View.VISIBLE
                    // A null member entry yields a null avatar through the safe call; every slot
                    // passes theatre_circle_avatar as the last argument.
                    EmojiTextHelper.loadImage(context, members[0]?.avatar, holder.userHead1, R.drawable.theatre_circle_avatar)
                    if(members.size > 1) {
                        holder.userHead2Layout.visibility = View.VISIBLE
                        EmojiTextHelper.loadImage(context, members[1]?.avatar, holder.userHead2, R.drawable.theatre_circle_avatar)
                        if(members.size > 2) {
                            holder.userHead3Layout.visibility = View.VISIBLE
                            EmojiTextHelper.loadImage(context, members[2]?.avatar, holder.userHead3, R.drawable.theatre_circle_avatar)
                            if(members.size > 3) {
                                holder.userHead4Layout.visibility = View.VISIBLE
                                EmojiTextHelper.loadImage(context, members[3]?.avatar, holder.userHead4, R.drawable.theatre_circle_avatar)
                                if(members.size > 4) {
                                    holder.userHead5Layout.visibility = View.VISIBLE
                                    EmojiTextHelper.loadImage(context, members[4]?.avatar, holder.userHead5, R.drawable.theatre_circle_avatar)
                                    // The more indicator follows the room's total, not the list
                                    // length: it is shown only when membercount parses above 5.
                                    // With five members listed and membercount 8 it is shown; with
                                    // membercount 5 it stays hidden.
                                    if(members.size >= 5 && NumberUtils.parseInt(item.membercount) > 5){
                                        holder.userHeadMore.visibility = View.VISIBLE
                                    }else{
                                        holder.userHeadMore.visibility = View.GONE
                                    }
                                }else{
                                    holder.userHead5Layout.visibility = View.GONE
                                    holder.userHeadMore.visibility = View.GONE
                                }
                            }else{
                                holder.userHead4Layout.visibility = View.GONE
                                holder.userHead5Layout.visibility = View.GONE
                                holder.userHeadMore.visibility = View.GONE
                            }
                        }else{
                            holder.userHead3Layout.visibility = View.GONE
                            holder.userHead4Layout.visibility = View.GONE
                            holder.userHead5Layout.visibility = View.GONE
                            holder.userHeadMore.visibility = View.GONE
                        }

                    }else{
                        holder.userHead2Layout.visibility = View.GONE
                        holder.userHead3Layout.visibility = View.GONE
                        holder.userHead4Layout.visibility = View.GONE
                        holder.userHead5Layout.visibility = View.GONE
                        holder.userHeadMore.visibility = View.GONE
                    }
                }else{
                    // An empty list hides every avatar slot and the more indicator.
                    holder.userHead1Layout.visibility = View.GONE
                    holder.userHead2Layout.visibility = View.GONE
                    holder.userHead3Layout.visibility = View.GONE
                    holder.userHead4Layout.visibility = View.GONE
                    holder.userHead5Layout.visibility = View.GONE
                    holder.userHeadMore.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Called from the click overlay with the item bound to that row, which is non-null there even
     * though the type allows null.
     */
    interface ItemClickListener{
        fun onItemClick(item: ChatVideoRoomListItem?, position: Int)
    }

    /**
     * As an inner class, each holder keeps a reference to its adapter. All child views are looked
     * up once in init, so bindHolder only has to set their content.
     */
    inner class RoomViewHolder(itemView: View) : BaseChannelViewHolder(itemView) {
        val roomName: TextView
        val roomType: TextView
        val roomTypeLayout: LinearLayout
        val roomTypeIcon: ImageView
        val roomBg: RelativeLayout
        val membersNum: TextView
        val clickOverlay: LinearLayout

        /**
         * Each Layout is the container whose visibility bindHolder toggles, while the image view
         * inside it receives the picture.
         */
        val userHead1Layout: RelativeLayout
        val userHead1: GalleryListRecyclingImageView
        val userHead2Layout: RelativeLayout
        val userHead2: GalleryListRecyclingImageView
        val userHead3Layout: RelativeLayout
        val userHead3: GalleryListRecyclingImageView
        val userHead4Layout: RelativeLayout
        val userHead4: GalleryListRecyclingImageView
        val userHead5Layout: RelativeLayout
        val userHead5: GalleryListRecyclingImageView
        val userHeadMore: GalleryListRecyclingImageView

        init {
            roomName = itemView.findViewById(R.id.tv_room_name)
            roomType = itemView.findViewById(R.id.tv_room_type)
            roomTypeLayout = itemView.findViewById(R.id.ll_room_type)
            roomTypeIcon = itemView.findViewById(R.id.iv_room_type_icon)
            roomBg = itemView.findViewById(R.id.room_bg)

            membersNum = itemView.findViewById(R.id.tv_members_num)

            clickOverlay = itemView.findViewById(R.id.ll_overlay_for_click)

            userHead1Layout = itemView.findViewById(R.id.rl_userhead_1)
            userHead1 = itemView.findViewById(R.id.userhead_1)
            userHead2Layout = itemView.findViewById(R.id.rl_userhead_2)
            userHead2 = itemView.findViewById(R.id.userhead_2)
            userHead3Layout = itemView.findViewById(R.id.rl_userhead_3)
            userHead3 = itemView.findViewById(R.id.userhead_3)
            userHead4Layout = itemView.findViewById(R.id.rl_userhead_4)
            userHead4 = itemView.findViewById(R.id.userhead_4)
            userHead5Layout = itemView.findViewById(R.id.rl_userhead_5)
            userHead5 = itemView.findViewById(R.id.userhead_5)
            userHeadMore = itemView.findViewById(R.id.userhead_more)

        }
    }

    /**
     * Runs after the primary constructor and gives itemClickListener its only assignment.
     */
    init {
        itemClickListener = mRoomItemClickInterface
    }
}

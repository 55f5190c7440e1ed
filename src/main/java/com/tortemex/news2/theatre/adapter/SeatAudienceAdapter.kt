/*
 * Shows voice-room seats as a list of avatar cells, with an optional host seat pinned to the first
 * position. setHostSeat only records the host. setSeatList copies the given seats, prepends that
 * recorded host, notes whether a host was added and refreshes the whole list, so setHostSeat must
 * be called before setSeatList for the host to appear. onBindViewHolder then draws each cell in
 * one of three states: host, occupied seat or empty seat.
 */
package com.tortemex.news2.theatre.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.R
import com.tencent.liteav.trtcvoiceroom.ui.base.VoiceRoomSeatEntity
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.CollectionUtils
import unnamed.ImageLoader
import unnamed.ImageRequest

class SeatAudienceAdapter : RecyclerView.Adapter<SeatAudienceAdapter.ViewHolder>() {
    /**
     * Read only inside setSeatList, so changing it has no visible effect until setSeatList runs
     * again.
     */
    private var hostSeat: VoiceRoomSeatEntity? = null
    private var seatList: ArrayList<VoiceRoomSeatEntity>? = null
    /**
     * True when position 0 of seatList is the host; onBindViewHolder uses it to pick the host
     * style.
     */
    private var hasHost: Boolean = false

    fun setHostSeat(hostSeat: VoiceRoomSeatEntity?) {
        this.hostSeat = hostSeat
    }

    /**
     * Builds a new list, so inserting the host does not change the caller's list. With host H and
     * seats [A, B], seatList becomes [H, A, B], hasHost becomes true and three cells are shown.
     * With no host and a null list, seatList is empty and hasHost is false.
     */
    fun setSeatList(seatList: ArrayList<VoiceRoomSeatEntity>?) {
        val realSeatList: ArrayList<VoiceRoomSeatEntity> = ArrayList<VoiceRoomSeatEntity>()
        if (seatList != null) {
            realSeatList.addAll(seatList)
        }
        val host = hostSeat
        if (host != null) {
            realSeatList.add(0, host)
        }
        hasHost = host != null
        this.seatList = realSeatList
        // Every position may have changed, because inserting the host shifts each seat down by
        // one.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.fyt_voicelist_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val list = seatList
        if (list != null) {
            val entity: VoiceRoomSeatEntity = list.get(position)
            // Position 0 is drawn as the host, with the anchor label and no border or talk
            // ring, only when a host seat was inserted.
            if (position == 0 && hasHost) {
                ImageLoader.load(
                    ImageRequest.Builder<ImageRequest.Builder<*>>(
                        holder.itemView.getContext(),
                        entity.userAvatar
                    )
                        .setPlaceholderResId(R.drawable.comment_default_photo)
                        .setErrorResId(R.drawable.comment_default_photo)
                        .setTarget(holder.avatarView)
                        .build()
                )
                holder.avatarView?.setBorderWidth(0)
                holder.muteIcon?.setVisibility(View.VISIBLE)
                holder.muteIcon?.setImageResource(R.drawable.fyt_anchor_lable)
                holder.talkBorder?.setVisibility(View.GONE)
            } else {
                // An occupied seat always shows the state icon: the mute icon when muted,
                // otherwise the voice label. An unmuted seat also gets a border of width 2 in
                // #d33939 and a talk ring that shows only while isTalk is true.
                if (entity.isUsed) {
                    ImageLoader.load(
                        ImageRequest.Builder<ImageRequest.Builder<*>>(
                            holder.itemView.getContext(),
                            entity.userAvatar
                        )
                            .setPlaceholderResId(R.drawable.comment_default_photo)
                            .setErrorResId(R.drawable.comment_default_photo)
                            .setTarget(holder.avatarView)
                            .build()
                    )
                    holder.muteIcon?.setVisibility(View.VISIBLE)
                    val isMute: Boolean = entity.isMute
                    holder.muteIcon?.setImageResource(
                        if (isMute) R.drawable.trtcvoiceroom_ic_seat_mute else R.drawable.fyt_list_voice_lable
                    )
                    if (isMute) {
                        holder.avatarView?.setBorderWidth(0)
                        holder.talkBorder?.setVisibility(View.GONE)
                    } else {
                        holder.avatarView?.setBorderWidth(2)
                        holder.avatarView?.setBorderColor(Color.parseColor("#d33939"))
                        holder.talkBorder?.setVisibility(if (entity.isTalk) View.VISIBLE else View.GONE)
                    }
                } else {
                    // An empty seat shows the seat_has_no_one image directly, with no icon, ring
                    // or border.
                    holder.avatarView?.setBorderWidth(0)
                    holder.avatarView?.setImageResource(R.drawable.seat_has_no_one)
                    holder.muteIcon?.setVisibility(View.GONE)
                    holder.talkBorder?.setVisibility(View.GONE)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // seatList is null until setSeatList first runs.
        return if (CollectionUtils.isEmpty(seatList)) 0 else seatList!!.size
    }

    /**
     * Looks up its three views once at construction; the setters are private, so only bindViews
     * assigns them. The avatar id comes from the trtcvoiceroom library's R class, the other two
     * from the app's.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var muteIcon: ImageView? = null
            private set
        var talkBorder: ImageView? = null
            private set
        var avatarView: CircleImageView? = null
            private set

        private fun bindViews(itemView: View) {
            avatarView = itemView.findViewById<View>(com.tencent.liteav.trtcvoiceroom.R.id.img_head) as CircleImageView
            muteIcon = itemView.findViewById<View>(R.id.iv_mute) as ImageView
            talkBorder = itemView.findViewById<View>(R.id.iv_talk_border) as ImageView
        }

        init {
            bindViews(itemView)
        }
    }
}

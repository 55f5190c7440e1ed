/*
 * Builds every seat cell in code instead of inflating a layout, and binds each cell from the list
 * given at construction. The adapter reads that list but never changes it, so whoever updates the
 * seats must notify the adapter. A null entry shows as a free seat.
 */
package com.tortemex.news2.theatre.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.tortemex.news2.R
import com.tencent.liteav.trtcvoiceroom.ui.base.VoiceRoomSeatEntity

/**
 * The seats of a voice room, four a row: a taken seat shows its user's round avatar and name,
 * a ring while they talk and a mark when their microphone is off; a free or closed seat shows
 * the empty seat and says which. A tap on a seat is handed on with its position.
 */
class VoiceRoomSeatAdapter(
    private val context: Context,
    private val seats: List<VoiceRoomSeatEntity?>,
    private val listener: OnSeatClickListener?
) : RecyclerView.Adapter<VoiceRoomSeatAdapter.SeatHolder>() {

    interface OnSeatClickListener {
        fun onSeatClick(position: Int)
    }

    class SeatHolder(
        root: LinearLayout,
        val avatar: ImageView,
        val mute: ImageView,
        val name: TextView
    ) : RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeatHolder {
        /**
         * Avatar size in pixels; e.g. 52 dp at density 3.0 is 156 px.
         */
        val size = dp(52)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER_HORIZONTAL
        root.setPadding(0, dp(8), 0, dp(8))
        val frame = FrameLayout(context)
        val avatar = ImageView(context)
        /**
         * The 2 dp padding leaves a band of the background colour around the image, which is how
         * the talking state is drawn.
         */
        avatar.setPadding(dp(2), dp(2), dp(2), dp(2))
        frame.addView(avatar, FrameLayout.LayoutParams(size, size))
        val mute = ImageView(context)
        mute.setImageResource(R.drawable.trtcvoiceroom_ic_seat_mute)
        frame.addView(mute, FrameLayout.LayoutParams(dp(16), dp(16), Gravity.BOTTOM or Gravity.END))
        root.addView(frame, LinearLayout.LayoutParams(size, size))
        val name = TextView(context)
        name.setTextColor(Color.WHITE)
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        name.setSingleLine(true)
        root.addView(name)
        /**
         * RecyclerView expects its own LayoutParams on an item root; full width lets each cell
         * take the width the layout manager gives it.
         */
        root.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
        )
        return SeatHolder(root, avatar, mute, name)
    }

    override fun onBindViewHolder(holder: SeatHolder, position: Int) {
        val seat = seats[position]
        if (seat != null && seat.isUsed) {
            Glide.with(context).load(seat.userAvatar)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.seat_has_no_one))
                .into(holder.avatar)
            // Holders are reused, so both branches set the background, name and mute mark on every
            // bind, or a previous seat's state would still show.
            holder.avatar.setBackgroundColor(if (seat.isTalk) Color.parseColor("#4CAF50") else Color.TRANSPARENT)
            holder.name.text = seat.userName ?: ""
            holder.mute.visibility = if (seat.isMute) android.view.View.VISIBLE else android.view.View.GONE
        } else {
            // Clearing the Glide request stops a load started for a former user from landing on
            // this seat, which is now empty.
            Glide.with(context).clear(holder.avatar)
            holder.avatar.setImageResource(R.drawable.seat_has_no_one)
            holder.avatar.setBackgroundColor(Color.TRANSPARENT)
            holder.name.text = context.getString(
                if (seat?.isClose == true) R.string.trtcvoiceroom_seat_closed else R.string.trtcvoiceroom_seat_free
            )
            holder.mute.visibility = android.view.View.GONE
        }
        // adapterPosition is read at tap time so it follows later moves; it is NO_POSITION (-1)
        // while the item is being removed.
        holder.itemView.setOnClickListener { listener?.onSeatClick(holder.adapterPosition) }
    }

    override fun getItemCount(): Int = seats.size

    /**
     * toInt truncates: 52 dp at density 2.625 is 136.5, which gives 136 px.
     */
    private fun dp(value: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics
    ).toInt()
}

/*
 * Shows a list of followed users, each with a name, an avatar and an update badge, and marks one
 * selected row. The caller supplies the data, the click listener, the selected index and the
 * animation flag through the setters. Each bind redraws the row from the shared ChannelItemBean
 * list. The selected row clears that bean's update flag and shows its marker. The first time a
 * selected row is bound, the marker pulses after layout; every later bind of a selected row fades
 * the marker in instead.
 */
package com.tortemex.news2.follow

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tortemex.news2.R
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.widget.GalleryListRecyclingImageView

import unnamed.ChannelItemRenderUtil
import unnamed.GlideImageOptions
import unnamed.ImageLoader
import unnamed.ImageOptions
import unnamed.LayoutCallbackUtil

class FollowedUsersAdapter : RecyclerView.Adapter<FollowedUsersAdapter.FollowedUsersViewHodler>() {

    /**
     * Held by reference. setFollowUsers swaps the reference without notifying the adapter, so the
     * caller must trigger a rebind itself, and the flag writes done in bindHolder land in the
     * caller's own beans.
     */
    private var followUsers = ArrayList<ChannelItemBean>()
    private var clickListener: View.OnClickListener? = null
    /**
     * Defaults to 0, so the first row is selected until the caller says otherwise. An index
     * outside 0 until size leaves every marker hidden.
     */
    private var selectedPosition = 0
    /**
     * Starts false, which lets exactly one pulse play; after the pulse starts, selected rows fade
     * in instead.
     */
    private var selectionAnimated = false
    /**
     * Assigned only in onAttachedToRecyclerView; reading it before the adapter is attached throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    fun setSelectionAnimated(selectionAnimated: Boolean) {
        this.selectionAnimated = selectionAnimated
    }

    fun setFollowUsers(list: ArrayList<ChannelItemBean>) {
        this.followUsers = list
    }

    fun setOnItemClickListener(listener: View.OnClickListener) {
        this.clickListener = listener
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    /**
     * Inflating with a null root means the item layout's root layout_ attributes are not resolved
     * against the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowedUsersViewHodler = FollowedUsersViewHodler(View.inflate(parent.context, R.layout.item_followed_user, null))

    override fun getItemCount(): Int = followUsers.size

    override fun onBindViewHolder(holder: FollowedUsersViewHodler, position: Int) {
        bindHolder(holder, position)
    }

    private fun bindHolder(holder: FollowedUsersViewHodler, position: Int) {
        val item = followUsers[position]
        holder.nameView.text = item.title
        ChannelItemRenderUtil.applyNightTint(holder.itemView.context,holder.photoView)
        ImageLoader.loadWithDefaults(
                GlideImageOptions.Builder(holder.photoView.getContext(), item.thumbnail)
                        .setPlaceholder(R.drawable.comment_default_photo)
                        .setErrorResId(R.drawable.comment_default_photo)
                        .setDiskCacheStrategy(ImageOptions.DEFAULT_STRATEGY)
                        .setTarget(holder.photoView)
                        .build()
        )
        // The badge shows only for the exact string "1"; any other value, null included, hides it.
        holder.updateBadge.visibility = if (item.style.hasUpdate == "1") View.VISIBLE else View.GONE

        // Every row gets the same listener, and with no listener set, a recycled holder keeps
        // whatever listener it already had.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(clickListener)
        }

        // Writing "0" into the bean means later rebinds of this item keep the badge hidden, even
        // after the selection moves away.
        if (position == selectedPosition) {
            followUsers[position].style.hasUpdate = "0"
            holder.updateBadge.visibility = View.GONE
            if(!selectionAnimated) {
                // Deferring the pulse to the first layout lets the scale run on a measured view.
                // Setting the flag first sends every later selected bind down the fade branch.
                LayoutCallbackUtil.runOnFirstLayout(holder.itemView) {
                    setSelectionAnimated(true)
                    holder.selectedView.playPulseAnimation()
                }
            } else {
                holder.selectedView.fadeView(0.0f, 1.0f)
            }
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so rows keep the same size as
            // the selection moves.
            holder.selectedView.visibility = View.INVISIBLE
        }
    }

    private fun View.fadeView(from: Float, to: Float) {
        visibility = View.VISIBLE
        // A 300 ms alpha tween; bindHolder uses it with 0 to 1 to fade the marker in.
        val anim = AlphaAnimation(from, to)
        anim.duration = 300
        startAnimation(anim)
    }

    class FollowedUsersViewHodler(item: View) : RecyclerView.ViewHolder(item) {
        val nameView = item.findViewById<View>(R.id.txt_followed_name) as TextView
        val photoView = item.findViewById<View>(R.id.img_followed_user) as GalleryListRecyclingImageView
        val updateBadge = item.findViewById<View>(R.id.img_has_update) as ImageView
        val selectedView = item.findViewById<View>(R.id.view_user_selected) as ImageView
    }

    /**
     * Alpha goes 1 to 0.3 to 1 while both scales go 1 to 1.13 to 1. The set's 700 ms applies to
     * each child, and repeatCount 1 plays each child twice, so the pulse lasts about 1400 ms.
     */
    private fun View.playPulseAnimation() {
        this.visibility = View.VISIBLE
        val set = AnimatorSet()
        val alpha = ObjectAnimator.ofFloat(this, View.ALPHA, 1.0f, 0.3f, 1.0f)
        alpha.repeatCount = 1
        val scaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, 1.0f, 1.13f, 1.0f)
        scaleX.repeatCount = 1
        val scaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 1.0f, 1.13f, 1.0f)
        scaleY.repeatCount = 1
        set.play(alpha).with(scaleX).with(scaleY)
        set.duration = 700
        set.start()
    }

}

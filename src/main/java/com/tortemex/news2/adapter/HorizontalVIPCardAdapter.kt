/*
 * Binds a horizontal list of membership cards, each showing a level-specific name image, its
 * purchase state and either an expiry date or an intro text. The host assigns cardList and
 * listener. getItemCount reads cardList, and onBindViewHolder hands each entry to bindCard.
 * bindCard picks images by level_type and shows or hides the text views by buy_status and status.
 * Only the continue-buy text gets a click handler, which reports the view, the position and the
 * card to the listener.
 */
package com.tortemex.news2.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.R
import com.tortemex.news2.bean.VIPSquareBean

class HorizontalVIPCardAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * level_type is compared as a string. "1" selects the gold images and "2" the diamond name
     * image. Any other value leaves both images as they were.
     */
    private val goldLevelType = "1"
    private val diamondLevelType = "2"
    /**
     * getItemCount returns 0 while this is null, so the !! in onBindViewHolder is only reached
     * once a list is set.
     */
    var cardList: List<VIPSquareBean.DataBean.CardListBean>? = null
    /**
     * While this is null, taps on continue-buy are dropped by the safe call.
     */
    var listener: CardClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_vip_card_type, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindCard(cardList!![position], holder as ViewHolder, position)
    }

    /**
     * The position passed here is the adapter position captured when the row was bound.
     */
    interface CardClickListener {
        fun onCardClick(view: View, position: Int,card:VIPSquareBean.DataBean.CardListBean)
    }

    @SuppressLint("SetTextI18n")
    private fun bindCard(card: VIPSquareBean.DataBean.CardListBean?, holder: ViewHolder,position:Int) {
        // A null entry hides the whole row and returns before any click handler is attached.
        if (card == null) {
            holder.itemView.visibility = View.GONE
            return
        }
        val memberInfo = card.member_info
        // Only the gold branch also sets the card background image.
        if (diamondLevelType == card.level_type) {
            holder.imgCardName.setImageResource(R.drawable.icon_vip_diamond_card_name)
        } else if (goldLevelType == card.level_type) {
            holder.imgCardName.setImageResource(R.drawable.icon_vip_gold_card_name)
            holder.imgCard.setImageResource(R.drawable.vip_gold_background)
        }
        // A card counts as bought when buy_status is "1". Continue-buy then shows only when status
        // is also "1". The date line shows only when member_info has a non-empty expire_date.
        if ("1" == card.buy_status) {//已购买
            holder.txtHasBuy.visibility = View.VISIBLE
            holder.txtContinueBuy.visibility = if ("1" == card.status) View.VISIBLE else View.GONE
            if (memberInfo != null && !TextUtils.isEmpty(memberInfo.expire_date)) {
                holder.txtCardDate.visibility = View.VISIBLE
                holder.txtCardDate.text = "有效期至 " + memberInfo.expire_date
            }
        } else {//未购买
            holder.txtHasBuy.visibility = View.GONE
            holder.txtContinueBuy.visibility = View.GONE
            // An unbought card reuses the date text view to show display_intro.
            holder.txtCardDate.text = card.display_intro
        }
        // The handler is set on every bind, even when the view is GONE.
        holder.txtContinueBuy.setOnClickListener {
            listener?.onCardClick(it, position,card)
        }
    }

    override fun getItemCount(): Int {
        return cardList?.size ?: 0
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCard: ImageView = itemView.findViewById(R.id.img_card)
        val imgCardName: ImageView = itemView.findViewById(R.id.img_card_name)
        val txtCardDate: TextView = itemView.findViewById(R.id.txt_card_date)
        val txtHasBuy: TextView = itemView.findViewById(R.id.txt_has_buy)
        val txtContinueBuy: TextView = itemView.findViewById(R.id.txt_continue_buy)
    }
}

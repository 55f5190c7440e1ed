/*
 * Shows the products of a membership card as selectable rows, each with a price, a struck-through
 * original price and an optional tip label. The host sets productList, listener and
 * selectedPosition. Binding highlights the row whose position equals selectedPosition. Tapping any
 * other row reports its position and product to listener. The adapter never changes
 * selectedPosition itself, so the highlight moves only after that field is updated and the rows
 * are bound again.
 */
package com.tortemex.news2.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.R
import com.tortemex.news2.bean.VIPSquareBean

class VIPSquareProductsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null list counts as empty in getItemCount, which keeps the !! in onBindViewHolder from
     * being reached.
     */
    var productList: List<VIPSquareBean.DataBean.CardListBean.ProductListBean>? = null
    var listener: ProductClickListener? = null
    /**
     * The value -1 means no row is selected.
     */
    var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_vip_products, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindProduct(productList!![position], holder as ViewHolder, position)
    }

    @SuppressLint("SetTextI18n")
    private fun bindProduct(product: VIPSquareBean.DataBean.CardListBean.ProductListBean?, holder: ViewHolder, position: Int) {
        // A null entry hides the row and gets no click handler.
        if (product == null) {
            holder.itemView.visibility = View.GONE
            return
        }
        holder.typeText.text = product.name
        holder.priceText.text = product.price
        // The literal string "null" counts as missing. INVISIBLE rather than GONE keeps the
        // original price's space, so the other views stay in place.
        if (!TextUtils.isEmpty(product.original_price) && "null" != product.original_price) {
            holder.originalPriceText.text = product.original_price
            holder.originalPriceText.visibility = View.VISIBLE
        } else {
            holder.originalPriceText.visibility = View.INVISIBLE
        }
        // The tip text is assigned even when the label is hidden.
        val showLabel = !TextUtils.isEmpty(product.tips)
        holder.labelLayout.visibility = if (showLabel) View.VISIBLE else View.GONE
        holder.labelNameText.text = product.tips
        val p = holder.originalPriceText.paint
        // Strike-through is added to the existing paint flags, which are kept.
        p.flags = p.flags or Paint.STRIKE_THRU_TEXT_FLAG

        holder.container.setOnClickListener {
            // selectedPosition is read when the tap happens, while position is captured at bind
            // time. With selectedPosition 1, a tap on row 1 is ignored and a tap on row 3 calls
            // onProductClick(3, product).
            if (selectedPosition != position) {
                listener?.onProductClick(position, product)
            }
        }
        // Both branches set the background and the divider colour, so recycled rows drop an old
        // highlight.
        if (selectedPosition == position) {
            holder.productLayout.setBackgroundResource(R.drawable.vip_product_press_bg)
            holder.dividerLine.setBackgroundColor(context.resources.getColor(R.color.color_DFAE61))
        } else {
            holder.productLayout.setBackgroundResource(R.drawable.vip_product_bg)
            holder.dividerLine.setBackgroundColor(context.resources.getColor(R.color.color_E8E8E8))
        }
    }

    override fun getItemCount(): Int {
        return productList?.size ?: 0
    }

    interface ProductClickListener {
        fun onProductClick(pos: Int,product: VIPSquareBean.DataBean.CardListBean.ProductListBean)
    }

    /**
     * Each inflated row looks up its eight child views once.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: RelativeLayout = itemView.findViewById(R.id.rl_container)
        val typeText: TextView = itemView.findViewById(R.id.txt_product_type)
        val priceText: TextView = itemView.findViewById(R.id.txt_product_price)
        val originalPriceText: TextView = itemView.findViewById(R.id.txt_product_origin_price)
        val labelNameText: TextView = itemView.findViewById(R.id.txt_label_name)
        val labelLayout: RelativeLayout = itemView.findViewById(R.id.ll_label)
        val productLayout: LinearLayout = itemView.findViewById(R.id.ll_product)
        val dividerLine: View = itemView.findViewById(R.id.view_line)
    }
}

/*
 * Shows purchasable VIP products as selectable rows and keeps one of them marked as chosen. The
 * constructor takes the product list, the initially selected position and a click listener.
 * onBindViewHolder fills the prices, name and optional tip, and marks a row selected when its
 * position equals selectedIndex. A tap goes through selectProduct, which moves that index, rebinds
 * the old and new rows, then reports the product to the listener.
 */
package com.tortemex.news2.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.VIPSquareBean;

import java.util.List;

public class VipProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Position of the highlighted row, compared against each bound position; a value outside the
     * list, such as -1, highlights no row.
     */
    private int selectedIndex;
    private List<VIPSquareBean.DataBean.CardListBean.ProductListBean> products;
    private ProductClickListener listener;

    public VipProductAdapter(Context context, int selected, List<VIPSquareBean.DataBean.CardListBean.ProductListBean> products, ProductClickListener listener) {
        this.context = context;
        this.selectedIndex = selected;
        this.products = products;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.vip_buy_item_dialog, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null entry binds nothing and gets no click listener, so tapping that row does nothing.
        VIPSquareBean.DataBean.CardListBean.ProductListBean product = products.get(position);
        if (product == null) {
            return;
        }

        ProductViewHolder viewHolder = (ProductViewHolder)holder;
        viewHolder.buyPrice.setText(product.getPrice());
        viewHolder.originPrice.setText(product.getOriginal_price());
        // Draws the original price crossed out, next to the buy price.
        viewHolder.originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.cardType.setText(product.getName());
        // The tip text and its image are shown or hidden together, based only on whether the tip
        // string is null or empty.
        if (TextUtils.isEmpty(product.getTips())) {
            viewHolder.tipText.setVisibility(View.GONE);
            viewHolder.tipImage.setVisibility(View.GONE);
        } else {
            viewHolder.tipImage.setVisibility(View.VISIBLE);
            viewHolder.tipText.setVisibility(View.VISIBLE);
            viewHolder.tipText.setText(product.getTips());
        }
        // Selection state comes from the position alone, so rebinding after selectedIndex changes
        // is what moves the highlight.
        viewHolder.productLayout.setSelected(position == selectedIndex);
        viewHolder.itemView.setOnClickListener((view)-> selectProduct(position, product, view));
    }

    /**
     * Rebinds the old row before the index moves and the new row after, so both redraw with the
     * right state. For example, with 0 selected, tapping row 2 notifies 0, sets the index to 2,
     * then notifies 2. The listener runs last, once the selection has moved.
     */
    private void selectProduct(int position, VIPSquareBean.DataBean.CardListBean.ProductListBean product, View view) {
        notifyItemChanged(selectedIndex);
        selectedIndex = position;
        notifyItemChanged(selectedIndex);
        listener.onClick(product);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public interface ProductClickListener {
        void onClick(VIPSquareBean.DataBean.CardListBean.ProductListBean productInfo);
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout productLayout;
        TextView buyPrice;
        TextView originPrice;
        TextView cardType;
        TextView tipText;
        ImageView tipImage;

        public ProductViewHolder(View itemView) {
            super(itemView);
            productLayout = itemView.findViewById(R.id.product_layout);
            buyPrice = itemView.findViewById(R.id.buy_price);
            originPrice = itemView.findViewById(R.id.origin_price);
            cardType = itemView.findViewById(R.id.card_type);
            tipText = itemView.findViewById(R.id.product_tip);
            tipImage = itemView.findViewById(R.id.product_tipimg);
        }
    }
}

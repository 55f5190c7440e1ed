/*
 * Binds a list of redeemed VIP code records into card-styled RecyclerView rows. The base adapter
 * supplies item lookup and the context. onCreateViewHolder hands off to createHolder, which
 * inflates vip_code_list_item and wraps it in CodeExchangeViewHolder, whose constructor caches the
 * child views once. bindHolder then reads the item at a position, picks a diamond or gold skin
 * from its membership status, and fills the days, date and code texts.
 */
package com.tortemex.news2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.VIPCodeExchangeListBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.jaltavia.form.CommenRecyclerAdapter;

import java.util.List;

public class VIPCodeExchangeListAdapter extends CommenRecyclerAdapter{
    /**
     * Routes the standard RecyclerView hook to createHolder, so both entry points build the same
     * holder type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public VIPCodeExchangeListAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public BaseChannelViewHolder createHolder(ViewGroup parent, int viewType) {
        return new CodeExchangeViewHolder(
                LayoutInflater.from(getContext()).inflate(R.layout.vip_code_list_item, parent, false));
    }

    /**
     * A null item hides the whole row view instead of binding it. Status 2 selects the diamond
     * images, and any other status, such as 0 or 1, falls back to the gold images. Both branches
     * set all four image or background views, so a reused holder does not keep the previous row's
     * skin.
     */
    @Override
    public void bindHolder(View view, BaseChannelViewHolder holder, int position, List datas) {
        VIPCodeExchangeListBean.DataBean.Item item = (VIPCodeExchangeListBean.DataBean.Item)getItem(position);
        if (item == null) {
            view.setVisibility(View.GONE);
        } else {
            CodeExchangeViewHolder exchangeHolder = (CodeExchangeViewHolder) holder;
            if (item.getMembership_status() == 2) {
                exchangeHolder.topLayout.setBackgroundResource(R.drawable.vip_diamond_card_top);
                exchangeHolder.nameImage.setImageResource(R.drawable.icon_vip_diamond_card_name);
                exchangeHolder.bottomLayout.setBackgroundResource(R.drawable.vip_diamond_card_bottom);
                exchangeHolder.exchangedIcon.setImageResource(R.drawable.icon_already_exchange_diamond);
            } else {
                exchangeHolder.topLayout.setBackgroundResource(R.drawable.vip_gold_card_top);
                exchangeHolder.nameImage.setImageResource(R.drawable.icon_vip_gold_card_name);
                exchangeHolder.bottomLayout.setBackgroundResource(R.drawable.vip_gold_card_bottom);
                exchangeHolder.exchangedIcon.setImageResource(R.drawable.icon_already_exchange_gold);
            }
            // Shows the days count followed by a fixed unit suffix; the date and code rows below
            // get fixed label prefixes.
            exchangeHolder.validText.setText(item.getMembership_days() + "天");
            exchangeHolder.dateText.setText("兑换日期：" + item.getActive_date());
            exchangeHolder.codeText.setText("兑换码：" + item.getCode());
        }
    }

    /**
     * Keeps the seven child views found once at creation, so binding does no view lookups; as an
     * inner class it is tied to the adapter instance.
     */
    class CodeExchangeViewHolder extends BaseChannelViewHolder {
        public RelativeLayout topLayout;
        public ImageView nameImage;
        public TextView validText;
        public RelativeLayout bottomLayout;
        public TextView dateText;
        public TextView codeText;
        public ImageView exchangedIcon;

        public CodeExchangeViewHolder(View itemView) {
            super(itemView);
            topLayout = itemView.findViewById(R.id.rl_vip_card_top_layout);
            nameImage = itemView.findViewById(R.id.iv_vip_card_name);
            validText = itemView.findViewById(R.id.tv_vip_card_valid);
            bottomLayout = itemView.findViewById(R.id.rl_vip_card_bottom_layout);
            dateText = itemView.findViewById(R.id.tv_vip_card_exchange_date);
            codeText = itemView.findViewById(R.id.tv_vip_card_exchange_code);
            exchangedIcon = itemView.findViewById(R.id.iv_vip_card_code_already);
        }
    }
}

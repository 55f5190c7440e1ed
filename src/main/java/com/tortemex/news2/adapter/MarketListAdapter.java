/*
 * Shows a table of a user's coin bet results from MarketListBean rows supplied through setBets.
 * Row 0 is drawn in bold and shows its date text as given. Later rows are plain, with the date
 * parsed by DateUtil.dateFormat and printed again as a two-digit month, a dot and a two-digit day;
 * when parsing fails, the raw text is shown instead. Rows alternate between a light grey and a
 * white background.
 */
package com.tortemex.news2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.MarketListBean;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import unnamed.DateUtil;
import unnamed.NewsTimeFormat;

/**
 * @className: MarketListAdapter
 * @packageName: com.tortemex.news2.adapter
 * @description: 我的硬币赛果数据适配器
 */
public class MarketListAdapter extends RecyclerView.Adapter {

    private final Context context;
    private List<MarketListBean.MarketList> bets;

    public MarketListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list reference without notifying the adapter; a null list yields zero rows.
     */
    public void setBets(List<MarketListBean.MarketList> bets) {
        this.bets = bets;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public MarketViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MarketViewHolder(LayoutInflater.from(context).inflate(R.layout.market_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MarketViewHolder viewHolder = (MarketViewHolder) holder;
        // Bold is set on both branches because the holders are recycled; without the reset, a
        // holder first used for row 0 would stay bold at other positions.
        if (position == 0) {
            viewHolder.coin.getPaint().setFakeBoldText(true);
            viewHolder.result.getPaint().setFakeBoldText(true);
            viewHolder.win.getPaint().setFakeBoldText(true);
            viewHolder.date.getPaint().setFakeBoldText(true);
            viewHolder.date.setText(bets.get(position).getBet_date());
        } else {
            viewHolder.coin.getPaint().setFakeBoldText(false);
            viewHolder.result.getPaint().setFakeBoldText(false);
            viewHolder.win.getPaint().setFakeBoldText(false);
            viewHolder.date.getPaint().setFakeBoldText(false);
            try {
                // A ParseException is caught and falls back to the raw date string; other
                // exceptions from parse are not caught here.
                Date date = DateUtil.dateFormat.parse(bets.get(position).getBet_date());
                viewHolder.date.setText(NewsTimeFormat.formatWithPattern(date.getTime(), "MM.dd"));
            } catch (ParseException e) {
                e.printStackTrace();
                viewHolder.date.setText(bets.get(position).getBet_date());
            }
        }
        viewHolder.coin.setText(bets.get(position).getMy_bet());
        viewHolder.result.setText(bets.get(position).getResult());
        viewHolder.win.setText(bets.get(position).getMy_price());
        // Even positions, row 0 included, get the grey colour; odd positions get white.
        if (position % 2 == 0)
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.color_f6f6f6));
        else
            holder.itemView.setBackgroundColor(Color.WHITE);
    }


    @Override
    public int getItemCount() {
        return bets == null ? 0 : bets.size();
    }

    /**
     * Item IDs are simply the positions, so they follow a row's place in the list, not its data.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    static class MarketViewHolder extends RecyclerView.ViewHolder {
        private final TextView coin;
        private final TextView result;
        private final TextView win;
        private final TextView date;

        public MarketViewHolder(@NonNull View itemView) {
            super(itemView);
            coin = itemView.findViewById(R.id.coin);
            result = itemView.findViewById(R.id.result);
            win = itemView.findViewById(R.id.win);
            date = itemView.findViewById(R.id.data);
        }
    }
}

/*
 * Holds the rank icon and title of a local hot-chart row, both looked up in initViews. unbind runs
 * the base cleanup and then passes the rank icon to ImageLoader.clearView, so it throws
 * NullPointerException if initViews has not set that field.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.R;

import unnamed.ImageLoader;

public class HotChartLocalViewHolder extends BaseChannelViewHolder {
    public ImageView rankIcon;
    public TextView title;

    public HotChartLocalViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        rankIcon = view.findViewById(R.id.iv_item_hot_chart_local_rank);
        title = view.findViewById(R.id.tv_item_hot_chart_local_title);
    }

    @Override
    public void unbind() {
        super.unbind();
        ImageLoader.clearView(rankIcon.getContext(),rankIcon);
    }
}

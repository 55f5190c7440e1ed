/*
 * Holder for a program list card: a title, a change button inside its own layout, and a
 * PullRefreshRecyclerView for the programs. Unlike its sibling holders, it finds its views in the
 * constructor right after super rather than in an overridden init method.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

public class PhtvProgramListViewHolder extends BaseChannelViewHolder {
    public TextView titleText;
    public LinearLayout changeLayout;
    public ImageView changeButton;
    public PullRefreshRecyclerView programList;

    public PhtvProgramListViewHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.tv_phtv_program_list_title);
        changeLayout = (LinearLayout) itemView.findViewById(R.id.ll_change);
        changeButton = (ImageView) itemView.findViewById(R.id.btn_change);
        programList = (PullRefreshRecyclerView) itemView.findViewById(R.id.recycle_view_program_list);
    }
}

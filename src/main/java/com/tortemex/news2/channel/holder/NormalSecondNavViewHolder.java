/*
 * Holder for a second-level navigation row whose single view, a NormalHeadView, is found by id in
 * initViews.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;

import com.tortemex.news2.R;
import com.tortemex.news2.channel.header.NormalHeadView;

/**
 * 二级导航
 */
public class NormalSecondNavViewHolder extends BaseChannelViewHolder {
    public NormalHeadView headView;

    public NormalSecondNavViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {
        headView = (NormalHeadView) itemView.findViewById(R.id.normal_head_view);
    }
}

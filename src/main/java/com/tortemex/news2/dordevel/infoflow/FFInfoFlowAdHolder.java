/*
 * View holder for an info-flow ad row; initViews binds adViewContainer, the frame that holds the
 * ad layout.
 */
package com.tortemex.news2.dordevel.infoflow;

import android.view.View;
import android.widget.FrameLayout;

import com.tortemex.news2.R;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;

public class FFInfoFlowAdHolder extends BaseChannelViewHolder {

    public FrameLayout adViewContainer; //广告布局容器


    public FFInfoFlowAdHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        adViewContainer = view.findViewById(R.id.ll_adview_container);
    }
}

/*
 * Holds the view for one feed ad row in a list, and initViews looks up the frame container where
 * third-party ad views are placed.
 */
package com.tortemex.news2.third_ad.feed;

import android.view.View;
import android.widget.FrameLayout;

import com.tortemex.news2.R;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;

public class ThirdFeedAdHolder extends BaseChannelViewHolder {

    /**
     * Filled by initViews from ll_adview_container, not by the constructor.
     */
    public FrameLayout adViewContainer;

    public ThirdFeedAdHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View convertView) {
        super.initViews(convertView);
        // Must run after super.initViews, like the other holders.
        adViewContainer = convertView.findViewById(R.id.ll_adview_container);
    }
}

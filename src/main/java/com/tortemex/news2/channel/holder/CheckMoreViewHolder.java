package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.R;

/**
 * The "check more" row of a topic list: its title, which opens the topic's secondary page.
 */
public class CheckMoreViewHolder extends BaseChannelViewHolder {
    public TextView titleText;

    public CheckMoreViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.tv_check_more_title);
    }
}

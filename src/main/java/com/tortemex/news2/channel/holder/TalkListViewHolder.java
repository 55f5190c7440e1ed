/*
 * Holds an AutoSplitTextView title and a container found by pk_layout_container. initViews finds
 * both by id, and unbind only calls the base class.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.LinearLayout;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.AutoSplitTextView;

public class TalkListViewHolder extends BaseChannelViewHolder {

    public AutoSplitTextView channelTitle;
    public LinearLayout pkLayoutContainer;

    public TalkListViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View convertView) {
        channelTitle = (AutoSplitTextView) convertView.findViewById(R.id.channel_title);
        pkLayoutContainer = (LinearLayout) convertView.findViewById(R.id.pk_layout_container);
    }

    @Override
    public void unbind() {
        super.unbind();
    }
}

package com.tortemex.core.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.tortemex.core.bean.Channel;

/**
 * One row of the channel management panel: shows a channel's name. The panel's list tells the
 * ChannelItemListener which channel a tap selects.
 */
public class ChannelItemView extends TextView {

    public interface ChannelItemListener {
        void onItemSelected(unnamed.DragItem channelItem);
    }

    public ChannelItemView(Context context) {
        super(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(Color.parseColor("#333333"));
        setTextSize(16);
    }

    public void setChannel(Channel channel) {
        setText(channel.getName());
    }
}

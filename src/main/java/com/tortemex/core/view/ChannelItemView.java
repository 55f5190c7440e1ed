package com.tortemex.core.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tortemex.core.bean.Channel;

/**
 * One row of the channel management panel: shows a channel's name; a tap selects that channel.
 */
public class ChannelItemView extends TextView implements View.OnClickListener {

    public interface ChannelItemListener {
        void onItemSelected(unnamed.DragItem channelItem);
    }

    private Channel channel;
    private ChannelItemListener listener;

    public ChannelItemView(Context context) {
        super(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(Color.parseColor("#333333"));
        setTextSize(16);
        setOnClickListener(this);
    }

    public void setChannel(Channel channel, ChannelItemListener listener) {
        this.channel = channel;
        this.listener = listener;
        setText(channel.getName());
    }

    @Override
    public void onClick(View v) {
        if (listener != null && channel != null) {
            listener.onItemSelected(channel);
        }
    }
}

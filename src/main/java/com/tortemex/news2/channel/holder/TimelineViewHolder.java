/*
 * Holds the date text view of a timeline separator row, looked up by id once when the holder is
 * built.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.R;

/**
 * The date separator row of a timeline.
 */
public class TimelineViewHolder extends BaseChannelViewHolder {
    public TextView dateText;

    public TimelineViewHolder(View itemView) {
        super(itemView);
        dateText = itemView.findViewById(R.id.timeline_date_text);
    }
}

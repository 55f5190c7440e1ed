package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.util.List;

/** The square's channel row: one title per channel item; gone when there are none. */
public class SquareChannelLayout extends LinearLayout {

    private String channelId;

    public SquareChannelLayout(Context context) {
        this(context, null);
    }

    public SquareChannelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setVisibility(GONE);
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelContent(List<ChannelItemBean> items) {
        removeAllViews();
        if (items != null) {
            for (ChannelItemBean item : items) {
                TextView cell = new TextView(getContext());
                cell.setText(item.getTitle());
                addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }
}

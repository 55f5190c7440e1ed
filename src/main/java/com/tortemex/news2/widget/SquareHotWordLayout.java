package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;

/** A square header listing the hot words of its unit, one title a row; gone when there are none. */
public class SquareHotWordLayout extends LinearLayout {

    private String channelId;

    public SquareHotWordLayout(Context context) {
        this(context, null);
    }

    public SquareHotWordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setHotWordContent(ChannelListUnit unit) {
        removeAllViews();
        if (unit != null && unit.getItem() != null) {
            for (ChannelItemBean item : unit.getItem()) {
                TextView row = new TextView(getContext());
                row.setText(item.getTitle());
                addView(row);
            }
        }
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }
}

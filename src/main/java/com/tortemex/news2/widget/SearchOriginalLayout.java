package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import unnamed.LinkRouter;

/** A search result's original-content card: the item's title and intro; a tap opens the item. */
public class SearchOriginalLayout extends LinearLayout {

    private String channelId;

    public SearchOriginalLayout(Context context) {
        this(context, null);
    }

    public SearchOriginalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setSearchOriginalContent(ChannelItemBean item) {
        removeAllViews();
        TextView title = new TextView(getContext());
        title.setText(item.getTitle());
        addView(title);
        TextView intro = new TextView(getContext());
        intro.setText(item.getIntro());
        addView(intro);
        setOnClickListener(v -> {
            if (item.getLink() != null) {
                item.getLink().getPageStatisticBean().setRef(channelId);
                LinkRouter.openExtension(getContext(), item.getLink());
            }
        });
    }
}

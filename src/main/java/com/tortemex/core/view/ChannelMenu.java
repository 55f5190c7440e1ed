/*
 * Builds one TextView tab per channel in a horizontal row. Each tab's tag is its index, which
 * onClick passes to the listener. updateChannels rebuilds every tab and keeps the current position
 * within the new range. setCurrentPosition only recolours the tabs and onPageScrolled only
 * scrolls, so a caller keeping the strip in step with the pages calls both.
 */
package com.tortemex.core.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.core.bean.Channel;

import java.util.ArrayList;

/**
 * The strip of channel names above the pages: a tap on a name tells the listener its position,
 * the current channel's name is shown in red and the strip follows the pages as they scroll.
 */
public class ChannelMenu extends HorizontalScrollView implements View.OnClickListener {

    public interface ChannelMenuListener {
        void onItemClick(View dragView, int position);
    }

    private final LinearLayout tabs;
    private ChannelMenuListener listener;
    private int currentPosition;

    public ChannelMenu(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setBackgroundColor(Color.parseColor("#f7f7f7"));
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs);
    }

    public void setChannels(ArrayList<Channel> channels, ChannelMenuListener listener) {
        this.listener = listener;
        updateChannels(channels);
    }

    public void updateChannels(ArrayList<Channel> channels) {
        tabs.removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < channels.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(channels.get(i).getName());
            tab.setTextSize(16);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            // Stored as a boxed Integer; onClick casts it back.
            tab.setTag(i);
            tab.setOnClickListener(this);
            tabs.addView(tab);
        }
        // Keeps the old selection when it still exists. A current position of 5 with 3 channels
        // becomes 2, and with no channels it becomes 0.
        setCurrentPosition(Math.min(currentPosition, Math.max(channels.size() - 1, 0)));
    }

    /**
     * A position outside the tab range leaves every tab grey.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(Color.parseColor(i == position ? "#f54343" : "#333333"));
        }
    }

    /** Keeps the tab of the page being scrolled to in the middle of the strip. */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            // Centres the point the pages have reached between this tab and the next. With left
            // 300, width 100, offset 0.5 and a strip width of 400, the result is 300+50+50-200 =
            // 200. HorizontalScrollView clamps the value to its scrollable range, so the first
            // tabs stay at the left edge.
            scrollTo((int) (tab.getLeft() + positionOffset * tab.getWidth() + tab.getWidth() / 2f - getWidth() / 2f), 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come before setChannels sets a listener are ignored.
        if (listener != null) {
            listener.onItemClick(v, (Integer) v.getTag());
        }
    }
}

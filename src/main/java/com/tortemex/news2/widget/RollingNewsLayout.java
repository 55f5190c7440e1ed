/*
 * Shows a marquee of news titles from a ChannelItemBean in a TextSwitcher next to an icon, moving
 * to the next title on a timer. setData stores the list, resets to the first title and starts the
 * timer. scrollRunnable calls advance, which wraps the index and updates the text, then reposts
 * itself every scrollInterval milliseconds. stopScrolling clears every pending callback on the
 * handler, and startScrolling always calls it first so that only one chain runs.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.R;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceUtil;

public final class RollingNewsLayout extends FrameLayout implements ViewSwitcher.ViewFactory {
    private TextSwitcher textSwitcher;
    private GalleryListRecyclingImageView icon;
    private int currentIndex;
    private int layoutResId;
    private List<ChannelItemBean> marqueeList;
    /**
     * Created on the constructing thread, so scrollRunnable runs on that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Static, so it is shared by all instances: 3000 ms between titles.
     */
    private static long scrollInterval = 3000;
    private int textSize;

    public RollingNewsLayout(@NonNull Context context) {
        this(context, null);
    }

    public RollingNewsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollingNewsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        readAttributes(context, attrs);
        inflateViews(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FastMessageScroll);
        // The layout to inflate comes only from attribute index 0; with no attributes it stays 0.
        layoutResId = typedArray.getResourceId(0, layoutResId);
        // Text size in pixels from attribute index 1, or 0 when absent; makeView applies it.
        textSize = (int) typedArray.getDimension(1, 0);
        typedArray.recycle();
    }

    private void inflateViews(Context context) {
        LayoutInflater.from(context).inflate(layoutResId, this);
        icon = findViewById(R.id.icon);
        textSwitcher = findViewById(R.id.auto_scroll_text);
        // The factory supplies the views the switcher alternates between, so textSize has to be
        // read before this call.
        textSwitcher.setFactory(this);
        // The first title appears without the switch animation.
        textSwitcher.setAnimateFirstView(false);
    }

    @Override
    public View makeView() {
        View view = View.inflate(getContext(), R.layout.item_rolling_news, null);
        TextView textView = view.findViewById(R.id.text_view);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return view;
    }

    public void startScrolling() {
        stopScrolling();
        // A single title has nothing to rotate to, so no timer starts; a null list still posts
        // once, and advance then ends the chain.
        if (marqueeList != null && !marqueeList.isEmpty() && marqueeList.size() == 1) {
            return;
        }
        handler.postDelayed(scrollRunnable, scrollInterval);
    }

    public void stopScrolling() {
        // A null token removes every callback and message on this handler, including
        // scrollRunnable.
        handler.removeCallbacksAndMessages(null);
    }

    public void setData(@Nullable ChannelItemBean item) {
        if (hasMarquee(item)) {
            ArrayList<ChannelItemBean> items = item.getMarqueeList();
            String titleIcon = item.getTitleIcon();

            marqueeList = items;
            currentIndex = 0;
            icon.setImageUrl(titleIcon);
            updateText();
            startScrolling();
        } else {
            // Without marquee items, the previous titles stay shown but stop rotating.
            stopScrolling();
        }
    }

    private boolean hasMarquee(ChannelItemBean item) {
        return item != null && item.getMarqueeList() != null && !item.getMarqueeList().isEmpty();
    }

    private boolean advance() {
        DeviceUtil.assertMainThread();
        if (marqueeList == null || marqueeList.isEmpty()) {
            return false;
        }
        // Wraps to the start: with 3 items, index 2 advances to 0.
        currentIndex = (currentIndex + 1) % marqueeList.size();
        updateText();
        return true;
    }

    private void updateText() {
        // Guards against an index that is past the end of the list.
        if (marqueeList == null || marqueeList.isEmpty() || currentIndex >= marqueeList.size()) {
            return;
        }
        textSwitcher.setText(marqueeList.get(currentIndex).getTitle());
    }

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts only while there is a list to rotate, so an empty list ends the loop.
            if (advance()) {
                handler.postDelayed(scrollRunnable, scrollInterval);
            }
        }
    };
}

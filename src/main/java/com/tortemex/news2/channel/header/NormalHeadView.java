/*
 * Builds a row of navigation entries, each an optional icon over a one-line title, inside a
 * horizontal scroller, with a line view beneath. setData rebuilds every entry from the given
 * items; the list style and the item count decide whether entries share the width or keep a fixed
 * width and scroll. A tap on an entry with a link hands that link and the current channel to
 * LinkRouter. setBottomLineStyle shows the line thin or thick, or hides it.
 */
package com.tortemex.news2.channel.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.LinkRouter;

/**
 * The second-level navigation row at the head of a channel (a "secondnav" unit): one entry per
 * item, its icon above its title, opening the item's link in the channel. Two or three entries
 * share the row's width; more scroll sideways ("scroll" list style always does). A line under the
 * row takes the style of the first list item.
 */
public class NormalHeadView extends LinearLayout {

    private final LinearLayout entries;
    private final HorizontalScrollView scroller;
    private final View bottomLine;
    private Channel channel;
    /**
     * Never null, because setData swaps a null list for an empty one; otherwise it is the caller's
     * own list, not a copy.
     */
    private List<ChannelItemBean> items = new ArrayList<>();

    public NormalHeadView(Context context) {
        this(context, null);
    }

    public NormalHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new HorizontalScrollView(context);
        scroller.setHorizontalScrollBarEnabled(false);
        entries = new LinearLayout(context);
        entries.setOrientation(HORIZONTAL);
        scroller.addView(entries, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bottomLine = new View(context);
        bottomLine.setBackgroundColor(0xFFE8E8E8);
        addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, dp(1)));
    }

    public void setData(Channel channel, List<ChannelItemBean> items, String listTypeStyle) {
        this.channel = channel;
        this.items = items != null ? items : new ArrayList<ChannelItemBean>();
        // Scrolls when the style is "scroll" in any letter case or there are four or more items;
        // with three or fewer the entries share the width.
        boolean scroll = "scroll".equalsIgnoreCase(listTypeStyle) || this.items.size() > 3;
        // Fill-viewport stretches the row to the scroller's width so weighted entries can split
        // it; a scrolling row keeps its natural width.
        scroller.setFillViewport(!scroll);
        entries.removeAllViews();
        for (int i = 0; i < this.items.size(); i++) {
            ChannelItemBean item = this.items.get(i);
            // Null items get no entry, yet they still count toward the more-than-three test above.
            if (item == null) {
                continue;
            }
            View entry = createEntry(item);
            // Scrolling entries are 72 dp wide each; otherwise width 0 and weight 1 give equal
            // shares.
            LayoutParams params = scroll ? new LayoutParams(dp(72), LayoutParams.WRAP_CONTENT)
                    : new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            entries.addView(entry, params);
        }
    }

    public void bind(Channel channel, List<ChannelItemBean> items, String listTypeStyle) {
        setData(channel, items, listTypeStyle);
    }

    public void bindData(Channel channel, List<ChannelItemBean> items, String listTypeStyle) {
        setData(channel, items, listTypeStyle);
    }

    public List<ChannelItemBean> getData() {
        return items;
    }

    private View createEntry(final ChannelItemBean item) {
        Context context = getContext();
        LinearLayout entry = new LinearLayout(context);
        entry.setOrientation(VERTICAL);
        entry.setGravity(Gravity.CENTER_HORIZONTAL);
        entry.setPadding(0, dp(10), 0, dp(10));
        // The icon is added only when the item has a thumbnail, so entries without one show just
        // the title.
        if (!TextUtils.isEmpty(item.getThumbnail())) {
            ImageView icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            entry.addView(icon, new LayoutParams(dp(36), dp(36)));
            ImageLoader.load(new ImageRequest.Builder(context, item.getThumbnail()).setImageView(icon).build());
        }
        TextView title = new TextView(context);
        title.setText(item.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setGravity(Gravity.CENTER);
        entry.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        entry.setOnClickListener(v -> {
            // An item without a link does nothing when tapped; the channel is read from the field
            // at tap time, so it is the one from the latest setData.
            if (item.getLink() != null) {
                LinkRouter.openExtensionInChannel(getContext(), item.getLink(), 1, channel);
            }
        });
        return entry;
    }

    /**
     * "none" hides the line, "bold" draws it thick and any other style thin.
     */
    public void setBottomLineStyle(String style) {
        // Case-insensitive; a null style matches neither "none" nor "bold" and gets the thin 1 dp
        // line.
        if ("none".equalsIgnoreCase(style)) {
            hideBottomLine();
            return;
        }
        // Needed because an earlier "none" may have left the line gone.
        bottomLine.setVisibility(VISIBLE);
        LayoutParams params = (LayoutParams) bottomLine.getLayoutParams();
        params.height = "bold".equalsIgnoreCase(style) ? dp(8) : dp(1);
        bottomLine.setLayoutParams(params);
    }

    public void hideBottomLine() {
        bottomLine.setVisibility(GONE);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 1 dp at density 2.75 is 2.75 + 0.5 = 3.25, so 3 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}

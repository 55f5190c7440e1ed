package com.tortemex.news2.widget;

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

import com.bumptech.glide.Glide;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;

import java.util.List;

import unnamed.LinkRouter;

/**
 * A horizontally scrolling row of tiles (picture and title) for the items of one channel list
 * unit; tapping a tile opens its link. Base of the square channel's column and theme headers.
 */
public class SquareItemStrip extends HorizontalScrollView {

    private final LinearLayout row;
    private String channelId;

    public SquareItemStrip(Context context) {
        this(context, null);
    }

    public SquareItemStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    /** Replaces the tiles by the unit's items; anything but a ChannelListUnit clears the row. */
    protected void bindUnit(Object unit) {
        row.removeAllViews();
        if (!(unit instanceof ChannelListUnit)) {
            return;
        }
        List<ChannelItemBean> items = ((ChannelListUnit) unit).getItem();
        if (items == null) {
            return;
        }
        for (final ChannelItemBean item : items) {
            if (item == null) {
                continue;
            }
            row.addView(createTile(item));
        }
    }

    private View createTile(final ChannelItemBean item) {
        Context context = getContext();
        int width = dp(110);
        LinearLayout tile = new LinearLayout(context);
        tile.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams tileParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        tileParams.setMargins(dp(6), dp(6), dp(6), dp(6));
        tile.setLayoutParams(tileParams);

        ImageView picture = new ImageView(context);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        tile.addView(picture, new LinearLayout.LayoutParams(width, dp(62)));
        if (!TextUtils.isEmpty(item.getThumbnail())) {
            Glide.with(context).load(item.getThumbnail()).into(picture);
        }

        TextView title = new TextView(context);
        title.setText(item.getTitle());
        title.setMaxLines(2);
        title.setGravity(Gravity.START);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tile.addView(title, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));

        tile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getLink() != null) {
                    LinkRouter.openExtension(getContext(), item.getLink());
                }
            }
        });
        return tile;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Holds the widgets of a hotspot2 channel row: a placeholder view, a Hotspot2ItemView, a
 * Hotspot2CheckmoreView, a bottom check-more block with its text, a logo image and text, and two
 * wrapper layouts. initViews resolves all nine fields by id. Unlike the hot-chart holders,
 * initViews is protected here, and the class overrides no unbind, so any cleanup on reuse comes
 * from the base class.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.Hotspot2CheckmoreView;
import com.tortemex.news2.widget.Hotspot2ItemView;

public class HotSpot2ChannelViewHolder extends BaseChannelViewHolder {
    public View spreadPlaceholder;
    public Hotspot2ItemView item;
    public Hotspot2CheckmoreView checkMoreView;
    public RelativeLayout bottomCheckMore;
    public ImageView logoImage;
    public TextView logoText;
    public TextView checkMoreText;
    public LinearLayout iconTitleWrapper;
    public LinearLayout topLayout;

    public HotSpot2ChannelViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews(View view) {
        // spreadPlaceholder is typed as a plain View, so any view class at that id can be assigned
        // without a cast failure.
        spreadPlaceholder = view.findViewById(R.id.spread_placeholder);
        item = view.findViewById(R.id.widget_hotspot2_item);
        checkMoreView = view.findViewById(R.id.hotspot_check_moreview);
        bottomCheckMore = view.findViewById(R.id.rl_item_hotspot2_bottom_checkmore);
        logoImage = view.findViewById(R.id.iv_item_hotspot2_logo_img);
        logoText = view.findViewById(R.id.tv_item_hotspot2_logo_text);
        checkMoreText = view.findViewById(R.id.tv_hot_slide_check_more);
        iconTitleWrapper = view.findViewById(R.id.hotspot2_icon_title_wrapper);
        topLayout = view.findViewById(R.id.top_layout);
    }
}

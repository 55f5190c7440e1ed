/*
 * Holds the views of a horizontal bag item: the Hotspot2ItemView content, a top button and a
 * set-top guide image, all found by id in initViews.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.Hotspot2ItemView;

public class HorizontalBagViewHolder extends BaseChannelViewHolder {
    public Hotspot2ItemView bagItemView;
    public ImageView topButton;
    public ImageView setTopGuide;

    public HorizontalBagViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {
        // All three ids come from com.tortemex.news2.R; findViewById returns null if the inflated
        // layout lacks one.
        bagItemView = (Hotspot2ItemView) itemView.findViewById(R.id.widget_hotspot2_bag_item);
        topButton = (ImageView) itemView.findViewById(R.id.iv_top_btn);
        // The iv_set_top_guid id is also used by HorizontalCommunityViewHolder for its guide
        // image.
        setTopGuide = (ImageView) itemView.findViewById(R.id.iv_set_top_guid);
    }
}

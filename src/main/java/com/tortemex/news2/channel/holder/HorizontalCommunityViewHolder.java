/*
 * Holder for a horizontal community row: a HorizontalCommunityItemView, a title text, a top button
 * and a set-top guide image, each fetched by id in initViews.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.HorizontalCommunityItemView;

public class HorizontalCommunityViewHolder extends BaseChannelViewHolder {

    public HorizontalCommunityItemView horItemView;
    public TextView titleText;
    public ImageView topButton;
    public ImageView setTopGuide;

    public HorizontalCommunityViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {
        horItemView = (HorizontalCommunityItemView) itemView.findViewById(R.id.hor_item_view);
        // Uses generic findViewById, so the TextView type is inferred from the field rather than
        // cast.
        titleText = itemView.findViewById(R.id.title_txt);
        // Looks up top_btn, whereas HorizontalBagViewHolder uses iv_top_btn, so the two layouts
        // are not interchangeable.
        topButton = (ImageView) itemView.findViewById(R.id.top_btn);
        setTopGuide = (ImageView) itemView.findViewById(R.id.iv_set_top_guid);
    }
}

/*
 * Holder for a horizontal short-video row: a HorizontalShortVideoItemView plus a title bar made of
 * a layout, a header title, a title and a right arrow, all looked up in initViews.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.HorizontalShortVideoItemView;

/**
 * PHTV 水平短视频
 */
public class HorizontalphtvViewHolder extends BaseChannelViewHolder {

    public HorizontalShortVideoItemView shortVideoItemView;

    public TextView title;
    public ImageView rightArrow;
    public TextView headerTitle;

    public RelativeLayout titleLayout;
    public HorizontalphtvViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {
        // Shares the hor_item_view id with HorizontalCommunityViewHolder but casts it to
        // HorizontalShortVideoItemView, so each layout must declare the matching view type.
        shortVideoItemView = (HorizontalShortVideoItemView) itemView.findViewById(R.id.hor_item_view);

        // The title bar views use generic findViewById, whose return type is inferred from each
        // field.
        titleLayout = itemView.findViewById(R.id.rl_phtv_horizontal_title_layout);
        headerTitle = itemView.findViewById(R.id.tv_phtv_horizontal_header_title);
        title = itemView.findViewById(R.id.tv_phtv_horizontal_title);
        rightArrow = itemView.findViewById(R.id.iv_new_phtv_right_arrow);
    }
}

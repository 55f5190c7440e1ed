/*
 * Holds a horizontal short-video card: a custom item view, a commenter head image inside a wrap
 * layout, and a title text, each found once in initViews and stored in a public field. Binding
 * code reads these fields, and with no unbind override only base cleanup runs on recycle.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.HorizontalShortVideoItemView;

public class HorizontalShortVideoViewHolder extends BaseChannelViewHolder {

    public HorizontalShortVideoItemView shortVideoItemView;
    public TextView titleText;
    public GalleryListRecyclingImageView commentUserHead;
    public RelativeLayout headWrapLayout;

    public HorizontalShortVideoViewHolder(View view) {
        super(view);
    }

    @Override
    protected void initViews(View rootView) {
        // hor_item_view must be a HorizontalShortVideoItemView, or the cast fails when initViews
        // runs.
        shortVideoItemView = (HorizontalShortVideoItemView) rootView.findViewById(R.id.hor_item_view);
        commentUserHead = (GalleryListRecyclingImageView)rootView.findViewById(R.id.comment_user_head);
        // The title id comes from com.calrebex.news.R, unlike the other ids here. The layout must
        // carry it, or titleText stays null.
        titleText = (TextView) rootView.findViewById(com.calrebex.news.R.id.txt_title);
        headWrapLayout = (RelativeLayout) rootView.findViewById(R.id.rl_head_wrap);
    }

}

/*
 * Caches the thumbnail, title, date, comment and container views of one TV list row, and clears
 * the thumbnail image on unbind so a recycled row does not show a stale picture.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import unnamed.ImageLoader;

public class IfengTvNewListViewHolder extends BaseChannelViewHolder {
    /**
     * thumb
     */
    public GalleryListRecyclingImageView thumbView;
    /**
     * title
     */
    public TextView titleText;
    /**
     * date
     */
    public TextView dateText;
    /**
     * comment
     */
    public TextView commentText;


    /**
     * 容器
     */
    public RelativeLayout containerLayout;

    public IfengTvNewListViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        // The thumbnail and title are looked up from the view argument, and the rest from
        // itemView. The title id comes from a different R class than the others.
        thumbView = (GalleryListRecyclingImageView) view.findViewById(R.id.img_thumbnail);
        titleText = (TextView) view.findViewById(com.calrebex.news.R.id.txt_title);
        dateText = (TextView) itemView.findViewById(R.id.txt_date);
        commentText = (TextView) itemView.findViewById(R.id.txt_comment);
        containerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_container);
    }

    @Override
    public void unbind() {
        // Clearing runs after the base unbind and assumes initViews found the thumbnail, since a
        // null thumbView would fail here.
        super.unbind();
        //clear
        ImageLoader.clearView(thumbView.getContext(), thumbView);
    }
}

/*
 * Caches the thumbnail, title and description views of one single-item TV row, and clears the
 * thumbnail image on unbind.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import unnamed.ImageLoader;

public class IfengTvPhtvSoleHolder extends BaseChannelViewHolder {
    /**
     * thumb
     */
    public GalleryListRecyclingImageView thumbView;
    /**
     * title
     */
    public TextView titleText;
    /**
     * desc
     */
    public TextView descText;

    public IfengTvPhtvSoleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        // The title and description ids come from a different R class than the thumbnail. The
        // description is looked up from itemView rather than view.
        thumbView = (GalleryListRecyclingImageView) view.findViewById(R.id.img_thumbnail);
        titleText = (TextView) view.findViewById(com.calrebex.news.R.id.txt_title);
        descText = (TextView) itemView.findViewById(com.calrebex.news.R.id.txt_desc);
    }

    @Override
    public void unbind() {
        // Assumes initViews found the thumbnail, since a null thumbView would fail here.
        super.unbind();
        //clear
        ImageLoader.clearView(thumbView.getContext(), thumbView);
    }
}

/*
 * Holds the large image and ad label of a hot-news large ad row. initViews resolves both by id,
 * and unbind runs the base cleanup before clearing the image through ImageLoader; the label is not
 * touched.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import unnamed.ImageLoader;

public class HotNewLargeAdvViewHolder extends BaseChannelViewHolder {
    public GalleryListRecyclingImageView image;
    public TextView advLabel;

    public HotNewLargeAdvViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        image = view.findViewById(R.id.img_hot_new_large);
        advLabel = view.findViewById(R.id.adv_label);
    }

    @Override
    public void unbind() {
        super.unbind();
        ImageLoader.clearView(image.getContext(),image);
    }
}

/*
 * Holds the single image of a long-image row. initViews finds it by id with the generic
 * findViewById, which infers the GalleryListRecyclingImageView type.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

public class SingleLongImgChannelViewHolder extends BaseChannelViewHolder {
    public GalleryListRecyclingImageView longImage;

    public SingleLongImgChannelViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View convertView) {
        longImage = convertView.findViewById(R.id.glriv_long_img);
    }
}

/*
 * Big-image ad holder that adds a thumbnail view to its parent's views and clears the loaded image
 * on unbind.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

import unnamed.ImageLoader;

public class BigImgAdvViewHolder extends BaseBigImgAdvViewHolder {

    public GalleryListRecyclingImageView thumbView;// 大图

    public BigImgAdvViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(@NonNull View root) {
        // Parent views are found first; thumb comes from com.calrebex.news.R.
        super.initViews(root);
        thumbView = root.findViewById(R.id.thumb);
    }

    @Override
    public void unbind() {
        super.unbind();

        // Clearing the image after super.unbind keeps a recycled holder from showing the previous
        // ad's picture.
        ImageLoader.clearView(thumbView.getContext(), thumbView);
    }
}

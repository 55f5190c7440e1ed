/*
 * Video holder for a guide card. findViews fills the inherited mediaPlayerLayout plus a thumbnail,
 * a title icon, four column texts, a mask layer, a start button and a root container. release runs
 * the base release, then clears the thumbnail through ImageLoader and sets the player and mask
 * listeners back to null.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

import unnamed.ImageLoader;

public class PhTvGuideViewHolder extends BaseChannelVideoViewHolder {
    public TextView column1Text;
    public TextView column2Text;
    public TextView column3Text;
    public TextView column4Text;
    public GalleryListRecyclingImageView thumb;
    public GalleryListRecyclingImageView titleIcon;
    public View maskLayer;
    public ImageView startButton;
    public RelativeLayout rootContainer;

    public PhTvGuideViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void findViews(View itemView) {
        // Ids come from both com.calrebex.news.R and com.tortemex.news2.R; each must exist in the
        // inflated layout.
        mediaPlayerLayout = (MediaPlayerFrameLayout) itemView.findViewById(R.id.video_target);
        maskLayer = itemView.findViewById(com.tortemex.news2.R.id.video_mask_layer);
        thumb = (GalleryListRecyclingImageView) itemView.findViewById(R.id.thumb);
        titleIcon = (GalleryListRecyclingImageView) itemView.findViewById(com.tortemex.news2.R.id.img_title_icon);
        column1Text = (TextView) itemView.findViewById(R.id.txt_column1);
        column2Text = (TextView) itemView.findViewById(R.id.txt_column2);
        column3Text = (TextView) itemView.findViewById(R.id.txt_column3);
        column4Text = (TextView) itemView.findViewById(com.tortemex.news2.R.id.txt_column4);
        rootContainer = (RelativeLayout) itemView.findViewById(com.tortemex.news2.R.id.rl_root_container);
        // Generic findViewById infers the ImageView type here, so no cast is written.
        startButton = itemView.findViewById(com.tortemex.news2.R.id.start);
    }

    @Override
    public void release() {
        // The base release runs first, then this class clears the views it found itself.
        super.release();
        // Assumes findViews has run, because thumb, mediaPlayerLayout and maskLayer are used
        // without null checks.
        ImageLoader.clear(thumb.getContext(), thumb);
        // Passing null replaces whatever render, controller and state callbacks were set while
        // binding.
        mediaPlayerLayout.setMediaPlayerRenderHandlerCallback(null);
        mediaPlayerLayout.setOnControllerListener(null);
        mediaPlayerLayout.setOnStateChangedListener(null);
        maskLayer.setOnClickListener(null);
    }
}

/*
 * Holds a hot-comment ranking row: a rank image, a linked article's image and title, and the
 * comment text, each found once in initViews. unbind runs base cleanup and then asks ImageLoader
 * to clear both images, so a recycled row does not keep the previous entry's pictures.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import unnamed.ImageLoader;

/**
 * 热评排行viewholder
 */
public class HotChartCommentViewHolder extends BaseChannelViewHolder {

    public ImageView rankImage;
    public GalleryListRecyclingImageView linkImage;
    public AutoSplitTextView contentText;
    public TextView linkTitleText;


    public HotChartCommentViewHolder(View view) {
        super(view);
    }

    @Override
    public void initViews(View rootView) {
        rankImage = (ImageView) rootView.findViewById(R.id.iv_item_hot_chart_comment_rank);
        linkImage = (GalleryListRecyclingImageView) rootView.findViewById(R.id.gv_item_hot_chart_comment_link_img);
        linkTitleText = (TextView) rootView.findViewById(R.id.tv_item_hot_chart_comment_link_title);
        contentText = (AutoSplitTextView) rootView.findViewById(R.id.tv_item_hot_chart_comment_content);
    }

    @Override
    public void unbind() {
        super.unbind();
        // Both clears take their context from rankImage, so rankImage must be non-null even for
        // linkImage to be cleared.
        ImageLoader.clearView(rankImage.getContext(), rankImage);
        ImageLoader.clearView(rankImage.getContext(), linkImage);

    }



}

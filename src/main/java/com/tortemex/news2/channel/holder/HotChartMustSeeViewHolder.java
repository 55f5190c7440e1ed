/*
 * Holds the six widgets of a must-see hot-chart row: a header title, a recycling image with a
 * video duration label, an AutoSplitTextView title, and source and comment texts. initViews fills
 * them from the row's view tree; unbind runs the base cleanup and then hands the image to
 * ImageLoader.clearView.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import unnamed.ImageLoader;

public class HotChartMustSeeViewHolder extends BaseChannelViewHolder {
    public TextView headerTitle;
    public GalleryListRecyclingImageView image;
    public TextView videoDuration;
    public AutoSplitTextView title;
    public TextView source;
    public TextView comment;

    public HotChartMustSeeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        headerTitle = view.findViewById(R.id.gv_item_hot_chart_hot_header_title);
        image = view.findViewById(R.id.gv_item_hot_chart_hot_img);
        // The same id, tv_video_duration, is also read by the hotspot and 24-hour holders.
        videoDuration=view.findViewById(R.id.tv_video_duration);
        title = view.findViewById(R.id.gv_item_hot_chart_hot_title);
        source = view.findViewById(R.id.gv_item_hot_chart_hot_source);
        comment = view.findViewById(R.id.gv_item_hot_chart_hot_comment);
    }

    @Override
    public void unbind() {
        super.unbind();
        ImageLoader.clearView(image.getContext(),image);
    }
}

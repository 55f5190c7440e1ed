/*
 * Holds the image, left rank icon, title, follow text and AutoSplitTextView description of a
 * hot-chart talk row, all resolved in initViews. unbind runs the base cleanup and then clears only
 * the main image through ImageLoader; leftRankIcon is not touched.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import unnamed.ImageLoader;

public class HotChartTalkViewHolder extends BaseChannelViewHolder {
    public GalleryListRecyclingImageView image;
    public ImageView leftRankIcon;
    public TextView title;
    public TextView follow;
    public AutoSplitTextView desc;

    public HotChartTalkViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        image=view.findViewById(R.id.gv_item_hot_chart_talk_img);
        leftRankIcon=view.findViewById(R.id.iv_item_hot_chart_talk_img_left_rank);
        title=view.findViewById(R.id.gv_item_hot_chart_talk_title);
        follow=view.findViewById(R.id.gv_item_hot_chart_talk_follow);
        desc=view.findViewById(R.id.gv_item_hot_chart_talk_desc);
    }

    @Override
    public void unbind() {
        super.unbind();
        // clearView needs a Context, which is taken here from the image view itself.
        ImageLoader.clearView(image.getContext(),image);
    }
}

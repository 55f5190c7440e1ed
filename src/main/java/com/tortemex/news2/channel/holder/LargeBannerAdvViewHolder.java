/*
 * Caches the views of a large banner advertisement: title text, thumbnail, ad label, top and
 * bottom banner images and the middle area. On unbind it clears all three images and the delete
 * view's click listener.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import unnamed.ImageLoader;

public class LargeBannerAdvViewHolder extends BaseChannelViewHolder {

    /**
     * title
     */
    public AutoSplitTextView leftText;

    /**
     * thumb
     */
    public GalleryListRecyclingImageView thumbView;

    /**
     * adv label
     */
    public TextView advLabel;

    /**
     * banner
     */
    public GalleryListRecyclingImageView topBannerView;

    /**
     * banner
     */
    public GalleryListRecyclingImageView bottomBannerView;

    /**
     * 中间区域
     */
    public RelativeLayout middleLayout;

    public LargeBannerAdvViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        // Only the thumbnail id comes from a different R class. The other ids use this package's
        // R.
        leftText = (AutoSplitTextView) view.findViewById(R.id.channel_left_text);
        thumbView = (GalleryListRecyclingImageView) view.findViewById(com.calrebex.news.R.id.thumb);
        middleLayout = (RelativeLayout) view.findViewById(R.id.middle_layout);
        advLabel = (TextView) view.findViewById(R.id.adv_label);
        topBannerView = (GalleryListRecyclingImageView) view.findViewById(R.id.top_banner_img);
        bottomBannerView = (GalleryListRecyclingImageView) view.findViewById(R.id.bottom_banner_img);
    }

    @Override
    public void unbind() {
        super.unbind();
        //clear
        ImageLoader.clearView(thumbView.getContext(), thumbView);
        ImageLoader.clearView(topBannerView.getContext(), topBannerView);
        ImageLoader.clearView(bottomBannerView.getContext(), bottomBannerView);
        // The delete view is found at unbind time rather than cached, so the layout must contain
        // it or this call fails on null.
        itemView.findViewById(R.id.del_click).setOnClickListener(null);
    }
}

/*
 * Holds the views of an ad card with a title above three images and a source row with an ad label,
 * a download text and a delete button. initViews fills the public fields by id. unbind, after the
 * base cleanup, clears all three images through ImageLoader and drops the download text's click
 * listener.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import unnamed.ImageLoader;

public class FollowCardThreeImgNewAdvViewHolder extends BaseChannelViewHolder {
    public AutoSplitTextView adTitleText;

    /**
     * unbind clears each of the three images with its own context and without a null check, so all
     * three ids must be present in the layout.
     */
    public GalleryListRecyclingImageView firstImage;
    public GalleryListRecyclingImageView secondImage;
    public GalleryListRecyclingImageView thirdImage;

    public TextView advLabel;
    public TextView sourceText;
    public TextView instantDownloadText;
    public ImageView deleteButton;
    public RelativeLayout sourceCommentLayout;

    /**
     * Only forwards the item view; the fields are assigned in initViews.
     */
    public FollowCardThreeImgNewAdvViewHolder(View view) {
        super(view);
    }

    /**
     * tv_source is the only id here resolved from com.calrebex.news.R.
     */
    @Override
    protected void initViews(View view) {
        adTitleText = (AutoSplitTextView) view.findViewById(R.id.card_three_img_new_ad_title);
        firstImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_three_img_new_ad_img1);
        secondImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_three_img_new_ad_img2);
        thirdImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_three_img_new_ad_img3);
        sourceText = (TextView) view.findViewById(com.calrebex.news.R.id.tv_source);
        sourceCommentLayout = (RelativeLayout) view.findViewById(R.id.rl_source_comment_layout);
        advLabel = (TextView) view.findViewById(R.id.adv_label);
        instantDownloadText = (TextView) view.findViewById(R.id.tv_instant_download);
        deleteButton = (ImageView) view.findViewById(R.id.del_click);
    }

    @Override
    public void unbind() {
        super.unbind();
        ImageLoader.clearView(firstImage.getContext(), firstImage);
        ImageLoader.clearView(secondImage.getContext(), secondImage);
        ImageLoader.clearView(thirdImage.getContext(), thirdImage);
        instantDownloadText.setOnClickListener(null);
    }
}

/*
 * Caches the views of a brand-promotion video row and removes its player bindings when the row is
 * recycled. initViews fills the fields, including the inherited playerLayout. unbind clears the
 * thumbnail, sets the three player callbacks to null and removes the mask and del_click click
 * listeners. After that, player events no longer reach handlers from an earlier binding.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import unnamed.ImageLoader;

//视频列表项：品牌推广
public class VideoBrandAdViewHolder extends BaseChannelVideoViewHolder {
    public TextView titleText;
    public View maskLayer;
    public GalleryListRecyclingImageView thumbImage;
    public ImageView startIcon;
    public TextView advLabel;
    public TextView sourceDesc;
    public LinearLayout leftAdTag;
    public GalleryListRecyclingImageView leftAdImage;
    public ImageView leftTagLine;
    public TextView leftAdText;
    public TextView rightAdTag;

    public VideoBrandAdViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews(View target) {
        // A null root leaves every field null, and unbind would then throw on
        // thumbImage.getContext().
        if (target == null) {
            return;
        }
        titleText = (TextView) target.findViewById(R.id.video_title);
        // playerLayout is inherited from BaseChannelVideoViewHolder. video_target and thumb come
        // from com.calrebex.news.R.
        playerLayout = target.findViewById(com.calrebex.news.R.id.video_target);
        maskLayer = target.findViewById(R.id.video_mask_layer);
        thumbImage = (GalleryListRecyclingImageView) target.findViewById(com.calrebex.news.R.id.thumb);
        startIcon = (ImageView) target.findViewById(R.id.start);
        leftAdTag = (LinearLayout) target.findViewById(R.id.left_ad_tag);
        leftAdImage = (GalleryListRecyclingImageView) target.findViewById(R.id.left_ad_img);
        leftTagLine = (ImageView) target.findViewById(R.id.left_tag_line);
        leftAdText = (TextView) target.findViewById(R.id.left_ad_text);
        rightAdTag = (TextView) target.findViewById(R.id.right_ad_tag);
        advLabel = (TextView) target.findViewById(R.id.adv_label);
        sourceDesc = (TextView) target.findViewById(R.id.source_desc);
    }

    @Override
    public void unbind() {
        super.unbind();
        ImageLoader.clearView(thumbImage.getContext(), thumbImage);
        // The render callback, controller listener and state listener are each set to null in
        // turn. Any new player callback set at bind time needs a matching reset here.
        playerLayout.setMediaPlayerRenderHandlerCallback(null);
        playerLayout.setOnControllerListener(null);
        playerLayout.setOnStateChangedListener(null);
        maskLayer.setOnClickListener(null);
        // del_click must be in itemView, or this lookup returns null and the call throws.
        itemView.findViewById(R.id.del_click).setOnClickListener(null);
    }

}

/*
 * Caches the views of a large-image ad row in the video list and releases them when the row is
 * recycled. initViews fills the fields by id. unbind runs the base teardown, clears the thumbnail
 * through ImageLoader and removes the click listener from the del_click view.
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

//媒体列表项，广告
public class VideoBigImgAdvViewHolder extends BaseChannelViewHolder {
    public GalleryListRecyclingImageView thumbImage;
    public TextView locName;
    public TextView locRange;
    public TextView advLabel;
    public TextView resourceDesc;
    public RelativeLayout msgWrapper;
    public RelativeLayout container;
    public ImageView deleteIcon;
    public View adLayer;
    public AutoSplitTextView leftText;

    public VideoBigImgAdvViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View target) {
        leftText = target.findViewById(R.id.channel_left_text);
        // The thumb id comes from com.calrebex.news.R, while the other ids use this package's R.
        thumbImage = (GalleryListRecyclingImageView) target.findViewById(com.calrebex.news.R.id.thumb);
        resourceDesc = (TextView) target.findViewById(R.id.resource_desc);
        locName = (TextView) target.findViewById(R.id.loc_name);
        locRange = (TextView) target.findViewById(R.id.loc_range);
        advLabel = (TextView) target.findViewById(R.id.adv_label);
        msgWrapper = (RelativeLayout) target.findViewById(R.id.channel_list_msg_wrapper);
        container = (RelativeLayout) target.findViewById(R.id.rl_container);
        deleteIcon = (ImageView) target.findViewById(R.id.iv_item_del);
        adLayer = target.findViewById(R.id.ad_layer_media);
    }

    @Override
    public void unbind() {
        super.unbind();
        // thumbImage must be non-null here, so the thumb id has to be present in the row layout,
        // or unbind throws.
        ImageLoader.clearView(thumbImage.getContext(), thumbImage);
        // del_click is looked up again on every unbind instead of being cached, and it is a
        // different id from iv_item_del held in deleteIcon. It must exist in itemView or this line
        // throws. Setting its listener to null drops the handler set for the previous item.
        itemView.findViewById(R.id.del_click).setOnClickListener(null);
    }
}

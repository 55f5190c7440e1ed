/*
 * Caches the views of a multi-image ad row in the video list: three thumbnails, location name and
 * range, a resource description, an ad label and a delete icon. initViews fills the fields by id.
 * unbind runs the base teardown, clears the first thumbnail through ImageLoader and removes the
 * del_click listener.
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
public class VideoSlideImgAdvViewHolder extends BaseChannelViewHolder {
    public GalleryListRecyclingImageView thumbImage;
    public GalleryListRecyclingImageView thumbImage1;
    public GalleryListRecyclingImageView thumbImage2;
    public TextView locName;
    public TextView locRange;
    public TextView advLabel;
    public TextView resourceDesc;
    public RelativeLayout msgWrapper;
    public RelativeLayout container;
    public ImageView deleteIcon;
    public View adLayer;
    public AutoSplitTextView leftText;

    public VideoSlideImgAdvViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Three thumbnails: thumb comes from com.calrebex.news.R, while thumb1 and thumb2 come from this
     * package's R, so each R class must hold its ids.
     */
    @Override
    public void initViews(View target) {

        leftText = target.findViewById(R.id.channel_left_text);
        thumbImage = (GalleryListRecyclingImageView) target.findViewById(com.calrebex.news.R.id.thumb);
        thumbImage1 = (GalleryListRecyclingImageView) target.findViewById(R.id.thumb1);
        thumbImage2 = (GalleryListRecyclingImageView) target.findViewById(R.id.thumb2);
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
        // Only thumbImage is cleared; thumbImage1 and thumbImage2 are not passed to
        // ImageLoader.clearView. thumbImage must be non-null, so the thumb id has to be present in
        // the layout.
        ImageLoader.clearView(thumbImage.getContext(), thumbImage);
        // del_click is looked up again on every unbind and must exist in itemView, or this throws.
        // Setting its listener to null removes the handler from the previous item.
        itemView.findViewById(R.id.del_click).setOnClickListener(null);
    }
}

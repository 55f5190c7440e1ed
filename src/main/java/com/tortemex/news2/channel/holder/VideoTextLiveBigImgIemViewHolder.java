/*
 * Holds the view references for one video feed item: source label, user head, share icon, mask,
 * thumbnail, title, play count, play icon and flow duration. initViews looks each one up by id
 * from the item view. unbind clears the image loaded into the thumbnail after the base class has
 * unbound.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;

import unnamed.ImageLoader;

public class VideoTextLiveBigImgIemViewHolder extends BaseChannelViewHolder {
    public TextView txtVideoSource;
    public UserHeadLayout userHeadLayout;
    public ImageView videoShareIcon;
    public View maskLayer;
    public GalleryListRecyclingImageView thumbImage;
    public TextView titleText;
    public TextView playTimesText;
    public ImageView playIcon;
    public TextView flowDurationText;

    public VideoTextLiveBigImgIemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews(View itemView) {
        txtVideoSource = (TextView) itemView.findViewById(R.id.txt_video_src);
        userHeadLayout = (UserHeadLayout)this.itemView.findViewById(R.id.user_head_layout);
        videoShareIcon = (ImageView) itemView.findViewById(R.id.video_share);
        maskLayer = itemView.findViewById(R.id.video_mask_layer);
        // The thumb id comes from com.calrebex.news.R instead of this module's R, so it must be
        // defined there for this lookup to resolve.
        thumbImage = (GalleryListRecyclingImageView) itemView.findViewById(com.calrebex.news.R.id.thumb);
        titleText = (TextView) itemView.findViewById(R.id.title);
        playTimesText = (TextView) itemView.findViewById(R.id.play_times);
        playIcon = (ImageView) itemView.findViewById(R.id.start);
        flowDurationText = (TextView) itemView.findViewById(R.id.flow_duration);
    }
    @Override
    public void unbind() {
        super.unbind();
        // Dereferences thumbImage without a check, so the layout must contain the thumb id; if
        // findViewById returned null there, this line throws.
        ImageLoader.clearView(thumbImage.getContext(), thumbImage);
    }
}

/*
 * Holds the views of a video card made of a player area and thumbnail, ad and source texts, a
 * download text, a delete button and an extra group of left and right ad tag views. initViews
 * fills the public fields by id. unbind, after the base cleanup, clears the thumbnail, detaches
 * the player callbacks and drops the click listeners on the mask and the download text.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

import unnamed.ImageLoader;

public class FollowBigImgVideoPlayViewHolder extends BaseChannelVideoViewHolder {

    public View videoMaskLayer;
    public GalleryListRecyclingImageView thumbImage;
    public ImageView startButton;
    public AutoSplitTextView titleText;
    public TextView advLabel;
    public TextView sourceText;
    public TextView instantDownloadText;
    public RelativeLayout sourceCommentLayout;
    public ImageView deleteButton;
    /**
     * The left ad tag group is a container holding an image, a line image and a text. rightAdTag
     * is a single TextView on its own.
     */
    public LinearLayout leftAdTag;
    public GalleryListRecyclingImageView leftAdImage;
    public ImageView leftTagLine;
    public TextView leftAdText;
    public TextView rightAdTag;


    /**
     * No field is set here; initViews fills them all.
     */
    public FollowBigImgVideoPlayViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Same R split as the other video holder: video_target, thumb and tv_source come from the
     * imported com.calrebex.news.R, and every other id from com.tortemex.news2.R. A missing id leaves
     * its field null.
     */
    @Override
    protected void initViews(View view) {
        playerLayout = (MediaPlayerFrameLayout) view.findViewById(R.id.video_target);
        videoMaskLayer = view.findViewById(com.tortemex.news2.R.id.video_mask_layer);
        thumbImage = (GalleryListRecyclingImageView) view.findViewById(R.id.thumb);
        startButton = (ImageView) view.findViewById(com.tortemex.news2.R.id.start);
        sourceCommentLayout = (RelativeLayout) view.findViewById(com.tortemex.news2.R.id.rl_source_comment_layout);
        advLabel = (TextView) view.findViewById(com.tortemex.news2.R.id.adv_label);
        titleText = (AutoSplitTextView) view.findViewById(com.tortemex.news2.R.id.card_title_title);
        sourceText = (TextView) view.findViewById(R.id.tv_source);
        instantDownloadText = (TextView) view.findViewById(com.tortemex.news2.R.id.tv_instant_download);
        deleteButton = (ImageView) view.findViewById(com.tortemex.news2.R.id.del_click);
        leftAdTag = (LinearLayout) view.findViewById(com.tortemex.news2.R.id.left_ad_tag);
        leftAdImage = (GalleryListRecyclingImageView) view.findViewById(com.tortemex.news2.R.id.left_ad_img);
        leftTagLine = (ImageView) view.findViewById(com.tortemex.news2.R.id.left_tag_line);
        leftAdText = (TextView) view.findViewById(com.tortemex.news2.R.id.left_ad_text);
        rightAdTag = (TextView) view.findViewById(com.tortemex.news2.R.id.right_ad_tag);
    }

    /**
     * Clears the player, mask and download-text handlers after the base cleanup. thumbImage,
     * playerLayout, videoMaskLayer and instantDownloadText are each dereferenced without a null
     * check, so all four ids must be present in the layout.
     */
    @Override
    public void unbind() {
        super.unbind();
        // Uses the image view's own context for ImageLoader, so the recycled view does not keep
        // the previous item's picture.
        ImageLoader.clearView(thumbImage.getContext(), thumbImage);
        playerLayout.setMediaPlayerRenderHandlerCallback(null);
        playerLayout.setOnControllerListener(null);
        playerLayout.setOnStateChangedListener(null);
        videoMaskLayer.setOnClickListener(null);
        instantDownloadText.setOnClickListener(null);
    }
}

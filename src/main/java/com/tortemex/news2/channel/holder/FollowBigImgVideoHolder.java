/*
 * Holds the views of a large-image video card that also carries an ad label, a title, a source
 * line, an instant-download text and a delete button. initViews stores each looked-up view in a
 * public field. unbind, after the base cleanup, clears the thumbnail, removes the player callbacks
 * and drops the click listeners on the mask, delete button and download text.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

import unnamed.ImageLoader;

/**
 * Large-image video card holder. Its imported R is com.calrebex.news.R, so any id from
 * com.tortemex.news2.R has to be written fully qualified.
 */
public class FollowBigImgVideoHolder extends BaseChannelVideoViewHolder {

    public View videoMaskLayer;
    public GalleryListRecyclingImageView thumbImage;
    public ImageView startButton;

    public TextView advLabel;
    public AutoSplitTextView titleText;
    public TextView sourceText;
    public TextView instantDownloadText;
    public ImageView deleteButton;
    public RelativeLayout sourceCommentLayout;

    /**
     * Passes the item view up only. The view fields are filled by initViews, not here.
     */
    public FollowBigImgVideoHolder(View itemView) {
        super(itemView);
    }

    /**
     * video_target, thumb and tv_source come from the imported com.calrebex.news.R. Every other id
     * here uses com.tortemex.news2.R. Swapping the import would change which ids are looked up.
     */
    @Override
    protected void initViews(View view) {
        playerLayout = (MediaPlayerFrameLayout) view.findViewById(R.id.video_target);
        videoMaskLayer = view.findViewById(com.tortemex.news2.R.id.video_mask_layer);
        thumbImage = (GalleryListRecyclingImageView) view.findViewById(R.id.thumb);
        startButton = (ImageView) view.findViewById(com.tortemex.news2.R.id.start);
        sourceCommentLayout = (RelativeLayout) view.findViewById(com.tortemex.news2.R.id.rl_source_comment_layout);
        advLabel = (TextView) view.findViewById(com.tortemex.news2.R.id.adv_label);
        titleText = (AutoSplitTextView)view.findViewById(com.tortemex.news2.R.id.card_title_title);
        sourceText = (TextView) view.findViewById(R.id.tv_source);
        instantDownloadText = (TextView) view.findViewById(com.tortemex.news2.R.id.tv_instant_download);
        deleteButton = (ImageView) view.findViewById(com.tortemex.news2.R.id.del_click);
    }

    /**
     * Of the video holders in this package, this one also clears the deleteButton listener. Every
     * field touched here is used without a null check, so the layout needs video_target, thumb,
     * video_mask_layer, del_click and tv_instant_download.
     */
    @Override
    public void unbind() {
        super.unbind();
        // Clears the thumbnail through ImageLoader with the view's own context before the player
        // handlers are detached.
        ImageLoader.clearView(thumbImage.getContext(), thumbImage);
        playerLayout.setMediaPlayerRenderHandlerCallback(null);
        playerLayout.setOnControllerListener(null);
        playerLayout.setOnStateChangedListener(null);
        videoMaskLayer.setOnClickListener(null);
        deleteButton.setOnClickListener(null);
        instantDownloadText.setOnClickListener(null);
    }
}

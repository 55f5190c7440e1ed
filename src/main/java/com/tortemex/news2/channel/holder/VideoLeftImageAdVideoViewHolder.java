/*
 * Caches the views of a video-list ad row with an inline player and top, left-centre and bottom
 * blocks, each with its own delete controls. initViews fills the fields by id. setRecycleListener
 * stores an optional RecycleListener, which is told onHostPaused each time exposure reporting
 * ends. unbind sets the player callbacks and mask listener to null and drops that RecycleListener.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import unnamed.ImageLoader;

public class VideoLeftImageAdVideoViewHolder extends BaseChannelVideoViewHolder {

    public AutoSplitTextView leftText;
    public View maskLayer;
    public GalleryListRecyclingImageView thumbImage;
    public ImageView startIcon;
    public TextView advLabel;
    public TextView resourceDesc;
    public View container;
    public ImageView deleteIcon;
    public ImageView topDeleteIcon;
    public RelativeLayout topLayout;
    public RelativeLayout bottomLayout;
    public View topImageHolder;
    public TextView topTitleText;
    public TextView topIntroText;
    public View leftCenterHolder;
    public GalleryListRecyclingImageView leftCenterImage;
    public LinearLayout leftCenterLayout;
    public View topDeleteArea;
    public View bottomDeleteIcon;
    public View bottomDeleteArea;
    public TextView topAdvLabel;

    /**
     * Package-private and may be null. It holds at most one listener, and setRecycleListener
     * replaces any earlier one.
     */
    RecycleListener recycleListener;

    public boolean recycled = false;

    public VideoLeftImageAdVideoViewHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void initViews(View root) {
        leftText = (AutoSplitTextView) root.findViewById(R.id.channel_left_text);
        topLayout = (RelativeLayout) root.findViewById(R.id.video_left_top_rlv);
        // video_target and thumb come from com.calrebex.news.R, the rest from this package's R.
        playerLayout = root.findViewById(com.calrebex.news.R.id.video_target);

        maskLayer = root.findViewById(R.id.video_mask_layer);
        thumbImage = (GalleryListRecyclingImageView) root.findViewById(com.calrebex.news.R.id.thumb);
        topImageHolder = root.findViewById(R.id.video_left_top_image_holde);
        startIcon = (ImageView) root.findViewById(R.id.start);
        resourceDesc = (TextView) root.findViewById(R.id.resource_desc);
        advLabel = (TextView) root.findViewById(R.id.adv_label);
        // container is held as a plain View here, while the big-image ad row casts rl_container to
        // RelativeLayout, so any view type may back that id for this holder.
        container = root.findViewById(R.id.rl_container);
        deleteIcon = (ImageView) root.findViewById(R.id.iv_item_del);
        topDeleteIcon = (ImageView) root.findViewById(R.id.iv_item_top_del);
        bottomLayout = (RelativeLayout) root.findViewById(R.id.rl_bottom);
        topTitleText = (TextView) root.findViewById(R.id.video_left_top_title);
        topIntroText = (TextView) root.findViewById(R.id.video_left_top_intro_tv);
        leftCenterHolder = root.findViewById(R.id.video_left_center_holder);
        leftCenterImage = (GalleryListRecyclingImageView) root.findViewById(R.id.video_left_center_image);
        leftCenterLayout = (LinearLayout) root.findViewById(R.id.video_left_center_lin);
        // The delete controls come in three groups: deleteIcon for the main row, and top and
        // bottom icons that each have a separate area view (top_del_area, bottom_del_area).
        topDeleteArea = root.findViewById(R.id.top_del_area);
        bottomDeleteIcon = root.findViewById(R.id.iv_item_bottom_del);
        bottomDeleteArea = root.findViewById(R.id.bottom_del_area);
        topAdvLabel = (TextView) root.findViewById(R.id.video_left_top_adv_label);

    }

    @Override
    public void reportExposureEnd() {
        // The base exposure end runs first, and only then is the host listener notified.
        super.reportExposureEnd();
        // The listener is optional; with none set, only the base exposure end runs.
        if (recycleListener != null) {
            recycleListener.onHostPaused();
        }
    }

    @Override
    public void unbind() {
        super.unbind();
        ImageLoader.clearView(thumbImage.getContext(), thumbImage);
        // thumbImage, playerLayout and maskLayer must have been found in initViews, or these calls
        // throw a NullPointerException.
        playerLayout.setMediaPlayerRenderHandlerCallback(null);
        playerLayout.setOnControllerListener(null);
        playerLayout.setOnStateChangedListener(null);
        maskLayer.setOnClickListener(null);
        // Dropping the listener here means an exposure end after unbind no longer calls
        // onHostPaused for the old item. A new binding has to call setRecycleListener again to be
        // notified.
        if (recycleListener != null) {
            recycleListener = null;
        }
    }

    /**
     * Passing null clears the listener, as unbind does.
     */
    public void setRecycleListener(RecycleListener listener) {
        recycleListener = listener;
    }

    /**
     * Callback to the code that owns this row. onHostPaused is called from reportExposureEnd, not
     * from unbind.
     */
    public interface RecycleListener {
        void onHostPaused();
    }
}

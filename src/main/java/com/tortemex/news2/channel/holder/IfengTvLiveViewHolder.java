/*
 * Holds the views of a live TV item: a video player area with a mask and thumbnail, collapse and
 * expand panels, and a row of three schedule columns. setSelectedColumn highlights at most one of
 * those columns. Exposure start begins the title marquee, and exposure end tells an optional
 * PauseListener that the host paused. unbind drops the thumbnail image and the player and mask
 * listeners, so a recycled holder keeps none of the earlier callbacks.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.MarqueeTextView;
import com.calrebex.news.R;

import unnamed.ImageLoader;

public class IfengTvLiveViewHolder extends BaseChannelVideoViewHolder {
    /**
     * title marquee
     */
    public MarqueeTextView titleMarquee;

    /**
     * 底部一行播出单
     */
    // containers
    public LinearLayout column1Layout, column2Layout, column3Layout;
    // images
    public GalleryListRecyclingImageView column1Image, column2Image, column3Image;
    // tv names
    public TextView column1Text, column2Text, column3Text;
    /**
     * 底部一行栏目*
     */
    public TextView columnNameText;
    /**
     * lefttop userimg
     */
    public GalleryListRecyclingImageView userColumnImage;
    /**
     * to index*
     */
    public ImageView scrollToPositionView;

    /**
     * Public views and the listener are filled in initViews or by setPauseListener. Binding code
     * reads and writes them directly.
     */
    public ImageView expandImage;
    /**
     * live icon*
     */
    public ImageView livingGifIcon;
    public LinearLayout collapseLayout;
    public RelativeLayout expandLayout;
    public RelativeLayout rootLayout;
    public PauseListener pauseListener;
    /**
     * cover*
     */
    public View maskLayer;
    /**
     * thumb*
     */
    public GalleryListRecyclingImageView thumbView;

    public IfengTvLiveViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Does not call super.initViews. It sets the inherited playerLayout, which unbind relies on
     * being non-null. The unqualified R here is the imported one, while other ids use the fully
     * qualified package R, so one layout must satisfy both.
     */
    @Override
    public void initViews(View view) {
        playerLayout = (MediaPlayerFrameLayout) view.findViewById(R.id.video_target);
        maskLayer = view.findViewById(com.tortemex.news2.R.id.video_mask_layer);
        thumbView = (GalleryListRecyclingImageView) view.findViewById(R.id.thumb);
        column1Layout = (LinearLayout) view.findViewById(R.id.ll_column1);
        column2Layout = (LinearLayout) view.findViewById(R.id.ll_column2);
        column3Layout = (LinearLayout) view.findViewById(R.id.ll_column3);
        column1Image = (GalleryListRecyclingImageView) view.findViewById(R.id.img_column1);
        column2Image = (GalleryListRecyclingImageView) view.findViewById(R.id.img_column2);
        column3Image = (GalleryListRecyclingImageView) view.findViewById(R.id.img_column3);
        column1Text = (TextView) view.findViewById(R.id.txt_column1);
        column2Text = (TextView) view.findViewById(R.id.txt_column2);
        column3Text = (TextView) view.findViewById(R.id.txt_column3);
        scrollToPositionView = (ImageView) view.findViewById(com.tortemex.news2.R.id.scroll_to_position);
        collapseLayout = (LinearLayout) view.findViewById(com.tortemex.news2.R.id.ll_collapse);
        expandLayout = (RelativeLayout) view.findViewById(com.tortemex.news2.R.id.rl_expand);
        expandImage = (ImageView) view.findViewById(R.id.img_expand);
        titleMarquee = (MarqueeTextView) view.findViewById(com.tortemex.news2.R.id.ttsTitle);
        livingGifIcon = (ImageView) view.findViewById(com.tortemex.news2.R.id.iv_living_gif_icon);
        columnNameText = (TextView) view.findViewById(com.tortemex.news2.R.id.txt_column_name);
        userColumnImage = (GalleryListRecyclingImageView) view.findViewById(com.tortemex.news2.R.id.user_column_img);
        rootLayout = (RelativeLayout) view.findViewById(com.tortemex.news2.R.id.rl_root_container);
    }

    @Override
    public void unbind() {
        // Runs the base unbind first, then clears the thumbnail image and the player and mask
        // listeners set during binding.
        super.unbind();
        //clear image
        ImageLoader.clearView(thumbView.getContext(), thumbView);
        playerLayout.setMediaPlayerRenderHandlerCallback(null);
        playerLayout.setOnControllerListener(null);
        playerLayout.setOnStateChangedListener(null);
        maskLayer.setOnClickListener(null);
    }

    @Override
    public void reportExposureEnd() {
        // pauseListener may be null when none was set. It is called only after the base class has
        // handled exposure end.
        super.reportExposureEnd();
        if (pauseListener != null) {
            pauseListener.onHostPaused();
        }
    }


    @Override
    public void reportExposureStart() {
        super.reportExposureStart();
        // A marquee TextView scrolls only while selected. Nothing in this class deselects it.
        titleMarquee.setSelected(true);
    }

    /**
     * Positions 0 to 2 highlight the matching column. Any other value, such as -1, clears all
     * three columns.
     */
    public void setSelectedColumn(int position) {
        setColumnBackground(column1Layout, position == 0);
        setColumnBackground(column2Layout, position == 1);
        setColumnBackground(column3Layout, position == 2);
        setColumnTextColor(column1Text, position == 0);
        setColumnTextColor(column2Text, position == 1);
        setColumnTextColor(column3Text, position == 2);
    }

    private void setColumnBackground(View column, boolean selected) {
        if (column != null) {
            // The selected column gets the selection drawable, and the others get a null
            // background. A null view is skipped.
            column.setBackground(selected ? column.getContext().getResources().getDrawable(com.tortemex.news2.R.drawable.shape_tv_select_bg) : null);
        }
    }

    private void setColumnTextColor(TextView textView, boolean selected) {
        if (textView != null) {
            // Unselected text uses the day/night color resource, and selected text uses white.
            int normal = textView.getContext().getResources().getColor(com.tortemex.news2.R.color.day_212223_night_CFCFD1);
            textView.setTextColor(selected ? textView.getContext().getResources().getColor(com.tortemex.news2.R.color.white) : normal);
        }
    }

    public void setPauseListener(PauseListener pauseListener) {
        this.pauseListener = pauseListener;
    }


    /**
     * Set through setPauseListener and called only from reportExposureEnd.
     */
    public interface PauseListener {
        void onHostPaused();
    }
}

/*
 * Video holder for a live card with three selectable column tabs, a search button and a bottom tab
 * bar. findViews fills the inherited mediaPlayerLayout and the other views. selectColumn
 * highlights one tab by index. onViewDetachedFromWindow tells an optional DetachListener after the
 * base handling. release clears the thumbnail and the player and mask listeners.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import unnamed.ImageLoader;

public class PhTvLiveViewHolder extends BaseChannelVideoViewHolder {
    public LinearLayout column1Layout;
    public LinearLayout column2Layout;
    public LinearLayout column3Layout;
    public GalleryListRecyclingImageView imgColumn1;
    public GalleryListRecyclingImageView imgColumn2;
    public GalleryListRecyclingImageView imgColumn3;
    public TextView txtColumn1;
    public TextView txtColumn2;
    public TextView txtColumn3;
    public GalleryListRecyclingImageView thumb;
    public View maskLayer;
    public ImageButton searchButton;
    public RelativeLayout rootContainer;
    public LinearLayout bottomTab;
    /**
     * Optional; while null, detach events are not passed on.
     */
    public DetachListener detachListener;

    public PhTvLiveViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void findViews(View itemView) {
        // Ids come from two resource classes, com.calrebex.news.R written in full and the imported
        // com.tortemex.news2.R, and each id must exist in its own class.
        mediaPlayerLayout = (MediaPlayerFrameLayout) itemView.findViewById(com.calrebex.news.R.id.video_target);
        maskLayer = itemView.findViewById(R.id.video_mask_layer);
        thumb = (GalleryListRecyclingImageView) itemView.findViewById(com.calrebex.news.R.id.thumb);
        column1Layout = (LinearLayout) itemView.findViewById(com.calrebex.news.R.id.ll_column1);
        column2Layout = (LinearLayout) itemView.findViewById(com.calrebex.news.R.id.ll_column2);
        column3Layout = (LinearLayout) itemView.findViewById(com.calrebex.news.R.id.ll_column3);
        imgColumn1 = (GalleryListRecyclingImageView) itemView.findViewById(com.calrebex.news.R.id.img_column1);
        imgColumn2 = (GalleryListRecyclingImageView) itemView.findViewById(com.calrebex.news.R.id.img_column2);
        imgColumn3 = (GalleryListRecyclingImageView) itemView.findViewById(com.calrebex.news.R.id.img_column3);
        txtColumn1 = (TextView) itemView.findViewById(com.calrebex.news.R.id.txt_column1);
        txtColumn2 = (TextView) itemView.findViewById(com.calrebex.news.R.id.txt_column2);
        txtColumn3 = (TextView) itemView.findViewById(com.calrebex.news.R.id.txt_column3);
        searchButton = (ImageButton) itemView.findViewById(R.id.btn_phtv_search);
        bottomTab = itemView.findViewById(R.id.ll_bottom_tab);
        rootContainer = (RelativeLayout) itemView.findViewById(R.id.rl_root_container);
    }

    @Override
    public void onViewAttachedToWindow() {
        // Adds nothing beyond the base call.
        super.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        // Called after super, so the base detach handling has already run when the listener
        // reacts.
        if (detachListener != null) {
            detachListener.onDetached();
        }
    }

    @Override
    public void release() {
        super.release();
        // Assumes findViews has run, because thumb, mediaPlayerLayout and maskLayer are used
        // without null checks.
        ImageLoader.clear(thumb.getContext(), thumb);
        mediaPlayerLayout.setMediaPlayerRenderHandlerCallback(null);
        mediaPlayerLayout.setOnControllerListener(null);
        mediaPlayerLayout.setOnStateChangedListener(null);
        maskLayer.setOnClickListener(null);
    }

    /**
     * Replaces any earlier listener; passing null stops detach events being passed on.
     */
    public void setDetachListener(DetachListener listener) {
        detachListener = listener;
    }

    /**
     * Position is zero-based over three tabs. For example, 1 gives column 2 the selected
     * background and white text, while columns 1 and 3 get no background and the day/night color.
     * Any other value, such as -1 or 3, deselects all three.
     */
    public void selectColumn(int position) {
        setTabBackground(column1Layout, position == 0);
        setTabBackground(column2Layout, position == 1);
        setTabBackground(column3Layout, position == 2);

        setTextSelected(txtColumn1, position == 0);
        setTextSelected(txtColumn2, position == 1);
        setTextSelected(txtColumn3, position == 2);
    }

    private void setTabBackground(View tabView, boolean isSelected) {
        if (tabView != null) {
            // Setting a null background removes the selection drawable, so a recycled tab shows as
            // unselected again.
            tabView.setBackground(isSelected ? tabView.getContext().getResources().getDrawable(R.drawable.shape_tv_select_bg) : null);
        }
    }

    private void setTextSelected(TextView textView, boolean isSelected) {
        if (textView != null) {
            // The unselected color is read on every call, even when the selected branch uses white
            // instead.
            int textColor = textView.getContext().getResources().getColor(R.color.day_212223_night_CFCFD1);
            textView.setTextColor(isSelected ? textView.getContext().getResources().getColor(R.color.white) : textColor);
        }
    }

    /**
     * Called each time this holder's view is detached from the window.
     */
    public interface DetachListener {
        void onDetached();
    }

}

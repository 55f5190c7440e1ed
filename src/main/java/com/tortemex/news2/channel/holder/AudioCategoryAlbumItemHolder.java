/*
 * Caches the thumbnail and text views of one album item in an audio category list; they are found
 * in initViews, not in the constructor.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

public class AudioCategoryAlbumItemHolder extends BaseChannelViewHolder {
    public GalleryListRecyclingImageView thumbnail;
    public TextView titleText;
    public TextView descText;
    public TextView playTimeText;
    public TextView trackCountText;

    public AudioCategoryAlbumItemHolder(View itemView) {
        super(itemView);
    }

    /**
     * The fields have no initializers, so what initViews assigns is kept even if it runs from the
     * superclass constructor.
     */
    @Override
    protected void initViews(View itemView) {
        this.thumbnail = itemView.findViewById(R.id.iv_category_album_item_thumnail);
        this.titleText = itemView.findViewById(R.id.tv_category_album_item_title);
        this.descText = itemView.findViewById(R.id.tv_category_album_item_desc);
        this.playTimeText = itemView.findViewById(R.id.tv_category_album_item_play_time);
        this.trackCountText = itemView.findViewById(R.id.tv_category_album_item_track_count);
    }

    /**
     * Adds nothing to the superclass cleanup.
     */
    @Override
    public void unbind() {
        super.unbind();
    }
}

/*
 * Caches the views of one album item in a hot ranking list, including an image for its rank; they
 * are found in initViews rather than in the constructor.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

public class AudioHotRankAlbumItemHolder extends BaseChannelViewHolder {
    public GalleryListRecyclingImageView thumbnail;
    public ImageView rankImage;
    public TextView titleText;
    public TextView playTimeText;
    public TextView trackCountText;

    public AudioHotRankAlbumItemHolder(View itemView) {
        super(itemView);
    }

    /**
     * Because the fields have no initializers, values set here are kept even when the superclass
     * constructor triggers this call.
     */
    @Override
    protected void initViews(View itemView) {
        this.thumbnail = itemView.findViewById(R.id.iv_hot_rank_album_item_thumnail);
        this.rankImage = itemView.findViewById(R.id.iv_hot_rank_album_item_rank);
        this.titleText = itemView.findViewById(R.id.tv_hot_rank_album_item_title);
        this.playTimeText = itemView.findViewById(R.id.tv_hot_rank_album_item_play_time);
        this.trackCountText = itemView.findViewById(R.id.tv_hot_rank_album_item_track_count);
    }

    /**
     * Only the superclass cleanup runs.
     */
    @Override
    public void unbind() {
        super.unbind();
    }
}

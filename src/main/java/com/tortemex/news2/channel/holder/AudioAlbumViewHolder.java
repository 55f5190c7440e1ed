/*
 * Caches the text views and image view of one audio album row, each found once in the constructor
 * so binding code can set them directly without further lookups.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

public class AudioAlbumViewHolder extends BaseChannelViewHolder {
    public TextView numberText;
    public TextView titleText;
    public TextView playTimesText;
    public TextView timerText;
    public TextView progressText;
    public GalleryListRecyclingImageView webpImage;
    public AudioAlbumViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an id the inflated layout lacks, so each field reflects
        // what that layout contains.
        this.numberText = itemView.findViewById(R.id.audio_album_number);
        this.titleText = itemView.findViewById(R.id.audio_album_title);
        this.playTimesText = itemView.findViewById(R.id.audio_album_play_times);
        this.timerText = itemView.findViewById(R.id.audio_album_timer);
        this.progressText = itemView.findViewById(R.id.album_progress);
        this.webpImage = itemView.findViewById(R.id.audio_album_webp);
    }
}

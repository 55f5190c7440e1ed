/*
 * Caches the views of an audio ranking row plus one extra image view (audio_sub), all found once
 * in the constructor. The remaining ids match AudioRecommendViewHolder, so shared binding code can
 * fill either holder's common fields.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

public class AudioSubViewHolder extends BaseChannelViewHolder {
    public TextView rankTitle;
    public TextView rankSummary;
    public GalleryListRecyclingImageView thumbnail;
    public TextView playTimesText;
    public TextView rankCountText;
    public ImageView subIcon;

    public AudioSubViewHolder(View itemView) {
        super(itemView);
        this.rankTitle = itemView.findViewById(R.id.audio_rank_title);
        this.rankSummary = itemView.findViewById(R.id.audio_rank_summary);
        this.thumbnail = itemView.findViewById(R.id.audio_rank_left_thumb);
        this.playTimesText = itemView.findViewById(R.id.audio_rank_play_times);
        this.rankCountText = itemView.findViewById(R.id.audio_rank_count);
        this.subIcon = itemView.findViewById(R.id.audio_sub);
    }
}

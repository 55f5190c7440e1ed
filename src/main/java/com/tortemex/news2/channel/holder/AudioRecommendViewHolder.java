/*
 * Caches the views of an audio ranking row plus a recommend label, all found once in the
 * constructor. Apart from that label, its ids match AudioSubViewHolder, so both holders can bind
 * layouts built with the same ids.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

public class AudioRecommendViewHolder extends BaseChannelViewHolder {
    public TextView recommendText;
    public TextView rankTitle;
    public TextView rankSummary;
    public GalleryListRecyclingImageView thumbnail;
    public TextView playTimesText;
    public TextView rankCountText;
    public AudioRecommendViewHolder(View itemView) {
        super(itemView);
        this.recommendText = itemView.findViewById(R.id.txt_audio_recommend);
        this.rankTitle = itemView.findViewById(R.id.audio_rank_title);
        this.rankSummary = itemView.findViewById(R.id.audio_rank_summary);
        this.thumbnail = itemView.findViewById(R.id.audio_rank_left_thumb);
        this.playTimesText = itemView.findViewById(R.id.audio_rank_play_times);
        this.rankCountText = itemView.findViewById(R.id.audio_rank_count);
    }
}

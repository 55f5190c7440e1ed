/*
 * Holds a row whose content is a nested RecyclerView for a rank list, found once in the
 * constructor.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;

public class AudioRankParentViewHolder extends BaseChannelViewHolder {
    public RecyclerView rankList;

    public AudioRankParentViewHolder(View itemView) {
        super(itemView);
        this.rankList = itemView.findViewById(R.id.audio_rank_recyclerview);
    }
}

/*
 * Caches a rank row's top layout and image, its expand icon and its nested list, and removes the
 * nested list's scroll listeners when the row is unbound.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

public class AudioRankViewHolder extends BaseChannelViewHolder {
    public RelativeLayout topLayout;
    public GalleryListRecyclingImageView topImage;
    public ImageView expandIcon;
    public RecyclerView talkList;
    public AudioRankViewHolder(View itemView) {
        super(itemView);
        this.topLayout = itemView.findViewById(R.id.audio_rank_top_layout);
        this.topImage = itemView.findViewById(R.id.audio_rank_top_iv);
        this.expandIcon = itemView.findViewById(R.id.audio_rank_expand);
        this.talkList = itemView.findViewById(R.id.follow_talk_list);
    }

    @Override
    public void unbind() {
        super.unbind();
        // Removes every scroll listener on the nested list, so a recycled row does not keep
        // listeners added for earlier items.
        talkList.clearOnScrollListeners();
    }
}

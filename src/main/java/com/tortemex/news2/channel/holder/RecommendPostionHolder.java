package com.tortemex.news2.channel.holder;

import android.view.View;

/**
 * Holder for the static position-info row; its layout shows no item data.
 */
public class RecommendPostionHolder extends BaseChannelViewHolder {

    public RecommendPostionHolder(View itemView) {
        super(itemView);
    }
}

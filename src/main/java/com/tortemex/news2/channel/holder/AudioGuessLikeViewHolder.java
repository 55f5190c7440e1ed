/*
 * Caches a row's change area, its icon and the GridLayout that holds the block's items, all found
 * once in the constructor.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortemex.news2.R;

public class AudioGuessLikeViewHolder extends BaseChannelViewHolder {
    public RelativeLayout changeLayout;
    public ImageView changeIcon;
    public GridLayout gridLayout;
    public AudioGuessLikeViewHolder(View itemView) {
        super(itemView);
        this.changeLayout = itemView.findViewById(R.id.right_change);
        this.changeIcon = itemView.findViewById(R.id.iv_change);
        this.gridLayout = itemView.findViewById(R.id.gl_nine_block);
    }
}

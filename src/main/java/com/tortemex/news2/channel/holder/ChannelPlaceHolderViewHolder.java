/*
 * View holder whose only view, the layout's placeholder view, is looked up by id in initViews.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;

import com.tortemex.news2.R;
import com.tortemex.news2.channel.header.IfengPlaceholderView;

public class ChannelPlaceHolderViewHolder extends BaseChannelViewHolder {

    public IfengPlaceholderView placeHolderView;

    public ChannelPlaceHolderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {
        // Null if the layout lacks place_holder_view; a view of another type throws
        // ClassCastException.
        placeHolderView = (IfengPlaceholderView) itemView.findViewById(R.id.place_holder_view);
    }

}

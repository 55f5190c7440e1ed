package com.tortemex.news2.channel.holder;

import android.view.View;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.AutoSplitTextView;

/**
 * Holder of a single-title row of the hot spot list: just the title.
 */
public class SingleTitleHotSpotListlViewHolder extends BaseChannelViewHolder {
    public AutoSplitTextView titleText;

    public SingleTitleHotSpotListlViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews(View convertView) {
        titleText = (AutoSplitTextView) convertView.findViewById(R.id.channel_title);
    }
}

package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.R;

/**
 * Holder of a topic's text module: title, subtitle and the menu link on the right.
 */
public class TopicTextHolderNew extends BaseChannelViewHolder {
    public TextView title;
    public TextView subTitle;
    public TextView menu;

    public TopicTextHolderNew(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews(View convertView) {
        title = (TextView) convertView.findViewById(R.id.text_module_title);
        subTitle = (TextView) convertView.findViewById(R.id.text_module_sub_title);
        menu = (TextView) convertView.findViewById(R.id.text_module_menu);
    }
}

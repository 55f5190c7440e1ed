/*
 * Holds a row in the subscription search list: the user head, channel name and description, a
 * checkbox area with its image, a divider, a selection container and the we-media tag. All lookups
 * run in the constructor, and the holder stores itself on the row view.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.UserHeadLayout;

public class SearchSubscriptViewHolder extends BaseChannelViewHolder {

    public UserHeadLayout userHeadLayout;
    public TextView channelName;
    public TextView channelDesc;
    public RelativeLayout checkBoxContent;
    public ImageView dividerLine;
    public ImageView channelCheckbox;
    public LinearLayout itemSelect;
    public TextView weMediaTag;

    public SearchSubscriptViewHolder(View convertView) {
        super(convertView);

        userHeadLayout = (UserHeadLayout) convertView.findViewById(R.id.user_head_layout);
        channelName = (TextView) convertView.findViewById(R.id.channel_name);
        channelDesc = (TextView) convertView.findViewById(R.id.channel_desc);
        checkBoxContent = (RelativeLayout) convertView.findViewById(R.id.check_box_content);
        dividerLine = (ImageView) convertView.findViewById(R.id.divider_line);
        channelCheckbox = (ImageView) convertView.findViewById(R.id.channel_checkbox);
        itemSelect = (LinearLayout) convertView.findViewById(R.id.item_select);
        weMediaTag = (TextView) convertView.findViewById(R.id.tv_we_media_dafenghao_tag);
        // setTag(Object) replaces any earlier tag, so code holding only the row view can get this
        // holder back with getTag() and a cast. Any other use of the plain tag on this view would
        // overwrite it.
        convertView.setTag(this);
    }
}

/*
 * Caches the text, location, container and delete views of an ad row in initViews, and on unbind
 * removes the click listener from its del_click view.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.AutoSplitTextView;

public class BaseBigImgAdvViewHolder extends BaseChannelViewHolder {
    public AutoSplitTextView titleText;
    public TextView advLabel;
    public TextView resourceDesc;
    public TextView locName;
    public TextView locRange;
    public LinearLayout lbsLayout;
    public RelativeLayout msgWrapper;
    public RelativeLayout container;
    public ImageView deleteIcon;
    public View adLayer;

    public BaseBigImgAdvViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Unlike AppLoadAdvChannelHolder, this method has no null check, so convertView must not be
     * null.
     */
    @Override
    public void initViews(View convertView) {
        titleText = convertView.findViewById(R.id.channel_left_text);
        resourceDesc = convertView.findViewById(R.id.resource_desc);
        lbsLayout = convertView.findViewById(R.id.lbs_layout);
        locName = convertView.findViewById(R.id.loc_name);
        locRange = convertView.findViewById(R.id.loc_range);
        advLabel = convertView.findViewById(R.id.adv_label);
        msgWrapper = convertView.findViewById(R.id.channel_list_msg_wrapper);
        container = convertView.findViewById(R.id.rl_container);
        deleteIcon = convertView.findViewById(R.id.iv_item_del);
        adLayer = convertView.findViewById(R.id.ad_layer_media);
    }

    @Override
    public void unbind() {
        super.unbind();
        // del_click is looked up from itemView at unbind time and is a different view from
        // deleteIcon (iv_item_del); clearing its listener drops the handler left from the previous
        // item.
        View delView = itemView.findViewById(R.id.del_click);
        delView.setOnClickListener(null);
    }
}

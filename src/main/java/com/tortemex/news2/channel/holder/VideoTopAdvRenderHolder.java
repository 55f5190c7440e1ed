package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.R;

/**
 * Holder of the top advert row of the video channel: its label, its ad info text and the delete
 * button.
 */
public class VideoTopAdvRenderHolder extends BaseChannelViewHolder {
    public TextView iconView;
    public TextView adInfoView;
    public View deleteView;

    public VideoTopAdvRenderHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews(View convertView) {
        iconView = (TextView) convertView.findViewById(R.id.adv_icon_text);
        adInfoView = (TextView) convertView.findViewById(R.id.adv_info_text);
        deleteView = convertView.findViewById(R.id.del_click);
    }
}

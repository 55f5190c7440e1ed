/*
 * Keeps references to the views of one quality-reading row, found by id in initViews rather than
 * in the constructor. Each field stays null until initViews has run; the image and text fields are
 * cast, so a layout with another view type under one of those ids fails at that cast.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.R;

/**
 * Holder for the quality-reading row: a thumbnail with a play icon and a label over it, a title
 * and an intro.
 */
public class QualityReadingViewHolder extends BaseChannelViewHolder {
    public View contentLayout;
    public ImageView thumbImage;
    public ImageView playIcon;
    public TextView labelView;
    public TextView titleText;
    public TextView introText;

    public QualityReadingViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews(View convertView) {
        contentLayout = convertView.findViewById(R.id.quality_reading_content);
        thumbImage = (ImageView) convertView.findViewById(R.id.quality_reading_thumb);
        playIcon = (ImageView) convertView.findViewById(R.id.quality_reading_play);
        labelView = (TextView) convertView.findViewById(R.id.quality_reading_label);
        titleText = (TextView) convertView.findViewById(R.id.quality_reading_title);
        introText = (TextView) convertView.findViewById(R.id.quality_reading_intro);
    }
}

/*
 * Holds the focus slider of a row; initViews finds it by id and casts it to IfengSlideView, and it
 * stays null until initViews has run.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.parallax_viewpager.IfengSlideView;

/**
 * Holder of a focus slider row: the slider view itself.
 */
public class FocusSliderViewHolder extends BaseChannelViewHolder {
    public IfengSlideView slider;

    public FocusSliderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews(View convertView) {
        slider = (IfengSlideView) convertView.findViewById(R.id.focus_slider);
    }
}

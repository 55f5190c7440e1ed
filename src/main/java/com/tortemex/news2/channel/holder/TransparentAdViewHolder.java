/*
 * Holds the views of a transparent ad row: a wrapper, the image, a ScrollView and an ad label.
 * unbind runs the base unbind and then passes transparentImage to ImageLoader.clearView.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tortemex.news2.R;

import unnamed.ImageLoader;

public class TransparentAdViewHolder extends BaseChannelViewHolder {
    public RelativeLayout advWrapper;
    public ImageView transparentImage;
    public ScrollView scrollView;
    /** 广告标识*/
    public TextView adIcon;

    public TransparentAdViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews(View convertView) {
        advWrapper = (RelativeLayout) convertView.findViewById(R.id.layout_adv_wraper);
        transparentImage = (ImageView) convertView.findViewById(R.id.transparent_image);
        scrollView = (ScrollView) convertView.findViewById(R.id.scroll_view);
        adIcon= (TextView) convertView.findViewById(R.id.ad_icon);
    }

    /**
     * transparentImage is used directly, so transparent_image must exist in the layout. clearView
     * receives the image view's own context.
     */
    @Override
    public void unbind() {
        super.unbind();
        ImageLoader.clearView(transparentImage.getContext(), transparentImage);
    }
}

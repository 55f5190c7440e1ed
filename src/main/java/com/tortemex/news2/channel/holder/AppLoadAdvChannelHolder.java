/*
 * Holds the views of an app download ad row, found in initViews, and removes the delete-area click
 * listener when the row is unbound.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

public class AppLoadAdvChannelHolder extends BaseChannelViewHolder {
    public View contentLayout;
    public GalleryListRecyclingImageView thumbnail;
    public TextView leftText;
    public TextView sourceText;
    public ImageView downloadIcon;
    public TextView placeholderText;

    /**
     * Only passes the view up. The fields have no initializers, so values assigned in initViews
     * stay set even if the superclass constructor is what calls it.
     */
    public AppLoadAdvChannelHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View ConvertView) {
        // A null view leaves every field null.
        if (ConvertView != null) {
            contentLayout = ConvertView.findViewById(R.id.layout_content);
            thumbnail = (GalleryListRecyclingImageView) ConvertView.findViewById(R.id.img_thumbnail);
            leftText = (TextView) ConvertView.findViewById(R.id.channel_left_text);
            sourceText = (TextView) ConvertView.findViewById(R.id.txt_source);
            downloadIcon = (ImageView) ConvertView.findViewById(R.id.img_download);
            placeholderText = (TextView) ConvertView.findViewById(R.id.spread_placeholder);
        }
    }

    @Override
    public void unbind() {
        super.unbind();
        // Clearing the listener on del_click lets a recycled row drop the handler bound for its
        // previous item.
        View delView = itemView.findViewById(R.id.del_click);
        delView.setOnClickListener(null);
    }
}

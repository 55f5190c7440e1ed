/*
 * Holds a search result card made of a big image, a title, a description, a content container and
 * a "more" link with its icon and text. initViews resolves all eight fields by id. unbind empties
 * the content container and drops the "more" click handler, so a recycled card starts without the
 * previous result's children or action.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

public class SearchCardBigImgViewHolder extends BaseChannelViewHolder {
    public GalleryListRecyclingImageView bigImage;
    public LinearLayout bigImageLayout;
    public AutoSplitTextView titleText;
    public AutoSplitTextView descriptionText;
    public LinearLayout contentLayout;
    public LinearLayout moreLayout;
    public TextView moreText;
    public ImageView moreIcon;

    public SearchCardBigImgViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews(View convertView) {
        bigImage = (GalleryListRecyclingImageView) convertView.findViewById(R.id.iv_big_img_search_bigimg_card_layout);
        titleText = (AutoSplitTextView) convertView.findViewById(R.id.tv_title_search_bigimg_card_layout);
        bigImageLayout = (LinearLayout) convertView.findViewById(R.id.ll_big_img_search_bigimg_card_layout);
        descriptionText = (AutoSplitTextView) convertView.findViewById(R.id.tv_description_search_bigimg_card_layout);
        contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_search_bigimg_card_content);
        moreLayout = (LinearLayout) convertView.findViewById(R.id.ll_more_search_bigimg_card_layout);
        moreText = (TextView) convertView.findViewById(R.id.tv_more_search_bigimg_card_layout);
        moreIcon = (ImageView) convertView.findViewById(R.id.iv_more_search_bigimg_card_layout);
    }

    /**
     * Runs the base cleanup first. Removing all children of contentLayout discards whatever
     * binding added for the last item, so binding must add the content again on every bind.
     * moreLayout and contentLayout are not null-checked here.
     */
    @Override
    public void unbind() {
        super.unbind();
        moreLayout.setOnClickListener(null);
        contentLayout.removeAllViews();
    }
}

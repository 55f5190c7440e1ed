/*
 * Holds a horizontal recommendation row: a nested UniversalRecyclerView plus an interest tag
 * image, an interest label and a right-side "more" text, all looked up once in initViews. With no
 * unbind override, only base cleanup applies.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.jaltavia.view.recyclerview.UniversalRecyclerView;

public class HorizontalRecomListViewHolder extends BaseChannelViewHolder {

    public UniversalRecyclerView recyclerView;
    public GalleryListRecyclingImageView interestTagImage;
    public TextView interestText;
    public TextView rightMoreText;



    public HorizontalRecomListViewHolder(View view) {
        super(view);
    }

    @Override
    protected void initViews(View rootView) {
        recyclerView = (UniversalRecyclerView) rootView.findViewById(R.id.recyle_view);
        // This keeps the nested list from being focusable in touch mode, and it throws
        // NullPointerException if recyle_view is absent from the layout.
        recyclerView.setFocusableInTouchMode(false);

        interestTagImage = (GalleryListRecyclingImageView) rootView.findViewById(R.id.interest_tag);
        interestText = (TextView) rootView.findViewById(R.id.interest_txt_view);
        rightMoreText = (TextView) rootView.findViewById(R.id.right_more_text);
  }

}

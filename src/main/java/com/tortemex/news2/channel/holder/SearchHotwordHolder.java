/*
 * Holds a hot-search-word card: a title, a ViewPager that pages through the words, and a
 * LinearLayout for the page-number indicators. initViews resolves the three fields by id. The
 * pager's adapter and the indicator children are set by binding code.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.R;

public class SearchHotwordHolder extends BaseChannelViewHolder {

    public LinearLayout pageNumWrap;

    public ViewPager hotWordsPager;

    public TextView titleView;

    public SearchHotwordHolder(View convertView) {
        super(convertView);
    }

    @Override
    protected void initViews(View convertView) {
        pageNumWrap = (LinearLayout) convertView.findViewById(R.id.page_num_wrap);

        hotWordsPager = (ViewPager) convertView.findViewById(R.id.hot_words_wrap);

        titleView = (TextView) convertView.findViewById(R.id.title);
    }
}

package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

/**
 * 快讯滚动消息展现3用的holder
 */
public class FastMessageScrollHolder3 extends BaseChannelViewHolder {
    public RelativeLayout rootLayout;
    public GalleryListRecyclingImageView titleIcon;
    public LinearLayout pageNumLayout;
    public ViewPager2 hotWordsPager;
    public TextView updateTimeText;

    public FastMessageScrollHolder3(View itemView) {
        super(itemView);
    }

    /**
     * Does not call super.initViews. update_time is taken from com.calrebex.news.R while the other
     * ids come from this package's R, so the layout must use that id.
     */
    @Override
    protected void initViews(View itemView) {
        rootLayout = itemView.findViewById(R.id.fastscroll3_Layout);
        titleIcon = itemView.findViewById(R.id.img_title_icon);
        pageNumLayout = itemView.findViewById(R.id.page_num_wrap);
        hotWordsPager = itemView.findViewById(R.id.hot_words_wrap);
        updateTimeText = itemView.findViewById(com.calrebex.news.R.id.update_time);
    }
}

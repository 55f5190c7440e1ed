package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.widget.HorizontalColumnItemView;
import com.calrebex.news.R;

public class MultiColumnMarqueeViewHolder extends BaseChannelViewHolder {
    public TextView titleText;
    public HorizontalColumnItemView columnItemView;

    public MultiColumnMarqueeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void findViews(View itemView) {
        // txt_title comes from com.calrebex.news.R while hor_column_view comes from
        // com.tortemex.news2.R, so each id must exist in its own resource class.
        titleText = (TextView) itemView.findViewById(R.id.txt_title);
        columnItemView = (HorizontalColumnItemView) itemView.findViewById(
                com.tortemex.news2.R.id.hor_column_view);
    }

    @Override
    public void release() {
        super.release();
    }
}

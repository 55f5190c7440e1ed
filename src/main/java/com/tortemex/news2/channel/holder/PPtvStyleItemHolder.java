/*
 * Keeps the grid, header text and "more" link of a six-block row. initViews fills the four fields
 * by id, and binding code fills the grid and sets the texts.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.R;

public class PPtvStyleItemHolder extends BaseChannelViewHolder {
    public GridLayout sixBlockGrid;
    public TextView headerText;
    public TextView moreText;
    public LinearLayout moreLayout;

    public PPtvStyleItemHolder(View itemView) {
        super(itemView);
    }

    /**
     * sixBlockGrid is only located here; its cells are neither counted nor created.
     */
    @Override
    protected void initViews(View convertView) {
        sixBlockGrid = (GridLayout) convertView.findViewById(R.id.gl_six_block);
        headerText = (TextView) convertView.findViewById(R.id.txt_header);
        moreLayout = (LinearLayout) convertView.findViewById(R.id.ll_more);
        moreText = (TextView) convertView.findViewById(R.id.txt_more);
    }
}

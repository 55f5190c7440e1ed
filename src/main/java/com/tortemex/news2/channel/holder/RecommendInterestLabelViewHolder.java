/*
 * Holds the title and flow layout of a row that recommends interest labels. initViews resolves
 * both by id, and binding code adds the label views to the flow layout.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.IfengFlowLayout;

public class RecommendInterestLabelViewHolder extends BaseChannelViewHolder {
    public IfengFlowLayout labelFlowLayout;
    public TextView recommendTitle;

    public RecommendInterestLabelViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Returns the same object as the public field, which is null until initViews has run.
     */
    public IfengFlowLayout getLabelFlowLayout() {
        return labelFlowLayout;
    }

    @Override
    public void initViews(View convertView) {
        labelFlowLayout = (IfengFlowLayout) convertView.findViewById(R.id.LabelView);
        recommendTitle = (TextView) convertView.findViewById(R.id.recommend_label_title);
    }
}

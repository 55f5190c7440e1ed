/*
 * Caches the content, right-side and "more" views of one item, looked up once when the holder is
 * created.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.R;

public class IfengMustSeeViewHolder extends BaseChannelViewHolder {

    /**
     * 内容
     */
    public LinearLayout contentLayout;

    /**
     * 右侧
     */
    public LinearLayout rightLayout;
    /**
     * 更多
     */
    public TextView moreText;

    public IfengMustSeeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews(View view) {
        // Does not call super.initViews. All three ids must exist in the inflated layout, or the
        // fields stay null.
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        moreText = (TextView) view.findViewById(R.id.txt_more);
        rightLayout = (LinearLayout) view.findViewById(R.id.ll_right);
    }
}

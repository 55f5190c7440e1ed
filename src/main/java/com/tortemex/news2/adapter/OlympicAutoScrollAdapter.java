/*
 * Supplies an effectively endless RecyclerView of comment texts for an auto-scrolling strip. The
 * count is reported as Integer.MAX_VALUE, and each position wraps onto the comment list modulo its
 * size, so the same comments repeat. Position 1 gets a wider left margin than the rest.
 */
package com.tortemex.news2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.SportListBean;

import java.util.List;

import unnamed.DeviceInfoUtils;

/**
 * @className: OlympicAutoScrollAdapter
 * @packageName: com.tortemex.news2.adapter
 * @description: 奥运评论自动滚动布适配器
 */
public class OlympicAutoScrollAdapter extends RecyclerView.Adapter {

    /**
     * Held as given, and it must be non-empty, because binding takes position % comments.size().
     */
    private final List<SportListBean.SportDataBean.CommentsBean> comments;

    public OlympicAutoScrollAdapter(List<SportListBean.SportDataBean.CommentsBean> comments) {
        this.comments = comments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScrollViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_olympic_auto_scroll, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScrollViewHolder scrollViewHolder = (ScrollViewHolder) holder;
        // Example: with 3 comments, position 7 gives 7 % 3 = 1 and shows the second comment.
        final String content = comments.get(position % comments.size()).getText();
        updateMargin(scrollViewHolder, position);
        scrollViewHolder.contentText.setText(content);
    }

    private void updateMargin(ScrollViewHolder scrollViewHolder, int position) {
        // The cast requires the content view to sit inside a RelativeLayout. Both branches set the
        // margin, so a recycled holder drops an earlier 40 dp value.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollViewHolder.contentText.getLayoutParams();
        if (position == 1) {
            layoutParams.leftMargin = DeviceInfoUtils.dpToPx(scrollViewHolder.contentText.getContext(), 40.0F);
        } else {
            layoutParams.leftMargin = DeviceInfoUtils.dpToPx(scrollViewHolder.contentText.getContext(), 20.0F);
        }
        scrollViewHolder.contentText.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        // The huge count keeps the list from ending while it scrolls; the actual length comes from
        // the modulo in binding.
        return Integer.MAX_VALUE;
    }

    static class ScrollViewHolder extends RecyclerView.ViewHolder {

        TextView contentText;

        public ScrollViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.content);
        }
    }
}

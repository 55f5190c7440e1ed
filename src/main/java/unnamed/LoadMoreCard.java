/*
 * Binds a tappable list card that shows an optional title from an EmptyData payload. When the card
 * is tapped, it sends a relative_video_check_more_button_click event to the reporter. bindViews
 * casts the shared itemHolder to LoadMoreViewHolder, so it depends on createHolder having built
 * one from the inflated getLayoutRes view.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.bean.module_list.EmptyData;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.calrebex.news.R;

public class LoadMoreCard extends BaseChannelItem {

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    public LoadMoreViewHolder findHeaderLayout(View itemView) {
        return new LoadMoreViewHolder(itemView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        // The payload is cast to EmptyData without a type check, so this card must only receive
        // items whose data is an EmptyData.
        EmptyData emptyData = (EmptyData) data.getData();
        // A null or empty title leaves the text view's current text unchanged.
        if (!TextUtils.isEmpty(emptyData.getTitle())) {
            ((LoadMoreViewHolder) itemHolder).titleView.setText(emptyData.getTitle());
        }
        LayoutUtils.setTitleTextSize(((LoadMoreViewHolder) itemHolder).titleView);
        ((LoadMoreViewHolder) itemHolder).itemView.setOnClickListener(v -> findFooterLayout(v));
    }

    private void findFooterLayout(View v) {
        // With no reporter attached, a tap is ignored.
        if (reporter == null) {
            return;
        }
        ItemEventListener.ItemEvent event = new
                ItemEventListener.ItemEvent("relative_video_check_more_button_click",
                position, statisticPosition, data);
        reporter.onItemEvent(event);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.video_collection_load_more_layout;
    }

    /**
     * Holds the single title TextView, looked up once by the id text in the inflated layout.
     */
    static class LoadMoreViewHolder extends BaseChannelViewHolder {

        TextView titleView;

        public LoadMoreViewHolder(View root) {
            super(root);
            titleView = root.findViewById(R.id.text);
        }
    }
}

/*
 * Renders a single guide-button row. Tapping the guide view sends a push_doc_route_button_click
 * item event, with the row's positions and data, to the reporter; the row does nothing else.
 */
package unnamed;

import android.view.View;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.module_list.data.ItemData;
import com.calrebex.news.R;

public class PushDocRouteButtonItem extends BaseChannelItem<PushDocRouteButtonItem.PushRouteHolder,ItemData<?>> {


    @Override
    public PushRouteHolder createHolder(View rootView) {
        return findHeaderLayout(rootView);
    }

    public PushRouteHolder findHeaderLayout(View rootView) {
        return new PushRouteHolder(rootView);
    }

    @Override
    protected void bindViews() {
        // Unlike the other items, no data check comes first, so the listener is set even when the
        // data is invalid.
        itemHolder.guideView.setOnClickListener(view -> findFooterLayout(view));
    }

    private void findFooterLayout(View view) {
        // With no reporter attached, the tap is ignored.
        if (reporter == null) {
            return;
        }
        ItemEventListener.ItemEvent event = new ItemEventListener.ItemEvent("push_doc_route_button_click", position, statisticPosition, data);
        reporter.onItemEvent(event);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.push_doc_route_button_item;
    }

    static class PushRouteHolder extends BaseChannelViewHolder {
        View guideView;

        public PushRouteHolder(View rootView) {
            super(rootView);
            // push_doc_route_button_item must contain this view, because bindViews calls it
            // without a null check.
            guideView = rootView.findViewById(R.id.doc_push_back_guide_item);
        }
    }
}

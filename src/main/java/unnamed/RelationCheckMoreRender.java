/*
 * Renders a "check more" hint row. Only a tap on the hint view, not the whole row, sends a
 * "push_doc_check_more_button_click" item event with the card's position, statisticPosition and
 * data to the reporter. When no reporter is set, the tap does nothing.
 */
package unnamed;

import android.view.View;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.calrebex.news.R;

/**
 * 查看更多渲染器
 */

public class RelationCheckMoreRender extends ChannelCardBase {

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_relation_check_more;
    }

    public RelationCheckMoreHolder findHeaderLayout(View itemView) {
        return new RelationCheckMoreHolder(itemView);
    }

    @Override
    protected void bindViews() {
        // With invalid data no listener is set, so the hint view keeps any listener from an
        // earlier bind.
        if (isDataInvalid()) return;

        ((RelationCheckMoreHolder) holder).hintView.setOnClickListener((v) -> {
            findFooterLayout(v);

        });
    }

    private void findFooterLayout(View v) {
        if (reporter == null) {
            return;
        }
        reporter.onItemEvent(new ItemEventListener.ItemEvent(
                "push_doc_check_more_button_click",
                position, statisticPosition, data));
    }

    static class RelationCheckMoreHolder extends BaseChannelViewHolder {
        View hintView;

        public RelationCheckMoreHolder(View itemView) {
            super(itemView);
            // Only this child gets the click listener, so taps elsewhere on the row are not
            // reported.
            hintView = itemView.findViewById(R.id.txt_recommend_hint);
        }
    }
}

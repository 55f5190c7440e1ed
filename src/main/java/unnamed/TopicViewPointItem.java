/*
 * Shows a topic's viewpoint subjects as a horizontal list. The first bind of a holder installs a
 * horizontal LinearLayoutManager and an ItemSpaceDecoration sized to the list, and later binds
 * update that decoration's count. Every bind then sets a new TopicViewPointAdapter with the
 * channel id (empty with no channel), the subject id and the list. The decoration uses the count
 * to give the first and last cards wider outer margins.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.module_list.TopicViewPointData;
import com.tortemex.news2.bean.new_topic.NewTopicData;
import com.tortemex.news2.bean.new_topic.NewTopicSubjects;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.new_topic.TopicViewPointAdapter;
import com.calrebex.news.R;

import java.util.List;

public class TopicViewPointItem extends BaseChannelItem {

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public ViewPointHolder findHeaderLayout(View view) {
        return new ViewPointHolder(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        TopicViewPointData data = (TopicViewPointData) this.data.getData();
        if (data == null) {
            return;
        }
        NewTopicSubjects subjects = data.getNewTopicSubjects();
        // Nothing is hidden here: with no subjects, the list keeps whatever visibility and adapter
        // the holder already had.
        if (subjects == null || subjects.getData() == null || subjects.getData().isEmpty()) {
            return;
        }
        List<NewTopicData> subjectsList = subjects.getData();
        if (subjectsList.isEmpty()) {
            ((ViewPointHolder) holder).list.setVisibility(View.GONE);
            return;
        } else {
            ((ViewPointHolder) holder).list.setVisibility(View.VISIBLE);
        }
        // The layout manager and spacing decoration are added only on the first bind.
        // Adding them again would stack a second decoration. Later binds update the decoration's
        // item count, and every bind sets an adapter for the current subjects.
        if (((ViewPointHolder) holder).list.getAdapter() == null) {
            ((ViewPointHolder) holder).list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            ((ViewPointHolder) holder).list.addItemDecoration(new ItemSpaceDecoration(subjectsList.size()));
        } else {
            // Every decoration is scanned, with no assumption that it sits at index 0.
            // Invalidating afterwards makes the new count apply on the next layout.
            for (int i = 0; i < ((ViewPointHolder) holder).list.getItemDecorationCount(); i++) {
                RecyclerView.ItemDecoration decoration = ((ViewPointHolder) holder).list.getItemDecorationAt(i);
                if (decoration instanceof ItemSpaceDecoration) {
                    ((ItemSpaceDecoration) decoration).itemCount = subjectsList.size();
                }
            }
            ((ViewPointHolder) holder).list.invalidateItemDecorations();
        }
        TopicViewPointAdapter adapter = new TopicViewPointAdapter(channel == null ? "" : channel.getId(), data.getSubjectId(), subjectsList);
        ((ViewPointHolder) holder).list.setAdapter(adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_topic_view_point;
    }

    static class ViewPointHolder extends BaseChannelVideoViewHolder {
        RecyclerView list;

        public ViewPointHolder(View itemView) {
            super(itemView);
            list = itemView.findViewById(R.id.topic_view_point_list);
        }
    }

    /**
     * Spaces cards 5dp apart with 15dp at the outer ends. With 3 items, index 0 gets 15 left and 5
     * right, index 1 gets 5 and 5, and index 2 gets 5 left and 15 right. A single item is checked
     * as index 0 first, so it gets 15 left and only 5 right.
     */
    static class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

        /**
         * The count is mutable so bindViews can update it for a new list without adding a second
         * decoration.
         */
        private int itemCount = 0;

        public ItemSpaceDecoration(int itemCount) {
            this.itemCount = itemCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int index = parent.getChildPosition(view);
            if (index == 0) {
                outRect.left = DensityUtil.dipToPx(15.0f);
                outRect.right = DensityUtil.dipToPx(5.0f);
            } else {
                if (index == itemCount - 1) {
                    outRect.left = DensityUtil.dipToPx(5.0f);
                    outRect.right = DensityUtil.dipToPx(15.0f);
                } else {
                    outRect.left = DensityUtil.dipToPx(5.0f);
                    outRect.right = DensityUtil.dipToPx(5.0f);
                }
            }
        }
    }
}

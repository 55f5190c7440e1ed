/*
 * Shows a topic's second navigation as a two-column grid of subjects. bindViews pulls the subject
 * list from the module data and hides the grid when there is none. Otherwise it sets a new
 * TopicSecondNavAdapter over that list on every bind.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.module_list.TopicViewSecondNavData;
import com.tortemex.news2.bean.new_topic.NewTopicData;
import com.tortemex.news2.bean.new_topic.NewTopicSubjects;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.new_topic.TopicSecondNavAdapter;
import com.calrebex.news.R;

import java.util.List;

/**
 * 第二导航栏目
 */
public class TopicSecondNavItem extends BaseChannelItem {

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public SecondNavHolder findHeaderLayout(View view) {
        return new SecondNavHolder(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        // A null payload returns without touching visibility, so the grid keeps whatever state the
        // holder last had.
        TopicViewSecondNavData data = (TopicViewSecondNavData) this.data.getData();
        if (data == null) {
            return;
        }

        NewTopicSubjects subjects = data.getNewTopicSubjects();
        // A missing or empty subject list hides the list and returns early.
        if (subjects == null || subjects.getData() == null || subjects.getData().isEmpty()) {
            ((SecondNavHolder) holder).list.setVisibility(View.GONE);
            return;
        }

        // Code reaches this point only with a non-empty list, so only the else branch runs. That
        // branch makes the grid visible again if an earlier bind's early return hid it.
        List<NewTopicData> subjectsList = subjects.getData();
        if (subjectsList.isEmpty()) {
            ((SecondNavHolder) holder).list.setVisibility(View.GONE);
            return;
        } else {
            ((SecondNavHolder) holder).list.setVisibility(View.VISIBLE);
        }
        // The two-column grid is set up only on the first bind of this holder.
        // Every bind sets an adapter built with the current list.
        if (((SecondNavHolder) holder).list.getLayoutManager() == null) {
            ((SecondNavHolder) holder).list.setLayoutManager(new GridLayoutManager(context, 2));
        }
        // A fresh adapter on every bind makes the grid rebuild its items, while the layout manager
        // kept from the first bind is reused.
        TopicSecondNavAdapter adapter = new TopicSecondNavAdapter(subjectsList);
        ((SecondNavHolder) holder).list.setAdapter(adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_topic_view_secondnav;
    }

    /**
     * Wraps the single RecyclerView found in the inflated layout.
     */
    static class SecondNavHolder extends BaseChannelVideoViewHolder {
        RecyclerView list;

        public SecondNavHolder(View itemView) {
            super(itemView);
            list = itemView.findViewById(R.id.topic_view_second_list);
        }
    }
}

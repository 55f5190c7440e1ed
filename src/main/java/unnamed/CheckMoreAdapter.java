/*
 * Binds a "check more" row showing the item's title; tapping it opens the topic secondary screen
 * for the item's topic subject within the current channel.
 */
package unnamed;

import android.view.View;

import com.tortemex.news2.activity.TopicSecondaryActivity;
import com.tortemex.news2.bean.TopicSubject;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.CheckMoreViewHolder;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CheckMoreAdapter extends BaseChannelItem {
    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public CheckMoreViewHolder findHeaderLayout(View convertView) {
        return new CheckMoreViewHolder(convertView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean item = (ChannelItemBean) data.getData();
        if (item == null) {
            return;
        }
        ((CheckMoreViewHolder) itemHolder).titleText.setText(item.getTitle());
        // Uses an anonymous class whose click body sits between NBSActionInstrumentation enter and
        // exit calls, so the instrumentation brackets the whole handling.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The topic subject is read at click time from the item captured at bind, and it
                // is passed with the channel field as it stands at that moment.
                TopicSubject topicSubject = item.getTopicSubject();
                TopicSecondaryActivity.start(context, channel, topicSubject);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_check_more_layout;
    }
}

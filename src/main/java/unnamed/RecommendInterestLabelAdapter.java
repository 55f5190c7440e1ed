/*
 * Binds a recommendation item that shows a heading and a flow of tappable interest tags. Tapping a
 * tag opens the search channel for that tag and records a clicktab action with the tag as its id.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.RecommendInterestLabelViewHolder;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengFlowLayout;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

/**
 * 推荐页面-兴趣标签
 */
public class RecommendInterestLabelAdapter extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {
    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        // Always a RecommendInterestLabelViewHolder, so the casts in bindViews hold.
        return findHeaderLayout(itemView);
    }

    public RecommendInterestLabelViewHolder findHeaderLayout(View itemView) {
        return new RecommendInterestLabelViewHolder(itemView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) return;
        ChannelItemBean channelItemBeanNews = data.getData();
        if (null == channelItemBeanNews) return;
        ArrayList<String> tagList = channelItemBeanNews.getTag();
        // A null title falls back to a fixed default heading; an empty title is shown as empty.
        String title = channelItemBeanNews.getTitle();
        ((RecommendInterestLabelViewHolder) holder).recommendTitle.setText(title == null ? "精彩热点" : title);
        if (tagList != null) {
            IfengFlowLayout labelFlowLayout = ((RecommendInterestLabelViewHolder) holder).getLabelFlowLayout();
            // Holders are reused, so old tag views are cleared first; without this, each rebinding
            // would append another full set of tags.
            labelFlowLayout.removeAllViews();
            for (int j = 0; j < tagList.size(); j++) {
                // Each tag gets its own inflated label view with no parent, added to the flow
                // layout only after its text and listener are set.
                View view = LayoutInflater.from(context).inflate(R.layout.recommend_label_item, null);
                TextView labelItem = (TextView) view.findViewById(R.id.recommend_label_item_text);
                // Null entries are skipped and produce no view, so the flow can hold fewer labels
                // than the list has entries.
                if (tagList.get(j) != null) {
                    final String tagName = tagList.get(j);
                    labelItem.setText(tagName);
                    labelItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The enter and exit calls bracket the click body for
                            // NBSActionInstrumentation.
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            SearchTextUtil.openSearchChannel(context, tagName, null, null);
                            new ActionStatistic.Builder().
                                    addType(StatisticUtil.StatisticRecordAction.clicktab).
                                    addId(tagName).
                                    builder().
                                    runStatistics();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    labelFlowLayout.addView(view);
                }
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.recommend_interest_label;
    }
}

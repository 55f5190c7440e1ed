/*
 * Binds a topic's title block: a title, an optional introduction and top padding taken from the
 * data. When ViewUtils reports the big banner as visible, the block collapses to a 1dp strip.
 * Otherwise it is restored to the height the holder recorded when it was created, which lets a
 * recycled holder expand again after a collapse.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.tortemex.news2.bean.module_list.TopicTitleData;
import com.tortemex.news2.bean.new_topic.NewTopicMeta;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.calrebex.news.R;

/**
 * 专题标题
 */
public class TopicTitleItem extends BaseChannelItem {

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public TitleHolder findHeaderLayout(View view) {
        return new TitleHolder(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        TopicTitleData data = (TopicTitleData) this.data.getData();
        if (data == null) {
            return;
        }
        NewTopicMeta meta = data.getNewTopicMeta();
        if (meta == null) {
            return;
        }
        data.setItemView(holder.itemView);
        // The collapse keeps the view in the layout at 1dp instead of hiding it. Side margins of
        // 15 raw pixels are added only when the meta has no slides. The expanded branch below
        // resets only the height.
        if (ViewUtils.isBigBannerVisible(meta)) {
            ((TitleHolder) holder).title.setVisibility(View.GONE);
            ((TitleHolder) holder).introduce.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((TitleHolder) holder).titleView.getLayoutParams();
            params.height = DensityUtil.dipToPx(1.0f);
            if (meta.getSlide() == null || meta.getSlide().size() <= 0) {
                params.setMargins(15, 0, 15, 0);
            }
            ((TitleHolder) holder).titleView.setLayoutParams(params);
            return;
        }
        ((TitleHolder) holder).title.setVisibility(View.VISIBLE);
        // This resets a height collapsed by an earlier bind, using the value read from the layout
        // as inflated.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((TitleHolder) holder).titleView.getLayoutParams();
        params.height = ((TitleHolder) holder).titleViewHeight;
        ((TitleHolder) holder).titleView.setLayoutParams(params);
        ((TitleHolder) holder).title.setText(meta.getTitle());
        String introduce = meta.getIntroduction();
        if (!TextUtils.isEmpty(introduce)) {
            ((TitleHolder) holder).introduce.setText(introduce);
            ((TitleHolder) holder).introduce.setVisibility(View.VISIBLE);
        } else {
            ((TitleHolder) holder).introduce.setVisibility(View.GONE);
        }
        ((TitleHolder) holder).titleContainer.setPadding(0, data.getTopSpace(), 0, 0);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_topic_title;
    }

    static class TitleHolder extends BaseChannelVideoViewHolder {
        View titleContainer;
        LinearLayout titleView;
        AutoSplitTextView title;
        AutoSplitTextView introduce;
        /**
         * The constructor reads this height from the inflated layout params before bindViews can
         * change it. It may be a size constant such as WRAP_CONTENT rather than a pixel count.
         */
        int titleViewHeight;

        public TitleHolder(View itemView) {
            super(itemView);
            titleContainer = itemView.findViewById(R.id.topic_title_item_title_container);
            titleView = itemView.findViewById(R.id.topic_title_item_title_view);
            titleViewHeight = titleView.getLayoutParams().height;
            title = itemView.findViewById(R.id.topic_title_item_title);
            introduce = itemView.findViewById(R.id.topic_title_item_introduce);
        }
    }
}

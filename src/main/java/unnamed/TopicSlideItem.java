/*
 * Feeds a topic's carousel. bindViews takes the module's item list, using an empty list in place
 * of null. It passes that list to the slide view together with the channel, the channel's id and
 * the parent position.
 */
package unnamed;

import android.view.View;

import com.tortemex.news2.bean.module_list.TopicSlideData;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.view.TopicSlideView;
import com.calrebex.news.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题轮播图模块
 */
public class TopicSlideItem extends BaseChannelItem {

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public SlideHolder findHeaderLayout(View view) {
        return new SlideHolder(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        TopicSlideData data = (TopicSlideData) this.data.getData();
        if (data == null) {
            return;
        }
        List<ChannelItemBean> slideList = data.getChannelItemBeans();
        // An empty list is passed on instead of null, so the slide view still receives data when
        // the module has no items.
        slideList = slideList == null ? new ArrayList<>() : slideList;
        ((SlideHolder) holder).slideView.setData(slideList, channel == null ? "" : channel.getId(), channel, data.getParentPosition());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_item_topic_slide_layout;
    }

    /**
     * Holds the slide view that bindViews passes its data to.
     */
    static class SlideHolder extends BaseChannelViewHolder {
        View container;
        TopicSlideView slideView;

        public SlideHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.topic_slide_view_container);
            slideView = itemView.findViewById(R.id.topic_slide_view);
        }
    }
}

/*
 * Binds one channel item into a row pinned at the top of the list. bindViews first checks the
 * wrapper and then the bean, and stops early if either is missing. It then passes the holder's
 * views to ChannelItemRenderUtil helpers in a fixed order: title, source label, type icon,
 * recommendation tag, live label, update time, time and comments, and comment click. It then
 * applies the title text size and attaches the dislike button. onRefreshByTime redraws only the
 * time label and reuses the holder built by createHolder.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.SingleTitleChannelViewHolder;
import com.calrebex.news.R;

/**
 * Renders a single-title row pinned at the top. Every view is reached by casting itemHolder to
 * SingleTitleChannelViewHolder, so createHolder must keep returning that type.
 */
public class SingleTitleTopAdapter extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    /**
     * createHolder delegates here, so this is the one place that decides the concrete holder type
     * every cast in bindViews depends on.
     */
    public SingleTitleChannelViewHolder findHeaderLayout(View view) {
        return new SingleTitleChannelViewHolder(view);
    }

    @Override
    protected void bindViews() {
        // Checks the wrapper and then its payload, so none of the render helpers below is ever
        // handed a null bean.
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean item = data.getData();
        if (item == null) {
            return;
        }

        ChannelItemRenderUtil.bindTitle(context, item, ((SingleTitleChannelViewHolder) itemHolder).titleText, channel,
                itemView, statisticPosition);

        // 渲染来源头像
        ChannelItemRenderUtil.bindSourceLabel(context, ((SingleTitleChannelViewHolder) itemHolder).itemHeader, item,
                    ((SingleTitleChannelViewHolder) itemHolder).namingAdvIcon,
                    ((SingleTitleChannelViewHolder) itemHolder).sourceIconLayout,
                    ((SingleTitleChannelViewHolder) itemHolder).sourceIcon,
                    ((SingleTitleChannelViewHolder) itemHolder).sourceText);

        // 渲染小图标
        ChannelItemRenderUtil.bindTypeIcon(context, item, ((SingleTitleChannelViewHolder) itemHolder).smallIcon);

        // 渲染推荐tag
        RecomTag recomTag = ChannelItemRenderUtil.buildRecomTag(item);
        // When no tag should show, the layout is hidden explicitly rather than left with whatever
        // visibility it already had.
        if (ChannelItemRenderUtil.shouldShowTag(recomTag)) {
            ChannelItemRenderUtil.bindRecomTagView(recomTag, ((SingleTitleChannelViewHolder) itemHolder).recomReasonLayout,
                    ((SingleTitleChannelViewHolder) itemHolder).recomReasonIcon,
                    ((SingleTitleChannelViewHolder) itemHolder).recomReasonName);
        } else {
            ((SingleTitleChannelViewHolder) itemHolder).recomReasonLayout.setVisibility(View.GONE);
        }

        // 渲染直播文字
        ChannelItemRenderUtil.bindLiveLabel(context, item, ((SingleTitleChannelViewHolder) itemHolder).livingText);

        // 渲染时间更新信息
        ChannelItemRenderUtil.setUpdateTime(context, item, ((SingleTitleChannelViewHolder) itemHolder).titleText);
        // Works on the same titleText view as the setUpdateTime call just before it, so swapping
        // the two calls may change what the title ends up showing.
        ChannelItemRenderUtil.bindTitleText(context, item, ((SingleTitleChannelViewHolder) itemHolder).titleText);

        // 渲染时间和评论数
        ChannelItemRenderUtil.bindTimeAndComment(context, item, ((SingleTitleChannelViewHolder) itemHolder).itemTime,
                ((SingleTitleChannelViewHolder) itemHolder).itemComment);

        ChannelItemRenderUtil.bindCommentClick(context, item, ((SingleTitleChannelViewHolder) itemHolder).titleText, channel,
                itemView, statisticPosition, ((SingleTitleChannelViewHolder) itemHolder).itemComment);

        // Runs after every helper that touches titleText, so this size is the one left on the
        // view.
        LayoutUtils.setTitleTextSize(((SingleTitleChannelViewHolder) itemHolder).titleText);

        // 渲染点击事件
        ChannelItemRenderUtil.bindDislikeButton(getCallback(channel), itemView,
                data, context, position, channel);
    }

    @Override
    protected void onRefreshByTime() {
        // Rebinds only itemTime from the current bean and leaves every other view as bindViews set
        // it.
        ChannelItemRenderUtil.bindTimeText(data.getData(), ((SingleTitleChannelViewHolder) itemHolder).itemTime);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.channel_list_top_sing_title;
    }

}

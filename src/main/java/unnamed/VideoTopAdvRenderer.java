/*
 * Renders an advert row at the top of a video list with a title, a hot-label icon, ad text and a
 * delete button, and reports an advert exposure on every bind. Tapping delete records an ad-close
 * action and collapses the row with an animation. When the animation ends, the channel's action
 * callback is asked to remove the item at this position.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.VideoTopAdvRenderHolder;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class VideoTopAdvRenderer extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>>{

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    public VideoTopAdvRenderHolder findHeaderLayout(View itemView) {
        return new VideoTopAdvRenderHolder(itemView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) return;
        final ChannelItemBean item = data.getData();
        if (item == null) return;
        // 1) item info
        ChannelItemRenderUtil.bindTitle(context, item, null, channel, itemView, statisticPosition);
        // 2) icon
        ChannelItemRenderUtil.setHotLabelIcon(((VideoTopAdvRenderHolder) viewHolder).iconView, item.getIcon());
        // 3) ad info
        ChannelItemRenderUtil.bindTitleText(context, item, ((VideoTopAdvRenderHolder) viewHolder).adInfoView);
        // 4) del
        ((VideoTopAdvRenderHolder) viewHolder).deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket the click work.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                removeAdWithAnimation(context, itemView, (VideoTopAdvRenderHolder) viewHolder, position, item, channel);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The exposure is reported each time bindViews runs, not only on the first display.
        ChannelItemRenderUtil.reportAdvertExposure(item, channel);
    }

    private void removeAdWithAnimation(Context context, final View itemView, VideoTopAdvRenderHolder holder, final int position, final Object data, final Channel channel) {
        // The close action is recorded before the animation starts, so it is counted even if no
        // callback later removes the row.
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.adclose).start();
        ChannelItemRenderUtil.animateCollapse(itemView, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The finished collapse animation is cleared before the removal is reported.
                itemView.clearAnimation();
                // Without a callback for this channel, nothing is removed from the list.
                ActionCallback callback = getCallback(channel);
                if (callback != null) {
                    // The position captured at bind time and the renderer's own data wrapper are
                    // sent with the del_click id.
                    callback.actionCallback(R.id.del_click, position, VideoTopAdvRenderer.this.data);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        },null);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_video_top_adv;
    }
}

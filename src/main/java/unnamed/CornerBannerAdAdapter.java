/*
 * Binds a corner banner ad with its label and thumbnail, reports exposure, and lets the user
 * dismiss it. Dismissal records an ad-close action and collapses the item with an animation. When
 * the animation ends, it passes del_click with the position and data to the channel's callback, if
 * one exists.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.CornerBannerAdRenderHolder;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

public class CornerBannerAdAdapter extends BaseChannelItem {
    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public CornerBannerAdRenderHolder findHeaderLayout(View convertView) {
        return new CornerBannerAdRenderHolder(convertView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean itemBean = (ChannelItemBean) data.getData();
        if (itemBean == null) {
            return;
        }

        // Exposure is reported through two overloads: this one with the item view and statistic
        // position, and the later one with only the item and channel.
        ChannelItemRenderUtil.reportAdvertExposure(context, itemBean, null, channel, itemView, statisticPosition);

        ChannelItemRenderUtil.bindAdIcon(((CornerBannerAdRenderHolder) itemHolder).adIconText, itemBean.getIcon());

        ChannelItemRenderUtil.bindThumbnail(((CornerBannerAdRenderHolder) itemHolder).thumbnail, itemBean);

        ((CornerBannerAdRenderHolder) itemHolder).deleteIcon.setOnClickListener(v -> playCloseAnimation(v));

        ChannelItemRenderUtil.reportAdvertExposure(itemBean, channel);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_corner_banner_ad;
    }

    /**
     * The clicked view is unused; the collapse always runs on this item's own itemView.
     */
    private void playCloseAnimation(View v) {
        playCloseAnimation();
    }

    private void playCloseAnimation() {
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.adclose).start();
        ChannelItemRenderUtil.animateCollapse(itemView, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // clearAnimation removes the finished collapse from the view before the callback
                // runs.
                itemView.clearAnimation();
                // The callback is looked up when the animation ends, not at click time, so it uses
                // the channel as it is then; with no callback, nothing further happens.
                ActionCallback callback = getCallback(channel);
                if (callback != null) {
                    callback.actionCallback(R.id.del_click, position, data);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }, null);
    }
}

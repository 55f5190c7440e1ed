/*
 * Binds a row that offers a choice of sex from the item's Preference. Choosing in
 * sexPreferenceView acts at once: the choice layout is hidden, the success layout is shown, and a
 * refer action is recorded with the item's static id. There is no separate submit step. bindViews
 * binds dislike handling on the whole row, binds the preference view and exposure reports for the
 * modify and other-setting texts, then shows the dislike control on the feedback image.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.view.View;

import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Preference;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.UserPreferenceSexViewHolder;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

/**
 * 引导用户进行性别选择
 */
public class UserPreferenceSexItem extends BaseChannelItem<UserPreferenceSexViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public UserPreferenceSexViewHolder createHolder(View v) {
        return findHeaderLayout(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.user_preference_sex_layout;
    }

    public UserPreferenceSexViewHolder findHeaderLayout(View v) {
        return new UserPreferenceSexViewHolder(v);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        final ChannelItemBean itemBean = data.getData();
        if (itemBean == null) {
            return;
        }
        // Dislike handling for the whole row uses the wrapped ItemData. The builder below adds the
        // feedback icon, which is shown right away.
        ChannelItemRenderUtil.bindDislikeButton(getCallback(channel), holder.itemView, data, context, position, channel);
        bindPreference(itemBean);

        //直接展示反馈图标
        DislikeController.newBuilder(context)
                .setCallback(getCallback(channel))
                .setTriggerView(itemView)
                .setAnchorView(holder.feedbackImage)
                .setCloseView(holder.feedbackImage)
                .setPosition(position)
                .setChannel(channel)
                .setItemData(data)
                .setShowFlag(true).show();
    }

    private void bindPreference(final ChannelItemBean itemBean) {
        Preference preference = itemBean.getPreference();

        holder.sexPreferenceView.setData(preference);
        // Any choice made in the view goes straight to onPreferenceClick.
        holder.sexPreferenceView.setOnUserPreferenceSexCallBack((v) -> onPreferenceClick(itemBean, v));

        //绑定修改按钮文案以及问题相关点击统计
        ChannelItemRenderUtil.reportAdvertExposure(context, itemBean, holder.modifyText, channel, holder.modifyText, statisticPosition);
        //绑定修改按钮文案以及问题相关点击统计
        ChannelItemRenderUtil.reportAdvertExposure(context, itemBean, holder.otherSettingText, channel, holder.otherSettingText, statisticPosition);
    }

    //点击选中性别
    private void onPreferenceClick(ChannelItemBean itemBean, View v) {
        // The choice layout is replaced by the success layout on the first choice.
        holder.switchSexLayout.setVisibility(View.GONE);
        holder.submitSuccessLayout.setVisibility(View.VISIBLE);

        //统计点击
        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.refer).addId(itemBean.getStaticId()).start();
    }
}

/*
 * Binds a row that asks the user to pick preferences from the item's Preference, shown in a
 * multi-select view. The submit button starts disabled, and the selection callback switches it on
 * or off. A click on submit swaps the button for a success layout, records a refer action with the
 * item's static id, and then tells the selection view to submit. Exposure is reported for the
 * modify and other-setting texts, and a dislike control anchored on the feedback image is shown
 * right away.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.view.View;

import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Preference;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.UserPreferenceViewHolder;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

/**
 * 引导用户进行性别选择
 */
public class UserPreferenceItem extends BaseChannelItem<UserPreferenceViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public UserPreferenceViewHolder createHolder(View v) {
        return findHeaderLayout(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.user_preference_layout;
    }

    public UserPreferenceViewHolder findHeaderLayout(View v) {
        return new UserPreferenceViewHolder(v);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }

        // A null item or a null preference returns before any view is touched, so the row keeps
        // whatever it showed before.
        final ChannelItemBean itemBean = data.getData();
        if (itemBean == null) {
            return;
        }
        Preference preference = itemBean.getPreference();
        if (preference == null) {
            return;
        }

        // Disabled on every bind so a recycled holder does not carry over an enabled state. Only
        // onSexSelected turns it back on.
        holder.submitText.setEnabled(false);
        holder.moreSelectedView.setData(preference);
        // The view reports through isActive whether the current selection allows a submit.
        holder.moreSelectedView.setOnUserPreferenceSexCallBack((v, isActive) -> onSexSelected(v, isActive));
        holder.submitText.setOnClickListener((v)-> onPreferenceClick(itemBean, v));

        //绑定修改按钮文案以及问题相关点击统计
        ChannelItemRenderUtil.reportAdvertExposure(context, itemBean, holder.modifyText, channel, holder.modifyText, statisticPosition);
        //绑定修改按钮文案以及问题相关点击统计
        ChannelItemRenderUtil.reportAdvertExposure(context, itemBean, holder.otherSettingText, channel, holder.otherSettingText, statisticPosition);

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

    //提交按钮的使能
    private void onSexSelected(View v, boolean isActive) {
        holder.submitText.setEnabled(isActive);
    }

    //点击提交按钮
    private void onPreferenceClick(ChannelItemBean itemBean, View v) {
        // Hiding the button takes away the way to submit again from this row.
        holder.submitText.setVisibility(View.GONE);
        holder.submitSuccessLayout.setVisibility(View.VISIBLE);

        //统计点击
        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.refer).addId(itemBean.getStaticId()).start();
        // The selection is sent only after the statistic has been sent.
        holder.moreSelectedView.submitSelection();
    }
}

/*
 * Holds the views of a sex preference row: the UserPreferenceSexView, three views found inside it,
 * and a success layout and modify text found on the whole row. initViews must assign
 * sexPreferenceView first, because the later lookups search inside it.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.UserPreferenceSexView;

public class UserPreferenceSexViewHolder extends BaseChannelViewHolder {
    public UserPreferenceSexView sexPreferenceView;
    /**
     * 反馈图片
     **/
    public ImageView feedbackImage;
    /**
     * 切换性别按钮对应的view
     **/
    public RelativeLayout switchSexLayout;
    /**
     * 选择性别成功
     **/
    public LinearLayout submitSuccessLayout;
    /**
     * 其他设置按钮
     **/
    public TextView otherSettingText;
    /**
     * 修改按钮
     **/
    public TextView modifyText;


    public UserPreferenceSexViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews(View convertView) {
        sexPreferenceView = (UserPreferenceSexView) convertView.findViewById(R.id.user_preference_sex_view);
        // feedbackImage, switchSexLayout and otherSettingText are searched only within
        // sexPreferenceView, so their ids must be its descendants. If user_preference_sex_view is
        // absent, sexPreferenceView is null and these lookups throw NullPointerException.
        feedbackImage = (ImageView) sexPreferenceView.findViewById(R.id.img_feedback_left_of_image);
        switchSexLayout = (RelativeLayout) sexPreferenceView.findViewById(R.id.switch_man_or_woman_rlv);
        submitSuccessLayout = (LinearLayout) convertView.findViewById(R.id.submit_success_lin);
        modifyText = (TextView) convertView.findViewById(R.id.modify_tv);
        otherSettingText = (TextView) sexPreferenceView.findViewById(R.id.other_setting_tv);
    }

    @Override
    public void unbind() {
        super.unbind();
    }
}

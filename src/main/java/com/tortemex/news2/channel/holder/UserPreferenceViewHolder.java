/*
 * Holds the views of a user-preference list row so callers can fill and wire the row through the
 * public fields. initViews looks up each control once; two of the views are searched inside
 * moreSelectedView instead of the whole row.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.UserPreferenceMoreSelectedView;

public class UserPreferenceViewHolder extends BaseChannelViewHolder {

    public View checkBox;
    public UserPreferenceMoreSelectedView moreSelectedView;
    public ImageView feedbackImage;
    public TextView submitText;
    public LinearLayout submitSuccessLayout;
    public TextView modifyText;
    public TextView otherSettingText;


    public UserPreferenceViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews(View target) {
        checkBox = target.findViewById(R.id.check_box);
        moreSelectedView = target.findViewById(R.id.user_preference_more_selected_view);
        // This lookup searches moreSelectedView, so img_feedback_left_of_image must sit inside
        // that widget's subtree. The line above must also have found moreSelectedView, or this
        // call throws a NullPointerException.
        feedbackImage = moreSelectedView.findViewById(R.id.img_feedback_left_of_image);
        submitText = target.findViewById(R.id.submit_tv);
        submitSuccessLayout = target.findViewById(R.id.submit_success_lin);
        modifyText = target.findViewById(R.id.modify_tv);
        otherSettingText = moreSelectedView.findViewById(R.id.other_setting_tv);
    }

    @Override
    public void unbind() {
        super.unbind();
    }

}

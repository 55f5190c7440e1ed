/*
 * Shows a two-option preference question as a pair of tappable images with check marks, treating
 * index 0 as male and index 1 as female. setData binds the question text and option titles and
 * installs the click handlers. A click selects one option and deselects the other, notifies the
 * listener and updates the check marks. Unless the question comes from the settings screen, the
 * answer is then submitted at once as a one-entry JSON list. In the settings case, the choice is
 * only stored in the option objects.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tortemex.news2.R;
import com.tortemex.news2.channel.entity.Preference;
import com.tortemex.news2.channel.entity.UserPreferenceQuestion;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelItemRenderUtil;
import unnamed.DeviceInfoUtils;
import unnamed.GsonHelper;

/**
 * 人群偏好性别选择组件
 */
@NBSInstrumented
public class UserPreferenceSexView extends LinearLayout {

    public TextView titleView; //偏好问题
    public TextView otherSettingView; //其他设置入口
    private Preference preference; //存入人群偏好值和选中状态标志
    public ImageView leftImage; //引导图片
    private UserPreferenceSexListener listener; //选中回调接口
    public TextView manSwitchText; //男选项名字
    public TextView womanSwitchText; //女选项名字
    public ImageView manSwitchImage; //男选中样式
    public ImageView womanSwitchImage; //女选中样式
    public ImageView manCheckImage; //男勾勾
    public ImageView womanCheckImage; //女勾勾

    public UserPreferenceSexView(Context context) {
        this(context, null);
    }

    public UserPreferenceSexView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public UserPreferenceSexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * 加载布局
     *
     * @param context
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.user_preference_sex_item, null);
        addView(view);
        titleView = view.findViewById(R.id.user_preference_sex_title);
        leftImage = view.findViewById(R.id.img_feedback_left_of_image);
        manSwitchImage =view.findViewById(R.id.switch_man_iv);
        womanSwitchImage = view.findViewById(R.id.switch_woman_iv);
        manSwitchText =view.findViewById(R.id.switch_man_tv);
        womanSwitchText = view.findViewById(R.id.switch_woman_tv);
        manCheckImage = view.findViewById(R.id.man_check_iv);
        womanCheckImage = view.findViewById(R.id.woman_check_iv);
        otherSettingView = view.findViewById(R.id.other_setting_tv);
    }

    /**
     * 数据塞入
     * @param preference
     */
    public void setData(Preference preference) {
        // A null argument keeps the earlier preference, so binding repeats with it; nothing
        // happens if none was ever set.
        if (preference != null) {
            this.preference = preference;
        }
        if (this.preference == null) {
            return;
        }
        bindQuestion();
        // The field is passed in, so the click handlers capture the same preference that
        // bindOptions reads.
        bindOptions(this.preference);
    }

    /**
     * 绑定选项
     * @param preference
     */
    private void bindOptions(Preference preference) {
        List<Preference.Option> options = this.preference.getOption();
        // Anything other than exactly two options leaves the titles, check marks and handlers as
        // they were.
        if (options == null || options.size() != 2) {
            return;
        }
        Preference.Option male = options.get(0);
        Preference.Option female = options.get(1);
        // A null in either slot also skips binding.
        if (male == null || female == null) {
            return;
        }
        String manTitle = male.getTitle();
        String womenTitle = female.getTitle();
        // Both titles are cleared first so that an empty title does not leave an earlier one
        // showing.
        manSwitchText.setText("");
        womanSwitchText.setText("");
        if (!TextUtils.isEmpty(manTitle)) {
            manSwitchText.setText(manTitle);
        }
        if (!TextUtils.isEmpty(womenTitle)) {
            womanSwitchText.setText(womenTitle);
        }

        // The check marks reflect the stored selection, so a question answered earlier shows its
        // choice.
        manCheckImage.setVisibility(male.isSelected() ? VISIBLE : GONE);
        womanCheckImage.setVisibility(female.isSelected() ? VISIBLE : GONE);

        // The handlers go on the switch images, not on the text, and each setData replaces the
        // earlier ones.
        manSwitchImage.setOnClickListener(view -> {
            selectMan(preference, male, female, view);
        });
        womanSwitchImage.setOnClickListener(view -> {
            selectWoman(preference, male, female, view);
        });
    }

    /**
     * 选中男选项
     * @param preference
     * @param male
     * @param female
     * @param view
     */
    private void selectMan(Preference preference, Preference.Option male, Preference.Option female, View view) {
        applySelection(preference, male, female, view, true);
    }

    /**
     * 选中女选项
     * @param preference
     * @param male
     * @param female
     * @param view
     */
    private void selectWoman(Preference preference, Preference.Option male, Preference.Option female, View view) {
        applySelection(preference, male, female, view, false);
    }

    /**
     * 绑定偏好问题
     */
    private void bindQuestion() {
        // On the settings screen the title may span the screen width less 30dp, and the guide
        // image and settings link are hidden. Otherwise the title stops at 244dp and the link is
        // shown, while the guide image keeps its visibility.
        if (preference.isFromSetting()) {
            titleView.setMaxWidth(DeviceInfoUtils.getScreenWidth(getContext()) - DeviceInfoUtils.dpToPx(getContext(), 30f));
            leftImage.setVisibility(GONE);
            otherSettingView.setVisibility(GONE);
        } else {
            titleView.setMaxWidth(DeviceInfoUtils.dpToPx(getContext(), 244f));
            otherSettingView.setVisibility(VISIBLE);
        }
        String question = preference.getQuestion();
        titleView.setText("");
        if (!TextUtils.isEmpty(question)) {
            titleView.setText(question);
        }
    }

    /**
     * 状态选中切换和UI刷新
     * @param preference
     * @param male
     * @param female
     * @param view
     * @param isMan
     */
    private void applySelection(Preference preference, Preference.Option male, Preference.Option female, View view, boolean isMan) {
        // The two options are always set opposite, so after a click exactly one is selected, even
        // if it was selected already.
        if (isMan) {
            male.setSelected(true);
            female.setSelected(false);
        } else {
            male.setSelected(false);
            female.setSelected(true);
        }


        // The listener is told before the check marks change, and it receives the tapped image as
        // its view.
        if (listener != null) {
            listener.onUserPreferenceSexClick(view);
        }
        manCheckImage.setVisibility(male.isSelected() ? VISIBLE : GONE);
        womanCheckImage.setVisibility(female.isSelected() ? VISIBLE : GONE);

        //偏好问题是否来自个人中心，来自个人中心不提交，等用户确定再提交
        if (preference.isFromSetting()) {
            return;
        }
        // Only the tapped option's id is submitted; the multi flag is passed on from the
        // preference unchanged.
        submitAnswer(preference.getQuestionId(), isMan ? male.getItemId() : female.getItemId(), preference.getIsMulti());
    }

    /**
     * 答案组装和提交
     * @param questionId
     * @param itemId
     * @param isMulti
     */
    private void submitAnswer(String questionId, String itemId, boolean isMulti) {
        // If the question id or item id is empty, nothing is sent.
        if (TextUtils.isEmpty(questionId)
                || TextUtils.isEmpty(itemId)) {
            return;
        }
        List<UserPreferenceQuestion> list = new ArrayList<>();
        UserPreferenceQuestion question = new UserPreferenceQuestion();
        question.setQuestionId(questionId);
        question.setItemId(itemId);
        question.setType(isMulti);
        list.add(question);
        GsonHelper gsonSex = new GsonHelper();
        // gsonSex is always a GsonHelper, so the instrumented toJson branch is the one taken.
        String answerSex = !(gsonSex instanceof GsonHelper) ? gsonSex.toJson(list) :
                NBSGsonInstrumentation.toJson(gsonSex, list);
        ChannelItemRenderUtil.loadSurveyQuestions(answerSex);
    }

    /**
     * 回掉接口绑定
     * @param listener
     */
    public void setOnUserPreferenceSexCallBack(UserPreferenceSexListener listener) {
        this.listener = listener;
    }

    /**
     * 回调Listener
     */
    public interface UserPreferenceSexListener {
        public void onUserPreferenceSexClick(View view);
    }
}

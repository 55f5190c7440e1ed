/*
 * Shows one preference question with its options in a three-column grid, lets the user pick one or
 * several, and submits the answer as JSON. setData binds the question text and builds one item
 * view per option. Each item's tag holds its option index, and clicks pass through single- or
 * multi-select handling, which updates both the option model and the item view. A running
 * selectedCount drives the listener, which is told after each change whether anything is selected,
 * and it also gates submitSelection. Options shown from the settings screen are edited in place;
 * otherwise copies are edited.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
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
 * @描述： 用户偏好选择，多选组件
 */
@NBSInstrumented
public class UserPreferenceMoreSelectedView extends LinearLayout {
    public GridLayout optionGrid; //选项根节点
    public TextView sexTitleView; //偏好问题标题
    private Preference preference; //用户偏好/偏好选中状态标识
    private UserPreferenceMoreSelectedListener listener; //选中回调
    public TextView otherSettingView; //其他设置入口
    /**
     * Either the preference's own list (settings screen) or clones of its options; the item tags
     * index into this list.
     */
    private List<Preference.Option> selectedOptions; //选项存放集合
    public ImageView feedbackImage; //引导图片
    /**
     * Kept in step by updateSelectionCount and reset in bindOptions; it does not change when a
     * single-select choice moves to another option.
     */
    private int selectedCount = 0; //选中个数
    private boolean multiSelect = false; //是否多选

    public UserPreferenceMoreSelectedView(Context context) {
        this(context, null);
    }

    public UserPreferenceMoreSelectedView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public UserPreferenceMoreSelectedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * 初始化布局
     *
     * @param context
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null root drops the root's own layout attributes; addView then gives it
        // this LinearLayout's default params.
        View view = inflater.inflate(R.layout.user_preference_more_selected_item, null);
        addView(view);
        optionGrid = view.findViewById(R.id.user_preference_grl);
        feedbackImage = view.findViewById(R.id.img_feedback_left_of_image);
        otherSettingView = view.findViewById(R.id.other_setting_tv);
        sexTitleView =view.findViewById(R.id.user_preference_sex_title);

    }

    /**
     * 初始化数据
     *
     * @param preference
     */

    public void setData(Preference preference) {
        // A null argument keeps the earlier preference, so setData(null) binds it again; if none
        // was ever set, nothing happens.
        if (preference != null) {
            this.preference = preference;
        }
        if (this.preference == null) {
            return;
        }
        bindQuestion();
        bindOptions();
    }

    /**
     * 绑定偏好问题
     */
    private void bindQuestion() {
        String question = preference.getQuestion();
        sexTitleView.setText("");
        if (!TextUtils.isEmpty(question)) {
            sexTitleView.setText(question);
        }
        // On the settings screen the title may span the screen width less 30dp, and the guide
        // image and settings link are hidden. Otherwise the title stops at 244dp and the link is
        // shown, while the guide image keeps its visibility.
        if (preference.isFromSetting()) {
            sexTitleView.setMaxWidth(DeviceInfoUtils.getScreenWidth(getContext()) - DeviceInfoUtils.dpToPx(getContext(), 30f));
            feedbackImage.setVisibility(GONE);
            otherSettingView.setVisibility(GONE);
        } else {
            sexTitleView.setMaxWidth(DeviceInfoUtils.dpToPx(getContext(), 244f));
            otherSettingView.setVisibility(VISIBLE);
        }
    }

    /**
     * 绑定选项
     */
    private void bindOptions() {
        // Without options, the grid keeps what it showed before and selectedCount is not reset.
        if (this.preference.getOption() == null
                || this.preference.getOption().isEmpty()) {
            return;
        }
        multiSelect = this.preference.getIsMulti();
        // Editing this list in place writes the selections straight into the preference.
        if (this.preference.isFromSetting()) {
            selectedOptions = this.preference.getOption();
        } else {
            selectedOptions = new ArrayList<>();
            for (Preference.Option o : this.preference.getOption()) {
                try {
                    // If cloning fails, that option is left out and the stack trace is printed.
                    Preference.Option clone = o.clone();
                    selectedOptions.add(clone);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        int size = selectedOptions.size();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The grid is rebuilt from scratch: old item views and the count are cleared before the
        // initial selections are counted again.
        optionGrid.removeAllViews();
        selectedCount = 0;
        // Item width is the screen width less 46dp, split in three; for example, 1080 px with 46dp
        // at density 3 (138 px) gives 942 / 3 = 314 px.
        int itemSubmarine = (DeviceInfoUtils.getScreenWidth(getContext()) - DeviceInfoUtils.dpToPx(getContext(), 46f)) / 3;
        for (int i = 0; i < size; i++) {
            Preference.Option item = selectedOptions.get(i);
            // A null option gets no view but still takes up its index.
            if (item == null) {
                continue;
            }
            String title = item.getTitle();
            View itemView = inflater.inflate(R.layout.user_preference_select_item, optionGrid, false);
            // The index into selectedOptions is what the click handling reads back.
            itemView.setTag(i);
            TextView textView = itemView.findViewById(R.id.check_title);
            ImageView checkImage = itemView.findViewById(R.id.check_iv);
            if (!TextUtils.isEmpty(title)) {
                textView.setText(title);
            } else {
                textView.setText("");
            }
            setOptionSelected(textView, checkImage, itemView, i, item.isSelected());
            // With init true, unselected options do not lower the count, each selected option adds
            // one, and the listener is called after every item.
            updateSelectionCount(item.isSelected(), true);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            layoutParams.width = itemSubmarine;
            // The first item of each row, such as items 0, 3 and 6, loses its left margin so that
            // rows start flush.
            if (i % 3 == 0) {
                layoutParams.leftMargin = 0;
            }
            itemView.setOnClickListener(view -> {
                onOptionClicked(textView, checkImage, view);
            });
            itemView.setLayoutParams(layoutParams);
            optionGrid.addView(itemView);
        }
    }

    /**
     * 设置选项是否选中
     *
     * @param view
     */
    private void onOptionClicked(TextView textView, ImageView checkImage, View view) {
        int index = (int) view.getTag();
        if (selectedOptions == null || selectedOptions.isEmpty()) {
            return;
        }
        // The new state is the opposite of the item view's current selected flag.
        boolean selected = !view.isSelected();
        if (multiSelect) {
            setOptionSelected(textView, checkImage, view, index, selected);
            updateSelectionCount(selected, false);
        } else {
            applySingleSelection(textView, checkImage, view, index, selected);
        }
    }

    /**
     * 提交答案
     */
    public void submitSelection() {
        // Nothing is sent until an option is chosen, and the grid stays visible.
        if (selectedCount <= 0) {
            return;
        }
        optionGrid.setVisibility(GONE);

        List<UserPreferenceQuestion> list = new ArrayList<>();
        UserPreferenceQuestion question = new UserPreferenceQuestion();
        question.setQuestionId(preference.getQuestionId());
        // The type flag carries whether the answer is multi-select.
        question.setType(multiSelect);
        if (multiSelect) {
            question.setItemId(joinSelectedIds(selectedOptions));
        } else {
            // Single select submits the id of the first selected option, or an empty id if none is
            // found.
            int indexOfSelected = indexOfSelected(selectedOptions);
            if (indexOfSelected != -1) {
                question.setItemId(selectedOptions.get(indexOfSelected).getItemId());
            } else {
                question.setItemId("");
            }
        }
        list.add(question);
        GsonHelper gsonSex = new GsonHelper();
        // gsonSex is always a GsonHelper, so the instrumented toJson branch is the one taken.
        String answerSex = !(gsonSex instanceof GsonHelper) ? gsonSex.toJson(list) :
                NBSGsonInstrumentation.toJson(gsonSex, list);
        // The JSON list holds exactly one question entry.
        ChannelItemRenderUtil.loadSurveyQuestions(answerSex);
    }

    /**
     * 集合拼接
     *
     * @param options
     * @return
     */
    public static String joinSelectedIds(List<Preference.Option> options) {
        // Example: options with ids 3 (selected), 5 (not) and 7 (selected) give "3,7"; with
        // nothing selected, the result is empty.
        StringBuffer sb = new StringBuffer();
        for (Preference.Option o : options) {
            if (o != null && o.isSelected()) {
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(",");
                }
                sb.append(o.getItemId());
            }
        }
        return sb.toString();
    }

    /**
     * 计算选中个数，打opt状态
     *
     * @param selected
     * @param init
     */
    private void updateSelectionCount(boolean selected, boolean init) {
        // Example: at count 1, deselecting in multi-select drops it to 0 and the listener gets
        // false; any selection makes the flag true.
        if (selected) {
            ++selectedCount;
        } else if (!init) {
            --selectedCount;
        }
        if (selectedCount == 0) {
            if (listener != null) {
                listener.onUserPreferenceMoreSelectedClick(this, false);
            }
        } else {
            if (listener != null) {
                listener.onUserPreferenceMoreSelectedClick(this, true);
            }
        }
    }

    /**
     * 绑定单选
     *
     * @param textView
     * @param checkImage
     * @param view
     * @param index
     * @param selected
     */
    private void applySingleSelection(TextView textView, ImageView checkImage, View view, int index, boolean selected) {
        // If one option is already chosen, a click on it toggles it off, and a click on another
        // option moves the choice there.
        if (selectedCount >= 1) {
            int indexOfSelected = indexOfSelected(selectedOptions);
            if (indexOfSelected == index) {
                setOptionSelected(textView, checkImage, view, index, selected);
            } else {
                // A swap keeps exactly one selection, so the method returns before the count is
                // updated.
                setOptionSelected(textView, checkImage, view, index, true);
                // The earlier item's view is fetched from the grid by that option index.
                View lastSelectedView = optionGrid.getChildAt(indexOfSelected);
                if (lastSelectedView != null) {
                    TextView textView2 = lastSelectedView.findViewById(R.id.check_title);
                    ImageView checkImage2 = lastSelectedView.findViewById(R.id.check_iv);
                    setOptionSelected(textView2, checkImage2, lastSelectedView, indexOfSelected, false);
                }
                return;
            }
        } else {
            // With nothing chosen yet, the clicked option takes the new state, which is selected.
            setOptionSelected(textView, checkImage, view, index, selected);
        }
        updateSelectionCount(selected, false);
    }

    /**
     * 遍历找到那个个选项
     *
     * @param options
     * @return
     */
    public static int indexOfSelected(List<Preference.Option> options) {
        // Returns the first selected non-null option, so only the lowest index counts if several
        // are set; returns -1 when none is selected.
        for (int i = 0; i < options.size(); ++i) {
            if (options.get(i) != null && options.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 设置选项状态和UI效果
     *
     * @param tv
     * @param ivIcon
     * @param itemView
     * @param index
     * @param selected
     */
    private void setOptionSelected(TextView tv, ImageView ivIcon, View itemView, int index, boolean selected) {
        // A negative index, such as the -1 from indexOfSelected, is ignored.
        if (index < 0) return;
        // The model is updated first, then the view; the view's selected flag is what the next
        // click reads to toggle.
        selectedOptions.get(index).setSelected(selected);
        itemView.setSelected(selected);
        tv.setTextColor(selected ? getContext().getResources().getColor(R.color.day_fff54343_night_D33939)
                : getContext().getResources().getColor(R.color.day_212223_night_CFCFD1));
        // The check mark is shown only for selected options.
        ivIcon.setVisibility(selected ? VISIBLE : GONE);
    }

    public void setOnUserPreferenceSexCallBack(UserPreferenceMoreSelectedListener l) {
        listener = l;
    }

    public interface UserPreferenceMoreSelectedListener {
        /**
         * view is this component; the flag is true while at least one option is selected.
         */
        public void onUserPreferenceMoreSelectedClick(View view, boolean isMutiSelected);
    }

}

/*
 * Builds and drives the option rows of one vote question. The constructor inflates a container and
 * hides its title. createView then fills the option container with one row per SurveyItem, styled
 * from the submitted, show-result and percent flags. A click either toggles the item in the
 * ResultArray's user-choice set (multi-choice, then the Host refreshes its submit button) or
 * submits a single vote at once through SurveySubmitHelper. After a successful single vote, or
 * when the caller invokes showResults, rows stop responding and animate in their counts, bars and
 * left-aligned titles. itemViews is paired with result.getOption() by index, so createView must
 * run before showResults, fadeInItems or getItemOffset can do anything.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.ResultArray;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.SurveyItem;
import com.tortemex.news2.bean.SurveyList;
import com.calrebex.news.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 单题投票View
 */
public class VoteQuestionView {

    private Context context;
    /**
     * Inflated once in the constructor and returned by createView; it is hidden whenever there is
     * nothing to show or building the rows fails.
     */
    private ViewGroup rootView;

    //投票id
    private String voteId;
    //是否允许投票
    private boolean allowVote;
    //是否多选
    private boolean multiChoice;
    //选项 id/Item
    private ResultArray result;
    /**
     * Receives submit-state changes from multi-choice toggles and the success steps of a single
     * vote.
     */
    private Host listener;
    /**
     * One row per option in option order, recreated on each createView; click handlers and
     * showResults rely on row i matching option i.
     */
    private List<View> itemViews;
    //最大选择数量
    private int maxChoice;
    //是否显示选择者数量
    private boolean showCount;
    //是否显示百分比
    private boolean showPercent;
    //是否显示结果
    private boolean showResult;

    private LinearLayout optionContainer;

    /**
     * Blocks a second single-vote request while one is pending; only onFail clears it, so after a
     * success any further single-vote click returns at once.
     */
    private boolean submitting;

    /**
     * Builds the option list for one vote question; the caller's container is told when the
     * submit state changes and when a single-choice vote succeeds.
     */
    public VoteQuestionView(@NonNull Context context, @NonNull Host listener,
                            @NonNull String id, boolean allowVote, boolean multi, int max,
                            boolean showCount, boolean showPercent) {
        this.context = context;
        this.voteId = id;
        this.allowVote = allowVote;
        this.multiChoice = multi;
        this.listener = listener;
        this.maxChoice = max;
        this.showCount = showCount;
        this.showPercent = showPercent;

        // Inflated without a parent; the caller attaches the returned root view itself.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.vote_question_container_layout, null);

        View tipView = rootView.findViewById(R.id.vote_title);
        tipView.setVisibility(View.GONE);

        optionContainer = (LinearLayout) rootView.findViewById(R.id.check_container_layout);
    }

    /**
     * Stores the flags and options, then rebuilds every row. It returns null and hides the root
     * when the option container or option list is missing or empty. If building a row throws, the
     * rows added so far stay, but the root is hidden and still returned.
     */
    public View createView(ResultArray resultArray, boolean submitResult, boolean showResult, int item,
                           boolean isNewsChr, SurveyList mSurveyList, DocBody.Subscribe mSubscribe) {
        this.showResult = showResult;
        // The field must be set before any row is built, because bindItem reads
        // result.getChoosetype() and showResults later reads the options from it.
        this.result = resultArray;
        if (null == optionContainer) {
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
            }
            return null;
        }

        if (null == resultArray || null == resultArray.getOption() || resultArray.getOption().isEmpty()) {
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
            }
            return null;
        }

        try {
            // Computed once for the whole question and handed to every row's click handler, where
            // it switches toggling to one-selection-at-a-time behaviour.
            boolean isAllItemCanReselect = SurveySubmitHelper.isTypeSingle(resultArray.getChoosetype());
            // Clears rows from an earlier call so that calling createView again does not duplicate
            // them.
            ViewUtils.removeAllChildren(optionContainer);
            ArrayList<SurveyItem> optionList = resultArray.getOption();
            itemViews = new ArrayList<>();
            int itemCount = optionList.size();
            for (int i = 0; i < itemCount; i++) {
                SurveyItem option = optionList.get(i);
                View view = createItemView(resultArray, submitResult, showResult, item, mSurveyList, mSubscribe,
                        isAllItemCanReselect, optionList, itemCount, i, option);

                itemViews.add(view);
                optionContainer.addView(view);
            }
        } catch (Exception e) {
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
            }
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Inflates one row and sets 12dp side margins, plus a 6dp top margin on the first row. The
     * last row's bottom margin depends on maxChoice and the mode. With maxChoice 1 it is 8dp for
     * multi-choice and 6dp for single. With maxChoice 2, single choice and item 2 it is 6dp.
     * Otherwise, e.g. maxChoice 3 with multi-choice, it is 20dp. Every other row gets 8dp below.
     */
    private View createItemView(ResultArray resultArray,
                                boolean submitResult,
                                boolean showResult,
                                int item,
                                SurveyList mSurveyList,
                                DocBody.Subscribe mSubscribe,
                                boolean isAllItemCanReselect,
                                ArrayList<SurveyItem> optionList,
                                int itemCount,
                                int i,
                                SurveyItem option) {
        View view = LayoutInflater.from(context).inflate(R.layout.check_layout, null);
        LinearLayout.LayoutParams itemViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemViewLayoutParams.leftMargin = DensityUtil.dip2px(12);
        itemViewLayoutParams.rightMargin = DensityUtil.dip2px(12);
        if (i == 0) {
            itemViewLayoutParams.topMargin = DensityUtil.dip2px(6);
        }
        if (i == itemCount - 1) {
            if (maxChoice == 1) {
                if (multiChoice) { //如果是多选
                    itemViewLayoutParams.bottomMargin = DensityUtil.dip2px(8);
                } else { //如果是单选
                    itemViewLayoutParams.bottomMargin = DensityUtil.dip2px(6);
                }
            } else if (!multiChoice && item >= maxChoice) {
                itemViewLayoutParams.bottomMargin = DensityUtil.dip2px(6);
            } else {
                itemViewLayoutParams.bottomMargin = DensityUtil.dip2px(20);
            }
        } else {
            itemViewLayoutParams.bottomMargin = DensityUtil.dip2px(8);
        }
        view.setLayoutParams(itemViewLayoutParams);

        bindItem(view, option, submitResult, showResult, showPercent);
        // Rows react to taps only before submission, while results are hidden, and when voting is
        // allowed; the lambda captures this row and its index.
        if (!submitResult && !showResult && allowVote) {
            view.setOnClickListener((v) -> onItemClick(resultArray, mSurveyList, mSubscribe, isAllItemCanReselect, optionList, view, i, v));
        } else {
            view.setClickable(false);
        }
        return view;
    }

    private void onItemClick(ResultArray resultArray, SurveyList mSurveyList, DocBody.Subscribe mSubscribe, boolean isAllItemCanReselect, ArrayList<SurveyItem> optionList, View view, int i, View v) {
        handleItemClick(resultArray, mSurveyList, mSubscribe, isAllItemCanReselect, optionList, view, i);
    }

    /**
     * Sets the row's stroke, result number, title alignment and progress bar from the option's
     * checked flag and the three flags; isChr carries the percent setting.
     */
    private void bindItem(@NonNull View item, @NonNull SurveyItem content, boolean isSubmit, boolean showResult, boolean isChr) {
        boolean itemIsCheck = content.isChecked();
        boolean isAllItemCanReselect = SurveySubmitHelper.isTypeSingle(result.getChoosetype());

        View strokeView = item.findViewById(R.id.check_item_stroke);
        setStrokeBackground(isSubmit, itemIsCheck, strokeView);

        bindResultNumber(item, content, isChr, showResult, isSubmit);
        String tipText = content.getTitle();
        if (!TextUtils.isEmpty(tipText)) {
            TextView titleView = item.findViewById(R.id.check_reason_txt);
            titleView.setGravity(Gravity.CENTER);
            titleView.setText(tipText);
            // The four cases reduce to (isSubmit && !showResult) || (isChr && showResult). For
            // example, before submitting with results hidden, the title is centered in the row.
            boolean showCenterTitle = (!showResult && isChr && isSubmit) || (
                    !showResult && !isChr && isSubmit) || (
                    showResult && isChr && isSubmit) || (
                    showResult && isChr && !isSubmit);
            if (showCenterTitle) {
                titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else {
                //居中显示
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                titleView.setLayoutParams(layoutParams);
                titleView.setText(tipText);
            }
        }

        //投票后或显示结果时，选中的item背景色将有所不同
        boolean itemIsSelect = (isSubmit || showResult) && itemIsCheck;
        bindProgress(item, content, isSubmit, isChr, itemIsSelect);
    }

    private void handleItemClick(ResultArray resultArray, SurveyList mSurveyList,
                                 DocBody.Subscribe mSubscribe, boolean isAllItemCanReselect,
                                 ArrayList<SurveyItem> optionList, View view, int i) {
        // The helper may veto the click; nothing is changed in that case.
        if (!SurveySubmitHelper.canSubmit(context, mSurveyList, mSubscribe)) {
            return;
        }

        SurveyItem item = optionList.get(i);
        if (multiChoice) {
            toggleChoice(item, resultArray, isAllItemCanReselect, view, i);
        } else {
            submitSingleVote(item, resultArray);
        }
    }

    /**
     * The user-choice set stores keys built from the question id and item id, so the same key is
     * built for the lookup, while addChoice and removeChoice take the bare item id. With a single
     * choose type, clicking a selected row clears every choice and every stroke. Clicking an
     * unselected row clears all choices and highlights only this row. Otherwise only this row's
     * stroke is toggled. The item's checked flag is flipped last.
     */
    private void toggleChoice(SurveyItem item, ResultArray resultArray,
                              boolean isAllItemCanReselect, View view, int i) {
        View strokeView = view.findViewById(R.id.check_item_stroke);

        LinkedHashSet<String> choiceSet = resultArray.getUserChoice();
        String itemId = item.getItemid();

        String optionId = SurveySubmitHelper.buildUrlParam(resultArray.getQuestionid(), itemId);
        boolean containsItem = choiceSet.contains(optionId);
        if (containsItem) {
            if (isAllItemCanReselect) {
                resultArray.removeAllChoice();
                refreshItemStates(itemViews, -1);
            } else {
                resultArray.removeChoice(itemId);
                strokeView.setBackgroundResource(R.drawable.talk_vote_item_uncheck_bg);
            }
        } else {
            if (isAllItemCanReselect) {
                resultArray.removeAllChoice();
                refreshItemStates(itemViews, i);
            } else {
                strokeView.setBackgroundResource(R.drawable.talk_vote_item_multi_checked_bg);
            }
            resultArray.addChoice(itemId);
        }
        item.setChecked(!containsItem);

        // Sent after every toggle so the Host can enable or disable its submit control based on
        // the new selection.
        listener.updateSubmitEnabled();
    }

    /**
     * Optimistically marks the option checked and records it before the request. onFail undoes
     * both, re-allows submission and shows the failure message, so the user can tap again.
     */
    private void submitSingleVote(SurveyItem item, ResultArray resultArray) {
        if (submitting) {
            return;
        }
        submitting = true;

        item.setChecked(true);
        resultArray.addChoice(item.getItemid());

        // The vote id and the Host's start time travel with the request; the boolean passed as
        // true is handed to the helper unchanged.
        SurveySubmitHelper.submitSingleQuestion(resultArray, voteId, true, listener.getStartTime(), new SurveySubmitHelper.SubmitCallback() {
            @Override
            public void onSuccess() {
                listener.reportSubmitStart();
                // Rows stop taking taps so no further vote can be started from this question.
                for (int i = 0; i < itemViews.size(); i++) {
                    View thisView = itemViews.get(i);
                    thisView.setClickable(false);
                }

                boolean isAllItemCanReselect = SurveySubmitHelper.isTypeSingle(resultArray.getChoosetype());
                showResults();

                // The Host is told with true once the results are shown, then asked to unfold if
                // needed.
                listener.updateStatusTip(true);
                listener.unfoldIfFolded();
            }

            @Override
            public void onFail(String s) {
                submitting = false;
                item.setChecked(false);
                resultArray.removeChoice(item.getItemid());
                ToastUtil.getInstance(context).show(0, s);
            }
        });
    }

    /**
     * With selectedPos -1 every row gets the unchecked stroke. Otherwise only the row at
     * selectedPos gets a checked stroke, the multi variant when multiChoice is set. Null rows or
     * rows lacking a stroke view are skipped.
     */
    private void refreshItemStates(List<View> views, int selectedPos) {
        if (null == views || views.isEmpty()) {
            return;
        }

        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (null == view) {
                continue;
            }
            View strokeView = view.findViewById(R.id.check_item_stroke);
            if (strokeView == null) {
                continue;
            }
            if (selectedPos == -1) {
                strokeView.setBackgroundResource(R.drawable.talk_vote_item_uncheck_bg);
            } else if (selectedPos != i) {
                strokeView.setBackgroundResource(R.drawable.talk_vote_item_uncheck_bg);
            } else if (multiChoice) {
                strokeView.setBackgroundResource(R.drawable.talk_vote_item_multi_checked_bg);
            } else {
                strokeView.setBackgroundResource(R.drawable.talk_vote_item_checked_bg);
            }
        }
    }

    /**
     * Switches every row to its result state as if submitted, passing showPercent as the percent
     * flag and true for isSubmit. If the option list is shorter than itemViews, the out-of-range
     * exception is caught, and remaining rows keep their old state.
     */
    public void showResults() {
        if (itemViews == null || result == null || result.getOption() == null) {
            return;
        }

        try {
            ArrayList<SurveyItem> optionList = result.getOption();
            for (int i = 0; i < itemViews.size(); i++) {
                View itemView = itemViews.get(i);
                SurveyItem item = optionList.get(i);

                boolean itemIsSelect = item.isChecked();

                View numberContainer = itemView.findViewById(R.id.man_check_num_container);
                // The count area becomes visible at alpha 0 and fades in after a 300ms delay.
                fadeInVisible(numberContainer);

                bindResultNumber(itemView, item, showPercent, showResult, true);

                View strokeView = itemView.findViewById(R.id.check_item_stroke);
                setStrokeBackground(true, itemIsSelect, strokeView);
                if (itemIsSelect) {
                    fadeIn(strokeView);
                }

                itemView.setEnabled(false);

                ProgressBar progressBar = itemView.findViewById(R.id.check_progress);
                // With isSubmit true this is the parsed percentage when percent is shown.
                // Otherwise it is 100 for the checked option and 0 for the others, so a
                // hidden-percent vote fills only the chosen bar.
                int progress = computePercent(item, true, showPercent, showResult);
                // A zero bar gets the zero drawable without animating.
                if (progress == 0) {
                    Drawable dr = context.getResources().getDrawable(R.drawable.vote_item_progress_bg_zero);
                    progressBar.setProgressDrawable(dr);
                } else {
                    animateProgress(progressBar, progress, itemIsSelect);
                }

                TextView tipView = itemView.findViewById(R.id.check_reason_txt);
                // Titles are left-aligned, then slid to 12dp from the row's left edge.
                tipView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                slideTextIn(tipView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fades rows from position to the end from alpha 0 to 1 over 250ms, all at once. It returns
     * when position is past the last row or when either list or listener is missing.
     */
    public void fadeInItems(int position, boolean isMan) {
        if ((itemViews == null) || (listener == null)) {
            return;
        }
        int size = itemViews.size();
        if (position >= size) {
            return;
        }
        for (int i = position; i < size; i++) {
            View view = itemViews.get(i);
            view.setAlpha(0);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);

            objectAnimator.setDuration(250);
            objectAnimator.start();

        }
    }

    /**
     * 判断当前是否可跳转至投票问题，及相对头部的Y
     */
    public int getItemOffset(int i) {
        // Returns -1 for the first row, a negative index, an index past the last row, or before
        // rows exist. Otherwise it multiplies a fixed 33dp + 8dp step by the index; for i = 2 that
        // is 82dp in pixels.
        if (rootView == null) {
            return -1;
        }
        List<View> itemViews = this.itemViews;
        if ((itemViews != null) && (i > 0) && (itemViews.size() > i)) {
            return (DensityUtil.dip2px(33) + DensityUtil.dip2px(8)) * i;
        }
        return -1;
    }

    /**
     * Shows the row's count only when percent is on and results are shown or the vote was
     * submitted. Checked options get the highlight text color. The text is the percentage plus
     * '%', then the formatted count in brackets with 人. For nump "42" it gives "42% (count人)"; an
     * empty nump leaves only " (count人)".
     */
    private void bindResultNumber(@NonNull View item, @NonNull SurveyItem data, boolean isMan, boolean showResult, boolean isSubmit) {
        TextView numberView = (TextView) item.findViewById(R.id.check_result_number);

        View man_check_num_container = item.findViewById(R.id.man_check_num_container);
        if (numberView == null) {
            return;
        }

        //显示投票结果百分比
        if (!shouldShowNumber(isMan, showResult, isSubmit)) {
            numberView.setVisibility(View.GONE);
            man_check_num_container.setVisibility(View.GONE);
            return;
        }

        numberView.setVisibility(View.VISIBLE);
        man_check_num_container.setVisibility(View.VISIBLE);
        boolean isPercentBold = data.isChecked();
        numberView.setTextColor(context.getResources().getColor(isPercentBold ? R.color.day_F54343_night_D33939 : R.color.day_9E9E9E_night_626266));

        String percentString = data.getNump();
        String percentText = !TextUtils.isEmpty(percentString) ? percentString + "%" : "";


        //显示投票结果数值
        String numString = data.getNum() + "";
        numString = StringUtil.getVoteJionReadNumStr(numString);
        // When the formatted count is empty the text is left as the layout or an earlier bind set
        // it.
        if (!TextUtils.isEmpty(numString)) {
            StringBuilder builder = new StringBuilder();
            builder.append(percentText).append(" (").append(numString).append("人)");
            numberView.setText(builder.toString());
        }
    }

    private void slideTextIn(TextView numberView) {
        // Slides the view's X from where it is now to 12dp over 500ms with a decelerating curve.
        ValueAnimator animator = ValueAnimator.ofInt((int) numberView.getX(), DensityUtil.dip2px(12));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> updateTextX(numberView, animation));

        animator.setDuration(500);
        animator.start();
    }

    private static void updateTextX(TextView numberView, ValueAnimator animation) {
        int topValue = (int) animation.getAnimatedValue();
        numberView.setX(topValue);
    }

    /**
     * Submitted rows use the voted stroke for the chosen option; unsubmitted rows use the checked
     * stroke. All others get the unchecked stroke.
     */
    private void setStrokeBackground(boolean isSubmit, boolean itemIsSelect, View strokeView) {
        if (isSubmit) {
            int drawableId;
            if (itemIsSelect) {
                drawableId = R.drawable.talk_vote_item_voted_bg;
            } else {
                drawableId = R.drawable.talk_vote_item_uncheck_bg;
            }
            strokeView.setBackgroundResource(drawableId);
        } else {
            int strokeBgRes;
            if (itemIsSelect) {
                strokeBgRes = R.drawable.talk_vote_item_checked_bg;
            } else {
                strokeBgRes = R.drawable.talk_vote_item_uncheck_bg;
            }
            strokeView.setBackgroundResource(strokeBgRes);
        }
    }

    /**
     * Starts from alpha 0 and fades in over 250ms after a 300ms delay, matching the count fade in
     * showResults.
     */
    private void fadeIn(View dot) {
        dot.setAlpha(0);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(dot, "alpha", 0.0f, 1.0f);

        objectAnimator.setDuration(250);
        objectAnimator.setStartDelay(300);
        objectAnimator.start();
    }

    /**
     * Alpha is set to 0 before making the view visible, so it does not show at full opacity before
     * the delayed fade starts.
     */
    private void fadeInVisible(View dot) {
        dot.setAlpha(0);
        dot.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(dot, "alpha", 0.0f, 1.0f);

        objectAnimator.setDuration(250);
        objectAnimator.setStartDelay(300);
        objectAnimator.start();
    }

    /**
     * 单个选项的投票结果Vote bar
     *
     * @param item          选项控件
     * @param content       显示数据
     * @param isSubmit      是否已提交
     * @param subscribeData 是否显示百分比
     * @param itemIsSelect  该选项是否被选中
     */
    private void bindProgress(@NonNull View item, @NonNull SurveyItem content, boolean isSubmit, boolean subscribeData, boolean itemIsSelect) {
        // The percent flag is passed as subscribeData, and the showResult field is used for the
        // result flag.
        ProgressBar progressBar = (ProgressBar) item.findViewById(R.id.check_progress);

        int progress = computePercent(content, isSubmit, subscribeData, showResult);

        int progressBg = progressDrawableFor(itemIsSelect, progress);
        Drawable dr = context.getResources().getDrawable(progressBg);
        progressBar.setProgressDrawable(dr);
        progressBar.setProgress(progress);

        // The same value is set again from a runnable posted to the bar's message queue, so it is
        // applied after the current pass.
        progressBar.post(() -> setProgressValue(progressBar, progress));

    }


    private static void setProgressValue(ProgressBar progressBar, int tag) {
        progressBar.setProgress(tag);
    }

    /**
     * 计算条目投票百分比
     */
    private int computePercent(@NonNull SurveyItem item, boolean isSubmit, boolean isChr, boolean showResult) {
        // The branches reduce to: percent on and (result shown or submitted) gives the parsed
        // nump, e.g. "37" gives 37. Percent off but submitted gives 100 for the checked option,
        // else 0. Every remaining case gives 0.
        if (showResult && isChr && isSubmit || //投票，显示结果，显示百分比
                showResult && isChr && !isSubmit ||  //没投票，显示结果，显示百分比
                !showResult && isChr && isSubmit  //投票，不显示结果，显示百分比
        ) {
            return IntParser.parseInt(item.getNump());
        } else if (showResult && !isChr && isSubmit || //投票，显示结果，不显示百分比
                !showResult && !isChr && isSubmit) {  //投票，不显示结果，不显示百分比
            return item.isChecked() ? 100 : 0;
        } else {
            return 0;
        }
    }

    /**
     * Animates from 0 to the progress capped at 100. Values above 30, e.g. 45, take 600ms with a
     * decelerating curve. Smaller values take 300ms with the default interpolator.
     */
    private void animateProgress(ProgressBar progressBar, int progress, boolean itemIsSelect) {
        Drawable progressDrawable = itemIsSelect ? context.getResources().getDrawable(R.drawable.vote_item_progress_bg_checked) : context.getResources().getDrawable(R.drawable.vote_item_progress_bg_uncheck);
        ValueAnimator animator = ValueAnimator.ofInt(0, Math.min(progress, 100));
        animator.addUpdateListener(animation -> updateProgressFrame(progressBar, progressDrawable, animation));
        if (progress > 30) {
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(600);
        } else {
            animator.setDuration(300);
        }
        animator.start();
    }

    /**
     * Frames at 0 use the zero drawable and later frames use the chosen one, so the bar shows no
     * colored sliver at the start.
     */
    private void updateProgressFrame(ProgressBar progressBar, Drawable progressDrawable, ValueAnimator animation) {
        int currentProgress = (int) animation.getAnimatedValue();
        if (currentProgress == 0) {
            Drawable dr = context.getResources().getDrawable(R.drawable.vote_item_progress_bg_zero);
            progressBar.setProgressDrawable(dr);
        } else {
            progressBar.setProgressDrawable(progressDrawable);
        }
        progressBar.setProgress(currentProgress);
    }

    /**
     * 获取进度条背景
     */
    private int progressDrawableFor(boolean isStrong, int progress) {
        // A zero value always uses the zero drawable whatever the selection. Other values use the
        // checked drawable for the selected option and the unchecked one otherwise.
        if (progress == 0) {
            return R.drawable.vote_item_progress_bg_zero;
        } else {
            return isStrong ? R.drawable.vote_item_progress_bg_checked : R.drawable.vote_item_progress_bg_uncheck;
        }
    }

    /**
     * Equivalent to isMan && (showResult || isSubmit).
     */
    private boolean shouldShowNumber(boolean isMan, boolean showResult, boolean isSubmit) {
        if (!isMan) {
            //不显示百分比
            return false;
        }

        //显示百分比，且显示结果
        if (showResult) {
            return true;
        }

        //显示百分比，且选择投票
        return isSubmit;
    }
    /** The container that holds the question: told when a choice or a single vote changes its state. */
    public interface Host {
        /**
         * Called after every multi-choice toggle.
         */
        void updateSubmitEnabled();

        /**
         * Read when a single vote is submitted and passed to the helper with the request.
         */
        String getStartTime();

        /**
         * Called first when a single vote succeeds, before the rows are locked.
         */
        void reportSubmitStart();

        /**
         * Called with true after a single vote succeeds and its results are shown.
         */
        void updateStatusTip(boolean isPlusOne);

        /**
         * Called last in the success handler of a single vote.
         */
        void unfoldIfFolded();
    }
}

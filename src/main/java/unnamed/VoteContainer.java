/*
 * Wraps a survey into one inflated view: it filters the survey data, builds one VoteQuestionView
 * per question into a shared option list, and manages the submit button, the participant-count tip
 * and an optional folded preview. Callers construct it with a mode, optionally set the
 * subscription and listener, then call show or showSurvey, which must run before any update method
 * does anything. Mode 0 shows only the first question, may fold it and never shows a submit
 * button. Modes 1 and 2 show every question and allow direct submission. The fields surveyList,
 * isAvailable, alreadySubmitted and canSubmit are set during showSurvey and read by the button,
 * fold and submit paths.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.ResultArray;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.SurveyItem;
import com.tortemex.news2.bean.SurveyList;
import com.tortemex.news2.bean.SurveyResult;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.survey.SurveyStaticExtra;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 封装调查视图为一个调查容器VoteContainer
 */

public class VoteContainer implements VoteQuestionView.Host {

    /**
     * Null context makes initViews skip inflation, after which showSurvey returns immediately.
     */
    private Context context;

    /**
     * 根视图
     */
    private View containerView;

    /**
     * 父布局，盛放投票的题目（选项按钮）等
     */
    private LinearLayout checkContainer;

    /**
     * 滚动视图，防止内容过长导致窗口看不下
     */
    private ScrollView scrollView;

    /**
     * 折叠部分（题目只有一个时，才可折叠，
     * 多个题目时，不折叠）
     */
    private View foldContainer;


    /**
     * 状态提示文字
     */
    private TextView statusTip;

    /**
     * 提交按钮
     */
    private TextView submitButton;


    /**
     * 调查内容
     */
    private SurveyList surveyList;


    /**
     * 一个VoteQuestionView对应一道题
     * 调查的每道题，均会新建一个 VoteQuestionView
     */
    private List<VoteQuestionView> questionViews = new ArrayList<>();

    /**
     * 模式，不同模式对应不同的样式
     */
    private int mode;

    /**
     * 统计用附加数据
     */
    private SurveyStaticExtra staticExtra;

    /**
     * 传给提交校验和题目视图的订阅信息
     */
    private DocBody.Subscribe subscribe;

    /**
     * 调查开始时间
     */
    private String startTime;

    /**
     * 调查id
     */
    private String surveyId;

    /**
     * 在该页面上，是否允许用户直接点击题目选择项后，直接进行提交
     */
    private boolean canSubmit;

    /**
     * 调查是否可用（是否过期）
     */
    private boolean isAvailable;

    /**
     * 调查是否已提交
     */
    private boolean alreadySubmitted;

    /**
     * Receives clicks on the root and on the option list, both routed through
     * notifyContainerClick.
     */
    private VoteContainerListener listener;

    /**
     * 是否隐藏调查结果
     */
    private boolean hideResult;

    /**
     * Mode is fixed for the object's life. Only 0, 1 and 2 change behaviour in this class: 0 shows
     * the first question only, and 1 or 2 turn on canSubmit in layoutViews.
     */
    public VoteContainer(Context context, int mode) {
        this.mode = mode;
        this.context = context;
        initViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        if (context == null) {
            return;
        }
        // Taken once per instance and sent with every submission, so re-showing a survey on the
        // same container keeps the original start time.
        startTime = String.valueOf(System.currentTimeMillis());
        // Inflated without a parent, so the caller decides where the root view is attached and it
        // gets its layout params from that parent.
        containerView = LayoutInflater.from(context).inflate(R.layout.talk_vote_container_layout, null);
        checkContainer = containerView.findViewById(R.id.check_container_layout);
        scrollView = containerView.findViewById(R.id.survey_fold_wrap_view);
        statusTip = containerView.findViewById(R.id.vote_status_tip);
        submitButton = containerView.findViewById(R.id.vote_submit_button);
        foldContainer = containerView.findViewById(R.id.survey_fold_container);
        // Returning true keeps the scroll view's own touch handling from running, so its height is
        // changed only by fold and unfold, not by the user dragging.
        scrollView.setOnTouchListener((view, motionEvent) -> onScrollTouch(view, motionEvent));
        containerView.setOnClickListener(this::onContainerClick);
        checkContainer.setOnClickListener(this::onCheckContainerClick);
    }

    /**
     * 容器点击回调
     *
     * @param view 容器
     */
    private void onContainerClick(View view) {
        notifyContainerClick();
    }

    private void onCheckContainerClick(View view) {
        notifyContainerClick();
    }

    public void show(SurveyList surveyList) {
        showSurvey(surveyList, false);
    }

    public void setSubscribe(DocBody.Subscribe subscribe) {
        this.subscribe = subscribe;
    }

    /**
     * Order matters: initSurvey sets the state that layoutViews, updateSubmitButton and the
     * question builders read, and layoutViews clears old children before new questions are added.
     */
    public void showSurvey(SurveyList surveyList, boolean hideResult) {
        if (containerView == null || context == null) {
            return;
        }

        SurveySubmitHelper.fillSurveyInfo(surveyList);
        this.hideResult = hideResult;
        SurveyList effectSurveyList = SurveySubmitHelper.removeEmptyResults(surveyList);
        // Invalid data hides the root and drops the reference, so showSurvey, layoutViews and
        // updateStatusTip on this instance return early from then on.
        if (null == effectSurveyList) {
            containerView.setVisibility(View.GONE);
            containerView = null;
            AppLogger.warn("Talk_Survey", "survey data is invalidate.");
            return;
        }
        initSurvey(effectSurveyList);
        layoutViews();
        updateSubmitButton();

        List<SurveyResult> results = effectSurveyList.getResult();
        if (mode == 0) {
            //只展示第一题
            showFirstQuestion(results);
        } else {
            //都展示
            showAllQuestions(results);
        }
        //子视图为空，则隐藏本容器
        if (checkContainer.getChildCount() <= 0) {
            // Questions with fewer than two options, or a missing question id, add no child, so a
            // survey made only of such questions ends up hidden.
            containerView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化调查数据
     *
     * @param surveyList 调查数据
     */
    private void initSurvey(SurveyList surveyList) {
        this.surveyList = surveyList;
        surveyId = surveyList.getId();
        questionViews.clear();
        // Both the expiry check and hasMultipleChoice must pass. When either fails,
        // alreadySubmitted is not recomputed and keeps its previous value.
        isAvailable = SurveySubmitHelper.isExpireValid(this.surveyList.getExpire())
                && SurveySubmitHelper.hasMultipleChoice(this.surveyList);
        if (isAvailable) {
            // Only the first question's record decides whether the whole survey counts as already
            // submitted.
            alreadySubmitted = SurveySubmitHelper.hasVoted(surveyId, surveyList.getResult().get(0).getResultArray());
        }
    }

    private void layoutViews() {
        if (surveyList == null || containerView == null) {
            return;
        }
        // Resets to the unfolded state with a content-sized scroll view, so a survey shown again
        // starts unfolded until applyFold runs.
        foldContainer.setVisibility(View.GONE);
        statusTip.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        scrollView.setLayoutParams(layoutParams);
        ViewUtils.removeAllChildren(checkContainer);
        // Must be visible before updateStatusTip, which returns early while the root is GONE.
        containerView.setVisibility(View.VISIBLE);
        if (mode == 1 || mode == 2) {
            // Never reset to false here; in mode 0 it stays false, and showFirstQuestion may also
            // clear it.
            canSubmit = true;
        }
        String userUid = UserAccountPrefs.getInstance().getString("uid");
        // A non-empty cached total makes updateStatusTip ignore the +1 flag and show the cached
        // value unchanged.
        updateStatusTip(!TextUtils.isEmpty(SurveySubmitHelper.totalCache.get(surveyId)));
    }

    /**
     * 根据调查是否过期，显示状态决定提交按钮的显示
     */
    private void updateSubmitButton() {
        // Cases: mode 0 or unavailable hides the button; already submitted shows it disabled with
        // the submitted label; not submitted but expired hides it; otherwise it is shown and its
        // enabled state is left for updateSubmitEnabled to set.
        if (mode == 0 || !isAvailable) {
            submitButton.setVisibility(View.GONE);
        } else {
            if (alreadySubmitted) {
                submitButton.setEnabled(false);
                submitButton.setText(context.getString(R.string.already_submit));
            } else {
                if (SurveySubmitHelper.isExpired(surveyList.getExpire())) {
                    submitButton.setVisibility(View.GONE);
                    return;
                }
            }
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setOnClickListener(this::onSubmitClick);
        }
    }

    // 点击提交按钮，提交调查结果
    private void onSubmitClick(View view) {
        submitVote();
    }

    private void submitVote() {
        // When the helper rejects the submission, nothing is reported or sent.
        if (!SurveySubmitHelper.canSubmit(context, surveyList, subscribe)) {
            return;
        }
        // The statistic is sent before the request, so it counts attempts whether or not the
        // submission succeeds.
        reportSubmitStart();
        SurveySubmitHelper.submitSurvey(surveyId, true, startTime, surveyList, new SurveySubmitHelper.SubmitCallback() {
            @Override
            public void onSuccess() {
                submitButton.setEnabled(false);
                submitButton.setText(context.getString(R.string.already_submit));
                for (VoteQuestionView questionView : questionViews) {
                    // Each question view switches to showing results after a successful submit.
                    questionView.showResults();
                }
                //投票人数，加1
                updateStatusTip(true);
                ToastUtil.getInstance(context).showSuccess(IfengNewsApp.getInstance().getString(R.string.survey_submit_success));
            }

            @Override
            public void onFail(String errorMsg) {
                // The server's message is replaced by a fixed local string, so every failure shows
                // the same toast.
                errorMsg = IfengNewsApp.getInstance().getString(R.string.survey_submit_fail_other);
                ToastUtil.getInstance(context).show(0, errorMsg);
            }
        });
    }

    /**
     * 添加第一个题目
     *
     * @param results 调查结果加
     */
    private void showFirstQuestion(@NonNull List<SurveyResult> results) {
        // Assumes a non-empty list; get(0) throws on an empty one.
        SurveyResult firstSurveyResult = results.get(0);
        if (null != firstSurveyResult.getResultArray()) {
            if (SurveySubmitHelper.isTypeMultiple(firstSurveyResult.getResultArray().getChoosetype())) {
                // Multiple-choice needs several taps before submitting, so a single tap must not
                // submit.
                canSubmit = false;
            }
        }
        // Can be true even though only this first question is shown, for example when the flag is
        // "1" or the list holds three questions.
        final boolean isMultipleQuestion = TextUtils.equals(surveyList.getIsMultiQuestion(), "1")
                || (results.size() > 1);
        // Passes index 1 and a question count of 1, because only one view is built in this mode.
        addQuestionView(firstSurveyResult.getResultArray(),
                1, isMultipleQuestion,
                1);
        // Runs after the view is added, because folding measures the first view's item offsets.
        applyFold();
    }

    private void showAllQuestions(@NonNull List<SurveyResult> results) {
        int resultSize = results.size();
        // Indexes are 1-based: with three results the views get indexes 1, 2 and 3, each with
        // count 3. isMultipleQuestion is the same for every question.
        for (int i = 1; i <= resultSize; i++) {
            final SurveyResult surveyResult = results.get(i - 1);
            final boolean isMultipleQuestion = TextUtils.equals(surveyList.getIsMultiQuestion(), "1")
                    || (resultSize > 1);
            final int index = i;
            addQuestionView(surveyResult.getResultArray(), index,
                    isMultipleQuestion, resultSize);
        }
    }

    /**
     * 添加题目文字和对应的选项（文字可点击/图片可点击）
     *
     * @param resultArray           问题和问题选项
     * @param index                 当前问题的位置
     * @param isMultipleQuestion    是否有多个问题
     * @param questionCount         问题总数
     */
    private void addQuestionView(ResultArray resultArray,
                                 int index, boolean isMultipleQuestion, int questionCount) {
        if (null == resultArray) {
            return;
        }
        ArrayList<SurveyItem> optionItems = resultArray.getOption();
        String questionId = resultArray.getQuestionid();
        // Needs at least two options plus non-empty question and survey ids; otherwise the
        // question is silently skipped.
        if (null == optionItems
                || optionItems.size() < 2
                || TextUtils.isEmpty(questionId)
                || TextUtils.isEmpty(surveyId)
                || checkContainer == null) {
            return;
        }
        // 调查已经提交，则展示调查结果
        boolean hasSubmit = alreadySubmitted || SurveySubmitHelper.hasVoted(surveyId, resultArray);
        boolean isOutOfDate = SurveySubmitHelper.isExpired(surveyList.getExpire());
        boolean showPercent = TextUtils.equals(surveyList.getShowPercent(), "1");
        boolean showResult = TextUtils.equals(surveyList.getShowResult(), "1");
        // Hiding results also treats the question as not yet voted, so its options render as
        // choosable.
        if (hideResult) {
            showResult = false;
            hasSubmit = false;
        }
        if (hasSubmit) {
            // For a voted question, the array is replaced by the helper's version built from the
            // stored choice, so the view shows what the user picked.
            resultArray = SurveySubmitHelper.getChosenArray(resultArray, surveyId, questionId);
        }
        if (optionItems.size() >= 2) {
            final VoteQuestionView questionView = new VoteQuestionView(context, this,
                    surveyId, canSubmit, SurveySubmitHelper.hasMultipleChoice(surveyList), questionCount,
                    showPercent, showResult);
            View layout = questionView.createView(resultArray, hasSubmit, isOutOfDate, index,
                    isMultipleQuestion, surveyList, subscribe);
            // Only views that produced a layout are tracked, so questionViews.get(0) in the fold
            // code is the first question actually shown.
            if (layout != null) {
                questionViews.add(questionView);
                checkContainer.addView(layout);
            }
        }
        AppLogger.verbose("Talk_Survey", "question:" + resultArray.getQuestion()
                + ",isExpired:" + isOutOfDate
                + ", couldSubmitInThisPage:" + canSubmit
                + ",isMultipleQuestion:" + isMultipleQuestion
                + ",showPercent:" + showPercent);
    }

    public void updateStatusTip(boolean isPlusOne) {
        // Returns while the root is hidden, so the tip keeps its old text until the container
        // becomes visible again.
        if (surveyList == null || containerView == null || statusTip == null || containerView.getVisibility() == View.GONE) {
            return;
        }
        String status = SurveySubmitHelper.isExpired(surveyList.getExpire()) ?
                context.getString(R.string.survey_is_already_finished) :
                context.getString(R.string.survey_is_ongoing);
        String uid = UserAccountPrefs.getInstance().getString("uid");
        String joinCountStr = SurveySubmitHelper.totalCache.get(surveyId);
        // A cached total wins over the survey's join count and cancels the +1. Example: no cache,
        // join count "41", isPlusOne true gives "42" before formatting.
        if (TextUtils.isEmpty(joinCountStr)) {
            joinCountStr = surveyList.getJoinCount();
        } else {
            isPlusOne = false;
        }
        if (!TextUtils.isEmpty(joinCountStr) && isPlusOne) {
            try {
                long number = Long.parseLong(joinCountStr) + 1;
                joinCountStr = number + "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        joinCountStr = StringUtil.getVoteJionReadNumStr(joinCountStr);
        // When the formatted count is empty, only the ongoing or finished status is shown.
        status = TextUtils.isEmpty(joinCountStr) ? status : joinCountStr + "人参与 " + status;
        statusTip.setText(status);
    }

    public void updateSubmitEnabled() {
        // Only a visible button is updated, so mode 0 and hidden or expired states are left alone.
        if (surveyList == null || submitButton == null || submitButton.getVisibility() != View.VISIBLE) {
            return;
        }
        // Disabled first, so any early return below leaves it disabled.
        submitButton.setEnabled(false);
        List<SurveyResult> surveyResults = surveyList.getResult();
        if (surveyResults == null) {
            return;
        }

        //所有题目都选择答案了，则把按钮置亮可提交
        for (SurveyResult surveyResult : surveyResults) {
            // Every question in the survey data must have at least one choice; the first question
            // with none ends the check. Questions that were skipped when building views also
            // count.
            LinkedHashSet<String> keySet = surveyResult.getResultArray().getUserChoice();
            if (keySet == null || keySet.isEmpty()) {
                return;
            }
        }
        submitButton.setEnabled(true);
    }

    /**
     * 只有一道题且满足折叠条件时，折叠显示该题
     */
    private void applyFold() {
        // Once the user has unfolded, the flag on the survey data stops it from folding again when
        // the same data is shown later.
        if (containerView == null || surveyList == null || surveyList.isFoldStatusChanged()) {
            return;
        }

        if (!SurveySubmitHelper.hasMoreThanThreeOptions(mode, surveyList)) {
            return;
        }

        //只有一道题，才可折叠
        if (questionViews.size() != 1) {
            return;
        }

        //子视图为空，则不折叠
        if (checkContainer.getChildCount() <= 0) {
            return;
        }

        VoteQuestionView questionView = questionViews.get(0);
        if (questionView == null) {
            return;
        }
        // The offset of item index 3 is used as the folded height. A value of zero or less keeps
        // the list fully expanded.
        int foldHeight = questionView.getItemOffset(3);
        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        if (foldHeight <= 0) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            scrollView.setLayoutParams(layoutParams);
            foldContainer.setVisibility(View.GONE);
            statusTip.setVisibility(View.VISIBLE);
            return;
        }
        AppLogger.verbose("Talk_Survey", "fold, survey id:" + surveyList.getId() + ",foldHeight:" + foldHeight);

        layoutParams.height = foldHeight;
        scrollView.setLayoutParams(layoutParams);
        // INVISIBLE rather than GONE, so the tip keeps its space while the fold bar is shown.
        statusTip.setVisibility(View.INVISIBLE);
        foldContainer.setVisibility(View.VISIBLE);
        // The fold bar stays disabled when direct submission is off; unfoldIfFolded is then the
        // only way to expand it.
        if (!canSubmit) {
            foldContainer.setEnabled(false);
        } else {
            foldContainer.setEnabled(true);
            foldContainer.setOnClickListener(this::onFoldClick);
        }
    }

    private void onFoldClick(View view) {
        unfold(true);
    }

    public void unfoldIfFolded() {
        // The fold bar is visible only after applyFold folded exactly one question, so
        // questionViews.get(0) in unfold has a view.
        if (foldContainer != null && foldContainer.getVisibility() == View.VISIBLE) {
            unfold(false);
        }
    }

    private void unfold(boolean useAnim) {
        if (questionViews == null || surveyList == null || scrollView == null
                || checkContainer == null) {
            return;
        }
        VoteQuestionView questionView = questionViews.get(0);
        if (questionView == null) {
            return;
        }
        // Set before animating so a later applyFold on the same survey data is skipped.
        surveyList.setFoldStatusChanged(true);
        // The current fixed height set by applyFold is the start value; the list's full measured
        // height is the target.
        int foldHeight = scrollView.getLayoutParams().height;
        int expandHeight = checkContainer.getHeight();
        animateFold(foldHeight, expandHeight, questionView, useAnim);
        AppLogger.verbose("Talk_Survey", "unfold, survey id:" + surveyList.getId()
                + ",expandHeight:" + expandHeight + ",foldHeight:" + foldHeight);
    }

    private void animateFold(int foldHeight, int expandHeight, VoteQuestionView questionView, boolean useAnim) {
        // The height animation always runs; useAnim only controls whether the hidden items fade
        // in.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(foldHeight, expandHeight);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener((valueAnimator1) -> {
            onAnimationUpdate(expandHeight, valueAnimator1);
        });
        valueAnimator.setDuration(250);
        valueAnimator.start();
        if (questionView != null) {
            questionView.fadeInItems(3, useAnim);
        }
        // Hidden right away, not when the animation ends, so the fold bar cannot be tapped twice
        // during the 250 ms.
        foldContainer.setVisibility(View.GONE);
        statusTip.setVisibility(View.VISIBLE);
    }

    private void onAnimationUpdate(int expandHeight, ValueAnimator valueAnimator) {
        int animatedValue = (int) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams animLayoutParams = scrollView.getLayoutParams();
        // The last frame switches to WRAP_CONTENT so later content changes can resize the list.
        // Example: from 300 to 800, the frame at 800 sets WRAP_CONTENT. If the target is not above
        // the start value, the first frame already does this.
        if (animatedValue >= expandHeight) {
            animLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            animLayoutParams.height = animatedValue;
        }
        scrollView.setLayoutParams(animLayoutParams);
    }

    /**
     * 消费滚动视图的所有触摸事件
     */
    private static boolean onScrollTouch(View v, MotionEvent event) {
        return true;
    }

    public View getContainerView() {
        return containerView;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * 监听投票容器被点击
     */
    public interface VoteContainerListener {
        void onVoteContainerClick();
    }

    /**
     * 提交投票时上报统计
     */
    public void reportSubmitStart() {
        // Skipped after invalid data has dropped the root or before any survey has been shown.
        if (containerView == null || surveyList == null) {
            return;
        }
        sendSubmitStatistic();
    }

    public void setListener(VoteContainerListener listener) {
        this.listener = listener;
    }

    /**
     * 回调容器点击
     */
    public void notifyContainerClick() {
        // Does nothing until setListener has supplied a listener.
        if (listener != null) {
            listener.onVoteContainerClick();
        }
    }

    /**
     * 上报调查提交统计
     */
    private void sendSubmitStatistic() {
        List<SurveyResult> results;
        if (surveyList == null || ((results = surveyList.getResult()) == null)) {
            return;
        }
        int questionCount = results.size();
        // An empty question list sends no statistic.
        if (questionCount == 0) {
            return;
        }
        // With no extra data, the recommendation token and sim id are sent as null.
        String recomToken = (staticExtra == null ? null : staticExtra.getRecomToken());
        String guid = (staticExtra == null ? null : staticExtra.getSimid());
        String id = surveyList.getStaticId();
        // One question is reported as single, two or more as mul.
        StatisticUtil.ActionPty pty = (questionCount == 1 ? StatisticUtil.ActionPty.single : StatisticUtil.ActionPty.mul);
        ActionStatistic.newActionStatistic()
                .addType(StatisticUtil.StatisticRecordAction.subquest)
                .addRecomToken(recomToken)
                .addSimId(guid)
                .addId(id)
                .addPty(pty.toString())
                .start();
    }

}

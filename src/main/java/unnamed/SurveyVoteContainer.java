/*
 * Builds and refreshes the view for one survey: title, questions, status line, submit button and
 * folding. bind() passes the data through SurveySubmitHelper filling and filtering, then
 * setSurvey, updateViews, updateSubmitButton and question rendering. voteType 0 renders only the
 * first question and may fold it; other types render all questions. Each question is a
 * VoteQuestionView that calls back through the Host methods. While attached and not expired, a
 * broadcast receiver rebinds when another view reports a change to the same survey id under a
 * different UI id. A SurveyCommentGuide can be created on bind and is given the unfold animation.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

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
 * 投票(负责更新投票项)
 */
public class SurveyVoteContainer implements VoteQuestionView.Host {
    private Context context;
    /**
     * 调查展示类型
     */
    private int voteType;
    private View containerView;
    private TextView titleView;
    /**
     * 调查载体(投票载体,子容器),包含若干子投票项
     */
    private LinearLayout checkContainer;
    private ScrollView foldScrollView;
    private TextView statusTipView;
    private ImageView titleIcon;
    private ImageView surveyIcon;
    private View foldContainer;
    private TextView submitButton;
    /**
     * The button's layout text and enabled state are captured once, so updateSubmitButton can
     * restore them after a rebind.
     */
    private CharSequence submitButtonText;
    private boolean submitButtonEnabled;
    private SurveyStaticExtra staticExtra;
    /**
     * Set from hasMultipleChoice. It gates the submit button and whether alreadySubmitted is
     * computed.
     */
    private boolean hasResult;
    private boolean alreadySubmitted;
    /**
     * 调查问卷项目
     */
    private SurveyList survey;
    private String surveyId;
    /**
     * 投票评论引导控制器
     */
    private SurveyCommentGuide commentGuide;
    /**
     * 调查项列表
     */
    private List<VoteQuestionView> voteItems = new ArrayList<>();
    private OnContainerClickListener containerClickListener;
    private OnAllCheckedListener allCheckedListener;
    /**
     * A time-based id for this view. It is sent with submissions via getStartTime, and the
     * receiver uses it to skip this view's own refresh broadcasts. Null means the survey expired
     * and the receiver stays unregistered.
     */
    private String surveyItemUiId;
    /**
     * Recomputed by updateViews: true for types 1 and 2, otherwise taken from getVoteInFeed being
     * "1". renderFirstQuestion clears it for a multiple-choice question. It is passed to every
     * VoteQuestionView and decides whether the fold bar is clickable.
     */
    private boolean canSubmit;

    public SurveyVoteContainer(Context context, int voteType) {
        this.voteType = voteType;
        this.context = context;
        initViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        if (context == null) {
            return;
        }

        surveyItemUiId = String.valueOf(System.currentTimeMillis());

        // Inflated without a parent; the caller attaches it through getView.
        containerView = LayoutInflater.from(context).inflate(R.layout.vote_container_layout, null);
        titleView = containerView.findViewById(R.id.vote_title);
        checkContainer = containerView.findViewById(R.id.check_container_layout);
        foldScrollView = containerView.findViewById(R.id.survey_fold_wrap_view);
        statusTipView = containerView.findViewById(R.id.vote_status_tip);
        titleIcon = containerView.findViewById(R.id.doc_survey_title_icon);
        surveyIcon = containerView.findViewById(R.id.doc_survey_icon);
        submitButton = containerView.findViewById(R.id.vote_submit_button);
        submitButtonText = submitButton.getText();
        submitButtonEnabled = submitButton.isEnabled();
        foldContainer = containerView.findViewById(R.id.survey_fold_container);

        // The scroll view consumes every touch, so the user cannot scroll it. Its height changes
        // only through folding and unfolding.
        foldScrollView.setOnTouchListener((v, event) -> onTouch(v, event));

        // The receiver is registered only while the view is attached. A null UI id (expired
        // survey) skips registration.
        containerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (TextUtils.isEmpty(surveyItemUiId)) {
                    return;
                }

                SurveyRefresher.register(context, surveyReceiver);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                SurveyRefresher.unregister(context, surveyReceiver);
            }
        });

        containerView.setOnClickListener(v -> onContainerClicked(v));
        checkContainer.setOnClickListener(v -> onCheckContainerClicked(v));
    }

    private void onContainerClicked(View v) {
        notifyContainerClick();
    }

    private void onCheckContainerClicked(View v) {
        notifyContainerClick();
    }

    /**
     * 问卷数据绑定
     *
     * @param questionList 问卷数据
     */
    public void bind(SurveyList questionList) {
        // Binds without creating a comment guide.
        bind(questionList, false);
    }

    /**
     * 绑定问卷数据
     * <p/>
     * 方法的作用仅是调查(投票)数据绑定
     *
     * @param questionList 问卷
     * @param bindComment  是否展示评论引导
     */
    public void bind(SurveyList questionList, boolean bindComment) {
        if (containerView == null || context == null) {
            return;
        }

        // fillSurveyInfo() runs before removeEmptyResults(), so the check sees the filled list.
        SurveySubmitHelper.fillSurveyInfo(questionList);

        // A null result means nothing can be shown. The container is hidden and containerView
        // dropped, so every later bind returns at the first check.
        SurveyList newSurvey = SurveySubmitHelper.removeEmptyResults(questionList);

        if (null == newSurvey) {
            //if data is null,hide layout
            containerView.setVisibility(View.GONE);
            containerView = null;

            AppLogger.warn("Survey", "survey data is invalidate.");
            return;
        }

        // Must come before updateViews and the render steps, which read survey, hasResult and
        // alreadySubmitted set here.
        setSurvey(newSurvey);

        List<SurveyResult> questions = newSurvey.getResult();

        //更新问卷视图
        updateViews();
        //提交按钮
        updateSubmitButton();

        if (0 == voteType) {
            renderFirstQuestion(questions);
        } else {
            renderAllQuestions(questions);
        }

        // Hides the whole container when no question produced a view, for example when every
        // question has fewer than two options.
        if (checkContainer.getChildCount() <= 0) {
            containerView.setVisibility(View.GONE);
        }

        // Created after rendering so the guide works on the filled view. Each bind with true makes
        // a new guide. Its state carries over through the SurveyList.
        if (bindComment) {
            commentGuide = new SurveyCommentGuide(context, containerView, voteType, survey);
        }

    }

    /**
     * 设置投票问卷的静态展现数据
     *
     * @param staticExtra 静态展现数据(simId,recomToken)
     */
    public void setStaticExtra(SurveyStaticExtra staticExtra) {
        this.staticExtra = staticExtra;
    }

    /**
     * 定义本地调查列表.
     * (每条调查数据都包含若干子问题)
     *
     * @param list 调查数据项
     */
    private void setSurvey(SurveyList list) {
        this.survey = list;
        this.surveyId = list.getId();

        // Cleared because renderQuestion adds the views again; updateViews removes their children
        // from checkContainer.
        voteItems.clear();

        // An expired survey no longer takes refreshes: the receiver is removed and the null UI id
        // keeps it from being registered again on attach. An active survey gets a UI id back.
        if (SurveySubmitHelper.isExpired(survey.getExpire())) {
            SurveyRefresher.unregister(context, surveyReceiver);

            surveyItemUiId = null;
        } else if (TextUtils.isEmpty(surveyItemUiId)) {
            surveyItemUiId = String.valueOf(System.currentTimeMillis());
            if (containerView.isAttachedToWindow()) {
                SurveyRefresher.register(context, surveyReceiver);
            }
        }

        hasResult = SurveySubmitHelper.hasMultipleChoice(survey);

        // alreadySubmitted is only computed when a result is required; otherwise it is false.
        alreadySubmitted = hasResult && SurveySubmitHelper.isAlreadyVoted(survey);
    }

    /**
     * 刷新调查问卷(设置问卷标题)
     */
    private void updateViews() {
        if (survey == null || containerView == null) {
            return;
        }

        // 收起需要还原布局文件中anchor的fold高度
        foldContainer.setVisibility(View.GONE);
        statusTipView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = foldScrollView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        foldScrollView.setLayoutParams(params);

        ViewUtils.removeAllChildren(checkContainer);

        containerView.setVisibility(View.VISIBLE);

        // Only type 1 shows the icons and a non-empty title.
        if (voteType == 1) {
            titleIcon.setVisibility(View.VISIBLE);
            surveyIcon.setVisibility(View.VISIBLE);

            String surveyTitle = survey.getTitle();

            if (TextUtils.isEmpty(surveyTitle)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(surveyTitle);
            }
        } else {
            titleIcon.setVisibility(View.GONE);
            surveyIcon.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }

        if (1 == voteType || 2 == voteType) {
            canSubmit = true;
        } else {
            canSubmit = TextUtils.equals("1", survey.getVoteInFeed());
        }

        boolean needUpdateStatus = !TextUtils.isEmpty(SurveySubmitHelper.totalCache.get(surveyId));
        updateStatusTip(needUpdateStatus);
    }

    /**
     * 设置按钮信息
     */
    private void updateSubmitButton() {
        // Hidden for type 0 or when hasResult is false. Submitted is checked before expiry, so a
        // submitted survey shows the disabled "already submitted" button even after it expires,
        // while an expired unsubmitted one hides it.
        if (voteType == 0 || !hasResult) {

            submitButton.setVisibility(View.GONE);
            return;
        }

        if (alreadySubmitted) {
            submitButton.setEnabled(false);
            submitButton.setText(context.getString(R.string.already_submit));
        } else if (SurveySubmitHelper.isExpired(survey.getExpire())) {
            submitButton.setVisibility(View.GONE);
            return;
        } else {
            submitButton.setEnabled(submitButtonEnabled);
            submitButton.setText(submitButtonText);
        }

        submitButton.setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(v -> submitVote(v));
    }

    /**
     * 提交投票
     */
    private void submitVote(View v) {
        // onShown reports the statistic and schedules the all-checked callback before sending. On
        // success, every view in voteItems shows results, and the status count is raised by one
        // unless a cached total exists.
        if (survey == null) {
            return;
        }

        onShown();

        //提交投票
        SurveySubmitHelper.submitSurvey(surveyId, false, surveyItemUiId, survey, new SurveySubmitHelper.SubmitCallback() {
            @Override
            public void onSuccess() {
                submitButton.setEnabled(false);
                submitButton.setText(context.getString(R.string.already_submit));

                for (VoteQuestionView view : voteItems) {
                    view.showResults();
                }

                updateStatusTip(true);
            }

            @Override
            public void onFail(String message) {
                ToastUtil.getInstance(context).show(0, message);
            }
        });
    }

    //绘制子问题
    private void renderFirstQuestion(@NonNull List<SurveyResult> questions) {
        // Needs a non-empty list: get(0) throws on an empty one.
        SurveyResult surveyResult = questions.get(0);
        if (surveyResult.getResultArray() != null) {
            String choosetype = surveyResult.getResultArray().getChoosetype();
            if (SurveySubmitHelper.isTypeMultiple(choosetype)) {
                canSubmit = false;
            }
        }

        // isMultipleSurvey is true when the flag is "1" or there are several questions, even
        // though only the first is drawn here with a total of 1.
        renderQuestion(surveyResult.getResultArray(), 1, TextUtils.equals(survey.getIsMultiQuestion(), "1") || questions.size() > 1, 1);
        updateFold();
    }

    private void renderAllQuestions(@NonNull List<SurveyResult> questions) {
        final int size = questions.size();
        // Numbering is 1-based: with 3 questions, indexes 0..2 become numbers 1..3, each told the
        // total is 3.
        for (int i = 1; i <= size; ++i) {
            SurveyResult result = questions.get(i - 1);
            renderQuestion(result.getResultArray(), i, TextUtils.equals(survey.getIsMultiQuestion(), "1") || size > 1, size);
        }
    }

    /**
     * 绘制调查问卷中的某一个问题
     *
     * @param result            问题答案
     * @param questionNum       问题序号
     * @param isMultipleSurvey  是否是多问题调查(多题)
     * @param totalQuestionSize 调查(问卷)中问题总数
     */
    private void renderQuestion(ResultArray result, int questionNum, boolean isMultipleSurvey, int totalQuestionSize) {
        if (result == null) {
            return;
        }

        ArrayList<SurveyItem> options = result.getOption();
        String questionId = result.getQuestionid();

        // Questions with fewer than two options or missing ids add nothing.
        if (options == null || options.size() < 2
                || TextUtils.isEmpty(questionId) || TextUtils.isEmpty(surveyId) || checkContainer == null) {
            return;
        }

        // Results are shown when the survey was submitted or this question already has a recorded
        // vote. In that case getChosenArray supplies the data instead of the raw question.
        boolean displayResult = alreadySubmitted || SurveySubmitHelper.hasVoted(surveyId, result);

        ResultArray questionResult = displayResult ? SurveySubmitHelper.getChosenArray(result, surveyId, questionId) : result;

        boolean isExpired = SurveySubmitHelper.isExpired(survey.getExpire());
        boolean showPercent = TextUtils.equals(survey.getShowPercent(), "1");

        // The paired view is used only for a single question with exactly two options. It is not
        // added to voteItems, so folding and showResults() never touch it.
        if (isMultipleSurvey || options.size() != 2) {
            //多题或多于两个选项
            if (options.size() >= 2) {
                VoteQuestionView vote = new VoteQuestionView(context, this, surveyId, canSubmit, SurveySubmitHelper.hasMultipleChoice(survey), totalQuestionSize,
                        showPercent, TextUtils.equals(survey.getShowResult(), "1"));

                View questionItem = vote.createView(questionResult, displayResult, isExpired, questionNum, isMultipleSurvey, survey, null);
                if (questionItem != null) {
                    voteItems.add(vote);
                    checkContainer.addView(questionItem);
                }
            }

        } else {
            //单题且只有两个选项
            VoteQuestionView twoAnswerVote = new VoteQuestionView(context, this, surveyId, canSubmit, false, 1,
                    showPercent, TextUtils.equals(survey.getShowResult(), "1"));
            View twoAnswerQuestionItem = twoAnswerVote.createView(questionResult, displayResult, isExpired, questionNum, false, survey, null);
            if (twoAnswerQuestionItem != null) {
                checkContainer.addView(twoAnswerQuestionItem);
            }
        }

        AppLogger.verbose("Survey", "question:" + questionResult.getQuestion() + "," +
                "isExpire:" + isExpired + ", couldSubmitInThisPage:" + canSubmit +
                ",isMultipleQuestion:" + isMultipleSurvey + ",showPercent:" + showPercent);
    }


    /**
     * Builds "ended" or "ongoing" text, prefixed by the formatted join count and "人参与 ". A cached
     * total for this survey wins and is used as is. Otherwise the survey's count is used, plus one
     * when autoCalCount is set. For example, "120" becomes "121". A non-numeric count stays
     * unchanged, because the parse error is caught. Does nothing while the container is gone.
     */
    public void updateStatusTip(boolean autoCalCount) {
        if (survey == null || containerView == null || statusTipView == null
                || containerView.getVisibility() == View.GONE) {

            return;
        }

        String statusTip = SurveySubmitHelper.isExpired(survey.getExpire()) ?
                context.getString(R.string.survey_is_already_finished) : context.getString(R.string.survey_is_ongoing);

        String joinCount = SurveySubmitHelper.totalCache.get(surveyId);
        if (TextUtils.isEmpty(joinCount)) {
            joinCount = survey.getJoinCount();
        } else {
            autoCalCount = false;
        }

        if (!TextUtils.isEmpty(joinCount) && autoCalCount) {
            try {
                long newSurveyCount = Long.parseLong(joinCount) + 1;
                joinCount = "" + newSurveyCount;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String voteJoinNumStr = StringUtil.getVoteJionReadNumStr(joinCount);

        if (!TextUtils.isEmpty(voteJoinNumStr)) {
            statusTip = voteJoinNumStr + "人参与 " + statusTip;
        }

        statusTipView.setText(statusTip);
    }

    /**
     * Disables first, then enables only if every question has a non-empty user choice set. For
     * example, with two questions and an empty set on the second, it returns with the button still
     * disabled. Only acts while the button is visible.
     */
    public void updateSubmitEnabled() {
        if (survey == null
                || submitButton == null || submitButton.getVisibility() != View.VISIBLE) {
            return;
        }

        submitButton.setEnabled(false);

        List<SurveyResult> surveyResults = survey.getResult();
        if (null == surveyResults) {
            return;
        }

        for (SurveyResult surveyResult :
                surveyResults) {
            LinkedHashSet<String> userChoiceSet = surveyResult.getResultArray().getUserChoice();
            if (userChoiceSet == null || userChoiceSet.isEmpty()) {
                return;
            }
        }

        submitButton.setEnabled(true);
    }


    /**
     * Folds only when the user has not toggled folding, hasMoreThanThreeOptions holds, and exactly
     * one question view exists.
     */
    private void updateFold() {
        if (containerView == null || survey == null) {
            return;
        }

        if (survey.isFoldStatusChanged()) {
            // 当用户收起展开后，不再自动折叠问卷
            return;
        }

        if (!SurveySubmitHelper.hasMoreThanThreeOptions(voteType, survey) || voteItems.size() != 1) {
            // 只有一题问卷才能被折叠
            return;
        }

        if (checkContainer.getChildCount() <= 0) {
            return;
        }

        VoteQuestionView surveyQuestionView = voteItems.get(0);
        if (null == surveyQuestionView) {
            return;
        }

        // 收起
        int foldHeight = surveyQuestionView.getItemOffset(3);
        ViewGroup.LayoutParams params = foldScrollView.getLayoutParams();

        if (foldHeight <= 0) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            foldScrollView.setLayoutParams(params);
            foldContainer.setVisibility(View.GONE);
            statusTipView.setVisibility(View.VISIBLE);
            return;
        }

        AppLogger.verbose("Survey", "fold, survey id:" +
                survey.getId() + ",foldHeight:" + foldHeight);

        params.height = foldHeight;
        foldScrollView.setLayoutParams(params);
        // INVISIBLE keeps the status line's space while the fold bar is shown. The bar reacts to
        // taps only when canSubmit is true.
        statusTipView.setVisibility(View.INVISIBLE);
        foldContainer.setVisibility(View.VISIBLE);

        if (!canSubmit) {
            foldContainer.setEnabled(false);
            return;
        } else {
            foldContainer.setEnabled(true);
        }

        foldContainer.setOnClickListener(v -> onFoldClicked(v));
    }

    private void onFoldClicked(View v) {
        expand(true);
    }


    /**
     * Unfolds without scrolling. This path also hands the animator to the comment guide, so the
     * guide waits for the unfold to finish.
     */
    public void unfoldIfFolded() {
        if (foldContainer != null && foldContainer.getVisibility() == View.VISIBLE) {
            expand(false);
        }
    }

    private void expand(boolean needScrollBy) {
        if (voteItems == null || survey == null || foldScrollView == null || checkContainer == null) {
            return;
        }

        VoteQuestionView surveyQuestionView = voteItems.get(0);
        if (null == surveyQuestionView) {
            return;
        }

        // Recorded on the survey, so updateFold never folds it again on a rebind.
        survey.setFoldStatusChanged(true);
        // Animates from the current fixed folded height to checkContainer's laid-out height.
        int foldHeight = foldScrollView.getLayoutParams().height;

        int expandHeight = checkContainer.getHeight();
        animateHeight(foldHeight, expandHeight, surveyQuestionView, needScrollBy);

        AppLogger.verbose("Survey", "unfold, survey id:" +
                survey.getId() + ",expandHeight:" + expandHeight + ",foldHeight:" + foldHeight);
    }

    private void animateHeight(int foldHeight, int expandHeight, VoteQuestionView surveyQuestionView, boolean needScrollBy) {
        ValueAnimator heightAnim = ValueAnimator.ofInt(foldHeight, expandHeight);
        heightAnim.setInterpolator(new DecelerateInterpolator());
        heightAnim.addUpdateListener((animation) -> applyAnimatedHeight(expandHeight, animation));
        heightAnim.setDuration(250);

        if (!needScrollBy) {
            addAnimationListener(heightAnim);
        }

        heightAnim.start();

        if (null != surveyQuestionView) {
            surveyQuestionView.fadeInItems(3, needScrollBy);
        }

        // The fold bar and status line switch immediately rather than when the animation ends.
        foldContainer.setVisibility(View.GONE);
        statusTipView.setVisibility(View.VISIBLE);
    }

    /**
     * At the final value the height switches to WRAP_CONTENT, so later content changes are not
     * clipped. For example, going from 300 to 520, values 300..519 are fixed heights and 520
     * becomes wrap.
     */
    private void applyAnimatedHeight(int expandHeight, ValueAnimator animation) {
        int height = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = foldScrollView.getLayoutParams();

        if (height >= expandHeight) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            params.height = height;
        }

        foldScrollView.setLayoutParams(params);
    }

    public View getView() {
        return containerView;
    }

    public String getSurveyItemUiId() {
        return surveyItemUiId;
    }

    /** The id a submit from this view goes out with, so that this view is not refreshed by it. */
    @Override
    public String getStartTime() {
        return surveyItemUiId;
    }

    @Override
    public void reportSubmitStart() {
        onShown();
    }

    public void onShown() {
        if (containerView != null && survey != null) {
            reportStatistic();
            scheduleAllCheckedCallback();
        }
    }

    /**
     * Forwarded only when bind created a guide; the guide counts it only while it is still
     * waiting.
     */
    public void addAnimationListener(Animator animator) {
        if (null != commentGuide) {
            commentGuide.trackAnimation(animator);
        }
    }

    public void setCommentListener(SurveyCommentGuide.CommentGuideListener listener) {
        if (null != commentGuide) {
            commentGuide.setListener(listener);
        }
    }

    /**
     * 上报大数据
     */
    private void reportStatistic() {
        if (survey == null || survey.getResult() == null) {
            return;
        }

        int numOfQuestions = survey.getResult().size();
        if (numOfQuestions == 0) {
            return;
        }
        // Reported as single for one question, otherwise mul. The recommendation token and sim id
        // are null when no static extra was set.
        StatisticUtil.ActionPty actionSource = (numOfQuestions == 1 ? StatisticUtil.ActionPty.single : StatisticUtil.ActionPty.mul);
        ActionStatistic.Builder builder = ActionStatistic.newActionStatistic()
                .addType(StatisticUtil.StatisticRecordAction.subquest)
                .addRecomToken(staticExtra == null ? null : staticExtra.getRecomToken())
                .addSimId(staticExtra == null ? null : staticExtra.getSimid())
                .addId(survey.getStaticId())
                .addPty(actionSource.toString());
        builder.start();
    }

    public void setOnContainerClickListener(OnContainerClickListener listener) {
        containerClickListener = listener;
    }

    public void notifyContainerClick() {
        if (containerClickListener != null) {
            containerClickListener.onVoteContainerClick();
        }
    }

    public void setOnAllCheckedListener(OnAllCheckedListener listener) {
        allCheckedListener = listener;
    }

    /**
     * Posts onSurveyAllChecked 800 ms later when hasMultipleChoice or isAlreadyVoted holds for the
     * survey.
     */
    public void scheduleAllCheckedCallback() {
        if (containerView == null || allCheckedListener == null) {
            return;
        }
        if (SurveySubmitHelper.hasMultipleChoice(survey)
                || SurveySubmitHelper.isAlreadyVoted(survey)) {
            containerView.postDelayed(this::notifyAllChecked, 800);
        }
    }

    private void notifyAllChecked() {
        allCheckedListener.onSurveyAllChecked();
    }

    public interface OnContainerClickListener {
        void onVoteContainerClick();
    }


    public interface OnAllCheckedListener {
        void onSurveyAllChecked();
    }

    private BroadcastReceiver surveyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignored while the view is hidden, unbound or expired (null UI id).
            if (intent == null || containerView == null || containerView.getVisibility() == View.GONE || survey == null
                    || TextUtils.isEmpty(surveyId) || TextUtils.isEmpty(surveyItemUiId)) {
                return;
            }

            String action = intent.getAction();
            if (TextUtils.equals("intent_action_on_vote_item_need_update", action)) {
                String refreshedSurveyId = intent.getStringExtra("key_survey_id");
                String refreshedSurveyItemUiId = intent.getStringExtra("key_survey_item_ui_id");

                if (!TextUtils.isEmpty(refreshedSurveyItemUiId) && TextUtils.equals(refreshedSurveyItemUiId, surveyItemUiId)) {
                    return;
                }

                if (TextUtils.equals(refreshedSurveyId, surveyId)) {
                    AppLogger.verbose("Survey", "refresh when receive broadcast,surveyId:" + surveyId);
                    // Rebinds the current survey without a comment guide, so an existing
                    // commentGuide is kept rather than replaced.
                    bind(survey);
                }
            }
        }
    };
    /**
     * 总是消费此touch事件(返回值=true)
     */
    private static boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}

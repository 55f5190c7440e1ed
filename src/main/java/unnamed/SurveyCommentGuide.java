/*
 * Shows a comment area under a survey, but only while canShowGuide holds: context and root view
 * are set, SurveySubmitHelper reports a first result present, and the survey is still ongoing. The
 * area holds either an input prompt that slides open or a preview of the comment the user already
 * sent. The constructor decides whether the prompt must wait for animations. If no comment exists
 * and the prompt was never shown, animators passed to trackAnimation are counted, and the prompt
 * appears once all of them have ended. The sent comment and the shown flag are stored on the
 * SurveyList, so a later guide for the same survey restores that state at once, without animating.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.SurveyList;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.survey.SurveySendCommentCallbackDecorator;
import com.tortemex.news2.widget.CollapsibleTextView;
import com.calrebex.news.R;

/**
 * 投票问卷评论引导控制器
 * 调查中使用
 */
public class SurveyCommentGuide {
    private Context context;
    /**
     * 调查的根View
     */
    private View view;
    private int voteType;
    private SurveyList survey;
    private CommentGuideListener listener;
    private SurveySendCommentCallbackDecorator commentDecorator;
    /**
     * Counts tracked animators as they end and slides the prompt in when the count reaches
     * pendingAnimations. For example, with two tracked animators, the first end gives 1 of 2 and
     * the second gives 2 of 2 and shows the prompt. The isAlreadyShowCommentGuide check stops a
     * second show, because showCommentGuide sets that flag. The constructor sets this to null when
     * no waiting is needed, so trackAnimation then ignores animators.
     */
    private AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (canShowGuide() && !survey.isAlreadyShowCommentGuide()) {
                ++finishedAnimations;
                if (finishedAnimations >= pendingAnimations) {
                    showCommentGuide(true);
                }

            }
        }
    };
    /**
     * Number of animators accepted by trackAnimation. It only ever grows.
     */
    private int pendingAnimations;
    /**
     * 已经完成的动画数量
     */
    private int finishedAnimations;

    /**
     * Receives the result from the comment write screen. On a sent comment, it stores the text on
     * the survey so a rebuilt guide shows the preview, then fades the preview in. A null item is
     * ignored.
     */
    private NormalCommentWriteFragment.CommentWriteListener commentCallback = new NormalCommentWriteFragment.CommentWriteListener() {
        @Override
        public void onDismissed() {

        }

        @Override
        public void onCommentSent(CommentNewItemBean commentItem) {
            if (null == commentItem) {
                return;
            }

            survey.setComment(commentItem.getComment_contents());
            showCommentPreview(true, commentItem.getComment_contents());
        }

        @Override
        public void onSubmitFailed(int errorCode, String errorMessage) {

        }

    };

    /**
     * The early return nulls both listeners, so trackAnimation and the write callback do nothing
     * for a survey that cannot show the guide.
     */
    public SurveyCommentGuide(Context context, View view, int voteType, SurveyList survey) {
        this.context = context;
        this.view = view;
        this.voteType = voteType;
        this.survey = survey;

        if (!canShowGuide()) {
            animatorListener = null;
            commentCallback = null;
            return;
        }

        // A decorator left on the survey by an earlier guide is pointed at this instance's
        // callback. A comment sent after the view was rebuilt therefore updates this view.
        commentDecorator = survey.getSendCommentCallbackDecorator();
        if (commentDecorator != null) {
            commentDecorator.setCallable(commentCallback);
        }

        String comment = survey.getComment();
        if (!TextUtils.isEmpty(comment)) {
            //如果用户已经点了写评论,则展现预览
            animatorListener = null;
            showCommentPreview(false, comment);
        } else if (survey.isAlreadyShowCommentGuide()) {
            //SurveyList非第一次展现当前调查.
            //之前已经曝光了该调查的评论引导
            animatorListener = null;
            commentCallback = null;
            showCommentGuide(false);
        }
    }

    /**
     * Each accepted animator raises pendingAnimations before the listener is attached. After the
     * constructor drops animatorListener, calls are ignored and the prompt is never shown by
     * animation.
     */
    public void trackAnimation(Animator animator) {
        if (animator == null || animatorListener == null) {
            return;
        }

        pendingAnimations++;
        animator.addListener(animatorListener);
    }

    public void setListener(CommentGuideListener listener) {
        this.listener = listener;
    }

    /**
     * 展现评论预览
     *
     * @param fading  <code>true</code> if fading in the layout visibility
     * @param comment 评论
     */
    private void showCommentPreview(boolean fading, String comment) {
        if (!canShowGuide() || TextUtils.isEmpty(comment)) {
            return;
        }

        // A null layout means there is nowhere to show the preview, so nothing happens.
        ViewGroup guideLayout = (ViewGroup) ViewUtils.findOrInflateView(view, R.id.survey_item_comment_guide_vs, R.id.survey_item_comment_guide);
        if (guideLayout == null) {
            return;
        }

        // Height goes back to WRAP_CONTENT because slideInComment leaves the layout at a fixed
        // 44dp. A preview can be taller than that.
        ViewGroup.LayoutParams params = guideLayout.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        guideLayout.setLayoutParams(params);

        View commentInputBox = guideLayout.findViewById(R.id.survey_comment_guide_input_box);
        View commentPreviewBox = guideLayout.findViewById(R.id.survey_comment_content_box);

        ImageView userHead = guideLayout.findViewById(R.id.userHeadIv2);
        CollapsibleTextView commentContent = guideLayout.findViewById(R.id.comment_content_tv);

        commentInputBox.setVisibility(View.GONE);
        commentPreviewBox.setVisibility(View.VISIBLE);

        loadUserHead(userHead);

        commentContent.setText(new SpannableStringBuilder(
                EmojiSpanParser.replaceEmojiTags(
                        new SpannableString(comment),
                        context.getResources().getDimensionPixelSize(R.dimen.comment_emoji_size_for_14dp))));

        if (fading) {
            fadeInView(commentPreviewBox);
        }

        // Tapping the preview asks the listener to hide the comment input.
        guideLayout.setOnClickListener(this::onGuideClicked);
    }

    private void onGuideClicked(View v) {
        if (listener == null) {
            return;
        }

        listener.setCommentInputVisible(false);
    }

    /**
     * 展现评论引导
     *
     * @param slidingDown <code>true</code> if sliding down the layout visibility
     */
    private void showCommentGuide(boolean slidingDown) {
        if (!canShowGuide()) {
            return;
        }

        ViewGroup guideLayout = (ViewGroup) ViewUtils.findOrInflateView(view, R.id.survey_item_comment_guide_vs, R.id.survey_item_comment_guide);
        if (guideLayout == null) {
            return;
        }

        View commentInputBox = guideLayout.findViewById(R.id.survey_comment_guide_input_box);
        View commentPreviewBox = guideLayout.findViewById(R.id.survey_comment_content_box);

        ImageView userHead = guideLayout.findViewById(R.id.userHeadIv);
        TextView commentGuideTip = guideLayout.findViewById(R.id.write_comment);

        // An empty configured hint falls back to the built-in write_comment string.
        if (TextUtils.isEmpty(AppConfig.writeCommentHint)) {
            commentGuideTip.setText(R.string.write_comment);
        } else {
            commentGuideTip.setText(AppConfig.writeCommentHint);
        }

        commentInputBox.setVisibility(View.VISIBLE);
        commentPreviewBox.setVisibility(View.GONE);

        loadUserHead(userHead);

        // Passing false routes the tap to setCommentInputVisible(true) on the listener.
        guideLayout.setOnClickListener((v) -> this.onCommentGuideAction(false, v));

        // Set before the slide starts, so animatorListener cannot show the prompt again, and the
        // next guide for this survey shows it without sliding.
        survey.setAlreadyShowCommentGuide(true);

        if (slidingDown) {
            slideInComment(guideLayout, commentInputBox);
        }
    }

    /**
     * Does nothing until setListener is called. The write branch reuses or creates the decorator,
     * attaches this guide's callback, gives the decorated callable to the listener, and stores the
     * decorator on the survey for the constructor of a later guide to pick up.
     */
    private void onCommentGuideAction(boolean isWriteCommentAction, View v) {
        if (listener == null) {
            return;
        }

        if (isWriteCommentAction) {
            if (commentDecorator == null) {
                commentDecorator = new SurveySendCommentCallbackDecorator();
            }
            commentDecorator.setCallable(commentCallback);
            listener.onCommentWritten(commentDecorator.getDecorateCallable());

            survey.setSendCommentCallbackDecorator(commentDecorator);
        } else {
            listener.setCommentInputVisible(true);
        }
    }

    private void loadUserHead(ImageView userHead) {
        if (userHead == null) {
            return;
        }

        // Avatar URL is read from the "thumbnails" account preference. When it is empty, the
        // default head drawable is set directly and nothing is loaded.
        String userHeadUrl = UserAccountPrefs.getInstance().getString("thumbnails");
        if (TextUtils.isEmpty(userHeadUrl)) {
            userHead.setImageResource(R.drawable.login_user_head_icon_default);
            return;
        }

        ImageLoader.loadWithDefaults(new GlideImageOptions.Builder(context, userHeadUrl)
                .setPlaceholder(R.drawable.login_user_head_icon_default)
                .setSkipMemoryCache(true)
                .setImageView(userHead)
                .build());
    }

    private void fadeInView(@NonNull View commentPreviewBox) {
        // Alpha goes from 0 to 1 over 500 ms, starting immediately.
        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(commentPreviewBox, "alpha", 0F, 1F);
        fadeInAnim.setDuration(500);

        fadeInAnim.start();
    }

    private void slideInComment(@NonNull View guideLayout, @NonNull View commentInputBox) {
        // Both animators run together for 400 ms. The layout height grows from 0 to 44dp while the
        // input box moves from -44dp to 0, so the box appears to slide down as its space opens.
        // The layout keeps the fixed 44dp height afterwards.
        final int commentInputHeight = DensityUtil.dpToPx(44.0F);

        ValueAnimator heightAnim = ValueAnimator.ofInt(0, commentInputHeight);
        heightAnim.setInterpolator(new DecelerateInterpolator());
        heightAnim.addUpdateListener((animation) -> applyAnimatedHeight(guideLayout, animation));

        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(commentInputBox, "translationY", -commentInputHeight, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateAnim, heightAnim);
        animatorSet.setDuration(400);

        animatorSet.start();
    }

    private static void applyAnimatedHeight(View guideLayout, ValueAnimator animation) {
        int height = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = guideLayout.getLayoutParams();
        params.height = height;
        guideLayout.setLayoutParams(params);
    }

    /**
     * Re-evaluated on every call rather than cached, since the expiry check depends on the current
     * time.
     */
    private boolean canShowGuide() {
        return context != null && view != null && SurveySubmitHelper.isFirstResultPresent(voteType, survey) && SurveySubmitHelper.isOngoing(survey.getExpire());
    }

    public interface CommentGuideListener {
        void setCommentInputVisible(boolean visible);

        void onCommentWritten(NormalCommentWriteFragment.CommentWriteListener callback);
    }
}

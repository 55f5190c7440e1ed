/*
 * Lets a user pick a gender and then interest tags, animates the change-over, and either submits
 * the picks or skips to the main screen. onCreate reads the male and female tag lists from the
 * intent, binds the views and plays two startup animations that shift the columns and pre-hide the
 * tag area. Choosing a gender rebuilds the tag container from that gender's list and clears the
 * selection. The first choice also registers a listener, so each later change of the container
 * plays playTagAnimation, whose end starts playRevealAnimation. Tag taps edit selectedTags, which
 * gates the submit button; submitting posts the tags and opens the main activity at once without
 * waiting for the reply.
 */
package com.tortemex.news2.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.InterestTags;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.FlowTagView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.InterestTagsListener;
import unnamed.SignUtil;
import unnamed.ScoreStore;
import unnamed.TagInfo;
import unnamed.AfterViewChangedListener;
import unnamed.BeanLoadTask;
import unnamed.ParamUtil;
import unnamed.AppConfig;
import unnamed.ApiFactory;

/**
 * 兴趣标签选择详情
 */
public class InterestActivity extends AppBaseActivity implements View.OnClickListener {

    // 用于传递性别的键值
    public static String GENDER_MALE = "male";
    /**
     * Both gender strings are the values stored in gender and sent as the gender request
     * parameter; selectMale and selectFemale compare against them to ignore a repeated choice.
     */
    public static String GENDER_FEMALE = "female";

    /**
     * Animation timings in milliseconds; playRevealAnimation derives all its delays from these,
     * e.g. shortDuration / 2 = 100 ms for the right column fade and shortDuration * 1.6 = 320 ms
     * for the buttons.
     */
    private final int shortDuration = 200;
    private final int longDuration = 300;

    /**
     * Columns shown at start; both slide down by tagSpacing on create, then the reveal returns the
     * left one to 0 and fades the right one out to GONE.
     */
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    // 顶部选择性别区域
    private RelativeLayout maleLayout;
    private RelativeLayout femaleLayout;
    private TextView maleTitle;
    private TextView femaleTitle;
    // 底部标签选择区域
    private View headerView;
    private TextView hintView;
    private FlowTagView tagFlowView;
    private Button submitButton;
    private Button skipButton;
    private TextView titleView;

    /**
     * Null until the user picks a gender; it is sent as-is by submitInterests.
     */
    private String gender;
    /**
     * Titles of the currently selected tags, matched by text; cleared on each gender switch and
     * used to enable or disable the submit button.
     */
    private ArrayList<String> selectedTags = new ArrayList<>();
    /**
     * Both lists are replaced in readIntentData by the intent extras, which are null when an extra
     * is absent; the select methods check for null before building chips.
     */
    private ArrayList<String> maleTags = new ArrayList<>();
    private ArrayList<String> femaleTags = new ArrayList<>();

    /**
     * Pixel size of interest_grid_item_margin, used as the vertical offset every slide animation
     * starts from or returns from.
     */
    private int tagSpacing;
    /**
     * Set once the first gender choice has registered the tag listener, so initTagListener runs
     * its body only once per activity.
     */
    private boolean tagsShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_activity);
        readIntentData();
        initViews();
        // Views must be bound before these two animations, which target the columns and the tag
        // area; both start in the same frame and both move leftColumn to tagSpacing.
        playSlideInAnimation();
        playEntranceAnimation();
    }

    private void readIntentData() {
        Intent intent = getIntent();
        maleTags = intent.getStringArrayListExtra("male");
        femaleTags = intent.getStringArrayListExtra("female");
    }

    private void initViews() {
        tagFlowView = (FlowTagView) findViewById(R.id.tag_container);
        tagSpacing = getResources().getDimensionPixelSize(R.dimen.interest_grid_item_margin);
        headerView = findViewById(R.id.header);
        hintView = (TextView) findViewById(R.id.hint);
        submitButton = (Button) findViewById(R.id.confirm_btn);
        submitButton.setOnClickListener(this);
        // Needs submitButton found just above; with selectedTags still empty the button starts
        // non-clickable in the disabled look.
        updateSubmitButton();
        skipButton = (Button) findViewById(R.id.new_switcher_interest_skip);
        TextPaint paint = skipButton.getPaint();
        // setFlags replaces the paint's flag set with just the underline flag, so the skip label
        // is drawn underlined.
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        skipButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title_interest);

        leftColumn = (LinearLayout) findViewById(R.id.column_left);
        rightColumn = (LinearLayout) findViewById(R.id.column_right);
        maleLayout = (RelativeLayout) findViewById(R.id.selector_male);
        maleLayout.setOnClickListener(this);
        maleTitle = (TextView) findViewById(R.id.selector_male_title);
        femaleLayout = (RelativeLayout) findViewById(R.id.selector_female);
        femaleLayout.setOnClickListener(this);
        femaleTitle = (TextView) findViewById(R.id.selector_female_title);
    }

    /**
     * Inflates one tag chip for the given title and makes it toggle its own membership in
     * selectedTags when tapped; the caller adds it to tagFlowView.
     */
    private TextView createTagView(String selectedTag) {
        // Inflated without a parent, so the wrap-content layout params set below are the only ones
        // the chip gets.
        TextView tagView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_gridview, null);
        // Text size is overridden for a few device models; contains("MI 4") matches every model
        // name holding that substring.
        if ("MI 2".equals(Build.MODEL)) {
            tagView.setTextSize(13.5f);
        }
        if ("MI NOTE LTE".equals(Build.MODEL)) {
            tagView.setTextSize(11.5f);
        }
        if (Build.MODEL.contains("MI 4")) {
            tagView.setTextSize(13.5f);
        }
        tagView.setText(selectedTag);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tagView.setLayoutParams(layoutParams);
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // Level stays 0 when the view has no TagInfo. The level picks which unselected
                // background to restore; other levels leave the background as it is.
                int hotTagsType = 0;
                if (tag instanceof TagInfo) {
                    hotTagsType = ((TagInfo) tag).column;
                }
                String tagTitle = ((TextView) v).getText().toString();
                // A chip whose title is already selected is removed from the list and recoloured;
                // otherwise the title is appended and the chip gets the selected background.
                if (selectedTags.contains(tagTitle)) {
                    selectedTags.remove(tagTitle);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.tag_color_unselected));
                    if (hotTagsType == 1) {
                        v.setBackgroundResource(R.drawable.btn_interest_first_circle);
                    } else if (hotTagsType == 2) {
                        v.setBackgroundResource(R.drawable.btn_interest_second_circle);
                    } else if (hotTagsType == 3) {
                        v.setBackgroundResource(R.drawable.btn_interest_third_circle);
                    }
                } else {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.tag_color_selected));
                    selectedTags.add(((TextView) v).getText().toString());
                    v.setBackgroundResource(R.drawable.btn_interest_selected);
                }
                // Keeps the submit button in step with the list after every toggle.
                updateSubmitButton();
            }
        });
        return tagView;
    }

    /**
     * With duration 0 each view jumps straight down by tagSpacing; the end listener then hides the
     * header, hint and tag container so the reveal can fade them back in from that offset.
     */
    private void playEntranceAnimation() {
        List<Animator> animators = new ArrayList<>();
        View[] views = {leftColumn, headerView, hintView, tagFlowView, submitButton};
        for (View view : views) {
            animators.add(createTranslateAnimator(view, 0, 0, tagSpacing));
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                headerView.setVisibility(View.INVISIBLE);
                hintView.setVisibility(View.INVISIBLE);
                tagFlowView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    /**
     * Runs on each change of the tag container: every chip is hidden and jumped down by tagSpacing
     * at once, and when that zero-length set ends playRevealAnimation slides everything into
     * place.
     */
    private void playTagAnimation() {
        final List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < tagFlowView.getChildCount(); i++) {
            final View view = tagFlowView.getChildAt(i);
            view.setVisibility(View.INVISIBLE);
            animators.add(createTranslateAnimator(view, 0, 0, tagSpacing));
        }
        AnimatorSet set=new AnimatorSet();
        set.playTogether(animators);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                playRevealAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    private void playSlideInAnimation() {
        // ofFloat with one value animates from the current translationY, so both columns move down
        // by tagSpacing over the animator's default duration.
        final ObjectAnimator leftTranslation = ObjectAnimator.ofFloat(leftColumn, "translationY", tagSpacing);
        final ObjectAnimator rightTranslation = ObjectAnimator.ofFloat(rightColumn, "translationY", tagSpacing);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(leftTranslation, rightTranslation);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                leftColumn.setVisibility(View.VISIBLE);
                rightColumn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Builds one set that plays together but is staggered by start delays: the right column fades
     * out from 100 to 200 ms and goes GONE, the left column slides home from 100 ms, header and
     * hint slide and fade from 200 ms, the container slides from 240 ms and both buttons from 320
     * ms.
     */
    private void playRevealAnimation() {

        List<Animator> animators = new ArrayList<>();

        animators.add(createFadeOutAnimator(rightColumn, shortDuration / 2, shortDuration / 2));

        // A target of 0 undoes the tagSpacing offset left by the startup and tag animations.
        animators.add(createTranslateAnimator(leftColumn, longDuration, shortDuration / 2, 0));
        animators.add(createTranslateAnimator(headerView, longDuration, shortDuration, 0));
        animators.add(createFadeInAnimator(headerView, shortDuration, shortDuration));
        animators.add(createTranslateAnimator(hintView, longDuration, shortDuration, 0));
        animators.add(createFadeInAnimator(hintView, shortDuration, shortDuration));
        // The container gets no fade here; initTagListener already made it visible, and its chips
        // fade in individually below.
        animators.add(createTranslateAnimator(tagFlowView, longDuration, (int) (shortDuration * 1.2), 0));
        animators.add(createTranslateAnimator(submitButton, longDuration, (int) (shortDuration * 1.6), 0));
        animators.add(createFadeInAnimator(submitButton, shortDuration, (int) (shortDuration * 1.6)));
        animators.add(createTranslateAnimator(skipButton, longDuration, (int) (shortDuration * 1.6), 0));
        animators.add(createFadeInAnimator(skipButton, shortDuration, (int) (shortDuration * 1.6)));
        FlowTagView tagContainer = tagFlowView;
        View child;
        Object tag;
        int tagLevel;
        // Tags slide to their TagInfo offset rather than to 0, delayed by level: 240, 260 and
        // 280 ms for levels 1, 2 and 3. A child with no tag or another level gets no animator and
        // stays invisible, because playTagAnimation hid every child.
        for (int i = 0; i < tagContainer.getChildCount(); i++) {
            child = tagContainer.getChildAt(i);
            tag = child.getTag();
            if (tag != null) {
                // Any non-null child tag is treated as a TagInfo here.
                int marginRight = ((TagInfo) tag).y;
                tagLevel = ((TagInfo) tag).column;
                if (tagLevel == 1) {
                    animators.add(createTranslateAnimator(child, longDuration, (int) (shortDuration * 1.2), marginRight));
                    animators.add(createFadeInAnimator(child, shortDuration, (int) (shortDuration * 1.2)));
                } else if (tagLevel == 2) {
                    animators.add(createTranslateAnimator(child, longDuration, (int) (shortDuration * 1.3), marginRight));
                    animators.add(createFadeInAnimator(child, shortDuration, (int) (shortDuration * 1.3)));
                } else if (tagLevel == 3) {
                    animators.add(createTranslateAnimator(child, longDuration, (int) (shortDuration * 1.4), marginRight));
                    animators.add(createFadeInAnimator(child, shortDuration, (int) (shortDuration * 1.4)));
                }
            }
        }
        // All animators run at once; only their start delays order them.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.start();
    }


    /**
     * Builds the interests value as a bracketed, comma-separated list of quoted titles: each title
     * is appended with a trailing comma and the last comma is deleted before the closing bracket,
     * e.g. tags a and b give ["a","b"]. With no tags the value is the encoding of an empty string.
     */
    private void submitInterests() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", ParamUtil.getUserId(getApplication()));
        params.put("gender", gender);

        StringBuilder data = new StringBuilder();
        if (!selectedTags.isEmpty()) {
            data.append("[");
            for (int i = 0; i < selectedTags.size(); i++) {
                data.append("\"").append(selectedTags.get(i)).append("\"").append(",");
            }
            data.deleteCharAt(data.length() - 1);
            data.append("]");
        }
        params.put("interests", ParamUtil.encode(data.toString()));
        // The submit URL is signed before use; the POST is not cached and its reply goes to
        // InterestTagsListener through the app-wide bean loader.
        String URL = SignUtil.sign(AppConfig.interestSubmitUrl);
        BeanLoadTask<String, ?, InterestTags> request = new BeanLoadTask<>(URL, new InterestTagsListener(this), InterestTags.class, ApiFactory.interestTagsParser(), 257);
        request.setPost(true).setParams(params).setShouldCache(false);
        IfengNewsApp.getBeanLoader().startLoading(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selector_male:
                selectMale();
                break;
            case R.id.selector_female:
                selectFemale();
                break;
            case R.id.confirm_btn:
                // The request is only queued here; the main activity opens straight away and this
                // one finishes without waiting for the reply.
                submitInterests();
                enterMainActivity();
                break;
            case R.id.new_switcher_interest_skip:
                // Skipping stores the interst_tag_select flag and logs a jump action before
                // leaving; confirming does neither in this class.
                ScoreStore.save(getApplication(), "interst_tag_select", true);
                new ActionStatistic.Builder()
                        .addType(StatisticUtil.StatisticRecordAction.jump).builder()
                        .runStatistics();
                enterMainActivity();
                break;
        }
    }

    /**
     * 显示主界面
     */
    private void enterMainActivity() {
        // Finishing closes this screen so Back from the main activity does not return to tag
        // selection.
        startActivity(new Intent(this, IfengTabMainActivity.class));
        finish();
    }

    /**
     * ofFloat with a single target animates from the view's current translationY to the given one;
     * the accelerate-decelerate curve eases both ends, and a duration of 0 moves the view at once.
     */
    private ObjectAnimator createTranslateAnimator(final View view, int duration, int startDelay, int translationY) {
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(view, "translationY", translationY);
        translateAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnim.setDuration(duration);
        translateAnim.setStartDelay(startDelay);
        return translateAnim;
    }

    /**
     * Animates alpha from 0 to 1 and sets the view VISIBLE when the fade starts, because the views
     * faded in here were hidden by earlier animations; the listener removes itself when the fade
     * ends.
     */
    private ObjectAnimator createFadeInAnimator(final View view, int duration, int startDelay) {
        ObjectAnimator fadeAnimation = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fadeAnimation.setDuration(duration);
        fadeAnimation.setStartDelay(startDelay);
        fadeAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return fadeAnimation;
    }

    /**
     * Fades alpha from 1 to 0 and then sets GONE so the view also stops taking layout space; only
     * rightColumn uses it.
     */
    private ObjectAnimator createFadeOutAnimator(final View view, int duration, int startDelay) {
        ObjectAnimator fadeAnimation = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        fadeAnimation.setDuration(duration);
        fadeAnimation.setStartDelay(startDelay);
        fadeAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                animation.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return fadeAnimation;
    }

    /**
     * Drives the confirm button from selectedTags: an empty list means not clickable with the
     * night-mode background and text colour, otherwise clickable with the day-mode pair.
     */
    private void updateSubmitButton() {
        if (selectedTags.isEmpty()) {
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.interest_refresh_btn_night_mode);
            submitButton.setTextColor(getResources().getColor(R.color.submit_btn_text_nm));
        } else {
            submitButton.setClickable(true);
            submitButton.setBackgroundResource(R.drawable.interest_refresh_btn_day_mode);
            submitButton.setTextColor(getResources().getColor(R.color.submit_btn_text_dm));
        }
    }


    /**
     * Runs its body only for the first gender choice: hides the skip button, shows the tag
     * container, jumps the skip button down by tagSpacing and registers the listener that replays
     * playTagAnimation after each container change. Later gender switches rely on that listener
     * alone.
     */
    private void initTagListener() {
        if (!tagsShown) {
            skipButton.setVisibility(View.INVISIBLE);
            tagFlowView.setVisibility(View.VISIBLE);
            // 跳过按钮下移动画
            createTranslateAnimator(skipButton,0,0,tagSpacing).start();
            tagFlowView.setOnAfterViewChangedListener(new AfterViewChangedListener() {
                @Override
                public void onAfterChange() {
                    playTagAnimation();
                }
            });
            tagsShown = true;
        }
    }

    /**
     * @category 添加兴趣标签
     */
    private void selectMale() {
        // Choosing the gender already chosen does nothing and keeps the selection; otherwise the
        // masks swap, the old selection is cleared because its chips are removed, and the
        // container is rebuilt from maleTags.
        if (!GENDER_MALE.equals(gender)) {
            findViewById(R.id.male_done_mask).setVisibility(View.INVISIBLE);
            findViewById(R.id.female_done_mask).setVisibility(View.VISIBLE);
            selectedTags.clear();
            updateSubmitButton();
            gender = GENDER_MALE;
            tagFlowView.removeAllViews();
            if (maleTags != null) {
                for (int i = 0; i < maleTags.size(); i++) {
                    TextView tagView = createTagView(maleTags.get(i));
                    tagFlowView.addView(tagView);
                }
                // relayoutChildren runs only when a list exists; a null maleTags leaves the
                // container empty but initTagListener still runs.
                tagFlowView.relayoutChildren();
            }
            initTagListener();
        }
    }

    private void selectFemale() {
        // Mirror of selectMale for femaleTags, with the two mask visibilities reversed.
        if (!GENDER_FEMALE.equals(gender)) {
            findViewById(R.id.male_done_mask).setVisibility(View.VISIBLE);
            findViewById(R.id.female_done_mask).setVisibility(View.INVISIBLE);
            selectedTags.clear();
            updateSubmitButton();
            gender = GENDER_FEMALE;
            tagFlowView.removeAllViews();
            if (femaleTags != null) {
                for (int i = 0; i < femaleTags.size(); i++) {
                    TextView tagView = createTagView(femaleTags.get(i));
                    tagFlowView.addView(tagView);
                }
                tagFlowView.relayoutChildren();
            }
            initTagListener();
        }
    }
}

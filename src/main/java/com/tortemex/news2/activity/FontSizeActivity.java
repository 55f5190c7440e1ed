/*
 * Shows the four body-text sizes small, mid, big and bigger, each previewed in its own size, with
 * a check mark on the current one. onCreate finds the views, places the mark from the stored
 * setting and then reports a page view. Tapping a row that is not already marked moves the mark,
 * stores the row's key in the default shared preferences and passes it to
 * FontSizeUtil.applyFontSize. It also records a click statistic. selectedImg links applyFontSize
 * and selectFontSize: it decides whether a tap changes anything at all.
 */
package com.tortemex.news2.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.util.FontSize;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.RelativeLayoutWithFlingDetector;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.BackNavigationFlags;
import unnamed.FontSizeUtil;
import unnamed.VideoUtils;

/**
 * 正文字体大小页
 */
@NBSInstrumented
public class FontSizeActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Check-mark images, one per size; applyFontSize leaves exactly one of them VISIBLE when it
     * gets a known key.
     */
    private ImageView smallImg;
    private ImageView middleImg;
    private ImageView bigImg;
    private ImageView largeImg;

    /**
     * Preview labels; applyTextSizes draws each one in the size it stands for.
     */
    private TextView smallText;
    private TextView middleText;
    private TextView bigText;
    private TextView largeText;

    /**
     * Clickable rows; their ids pick the branch in onClick.
     */
    private View smallView;
    private View middleView;
    private View bigView;
    private View largeView;


    /**
     * The image that carries the mark now. It is compared by reference in selectFontSize and stays
     * null when the stored key matches none of the four.
     */
    private View selectedImg;

    /**
     * Set in loadSavedFontSize; saveFontSize relies on it, which the call order in onCreate
     * ensures before any click can arrive.
     */
    private SharedPreferences preferences;
    private RelativeLayoutWithFlingDetector fontSizeWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing start here and activityCreateEndIns at the end bracket all of the creation
        // work.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.font_size);
        // initViews has to come before loadSavedFontSize, because applyFontSize calls
        // setVisibility on the image fields that initViews assigns.
        initViews();
        loadSavedFontSize();
        // Despite its name, this only reports the page view.
        onResetRequested();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void onResetRequested() {
        // builtPageBean comes from the base class; id noid, ref "ys" and type set describe this
        // settings page.
        builtPageBean.setId(StatisticUtil.StatisticPageType.noid.toString());
        builtPageBean.setRef("ys");
        builtPageBean.setType(StatisticUtil.StatisticPageType.set.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start();
    }

    private void initViews() {
        fontSizeWrapper = (RelativeLayoutWithFlingDetector)findViewById(R.id.account_bind_wrapper);
        bigView = findViewById(R.id.font_size_big);
        largeView = findViewById(R.id.font_size_large);
        middleView = findViewById(R.id.font_size_middle);
        smallView = findViewById(R.id.font_size_small);

        bigText = (TextView)findViewById(R.id.font_size_big_text);
        largeText = (TextView)findViewById(R.id.font_size_large_text);
        middleText=(TextView)findViewById(R.id.font_size_middle_text);
        smallText=(TextView)findViewById(R.id.font_size_small_text);

        // Called after the four TextViews are found, since it sizes them.
        applyTextSizes();

        // iv
        bigImg = (ImageView)findViewById(R.id.font_size_big_img);
        largeImg = (ImageView)findViewById(R.id.font_size_large_img);
        middleImg=(ImageView)findViewById(R.id.font_size_middle_img);
        smallImg=(ImageView)findViewById(R.id.font_size_small_img);

        bigView.setOnClickListener(this);
        largeView.setOnClickListener(this);
        middleView.setOnClickListener(this);
        smallView.setOnClickListener(this);
    }

    /**
     * The check mark comes from VideoUtils.getFontSizeSetting, while saveFontSize writes under "fontSize". Both
     * must use the same keys: "small", "mid", "big" and "bigger".
     */
    private void loadSavedFontSize() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Any value other than the four keys matches no branch, so no visibility changes and
        // selectedImg stays null.
        applyFontSize(VideoUtils.getFontSizeSetting(FontSizeActivity.this).toString());
    }

    private void applyFontSize(String size) {
        // Each branch shows one mark and hides the other three. For example "big" makes bigImg
        // visible, hides the rest and sets selectedImg to bigImg.
        if("mid".equals(size)){
            selectedImg = middleImg;
            middleImg.setVisibility(View.VISIBLE);
            bigImg.setVisibility(View.GONE);
            smallImg.setVisibility(View.GONE);
            largeImg.setVisibility(View.GONE);
        }else if("small".equals(size)){
            selectedImg=smallImg;
            smallImg.setVisibility(View.VISIBLE);
            middleImg.setVisibility(View.GONE);
            bigImg.setVisibility(View.GONE);
            largeImg.setVisibility(View.GONE);
        }else if("big".equals(size)){
            selectedImg=bigImg;
            bigImg.setVisibility(View.VISIBLE);
            middleImg.setVisibility(View.GONE);
            smallImg.setVisibility(View.GONE);
            largeImg.setVisibility(View.GONE);
        }else if("bigger".equals(size)){
            selectedImg=largeImg;
            largeImg.setVisibility(View.VISIBLE);
            middleImg.setVisibility(View.GONE);
            bigImg.setVisibility(View.GONE);
            smallImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each size row passes its image, its storage key and its own action: the large row maps
        // to "bigger" and fontsize_4, the small row to "small" and fontsize_1.
        switch (v.getId()) {
            case com.calrebex.news.R.id.back:
                onBackPressed();
                break;
            case R.id.font_size_big:
                selectFontSize(bigImg, "big");
                sendActionStatistic(StatisticUtil.StatisticRecordAction.fontsize_3.toString());
                break;
            case R.id.font_size_large:
                selectFontSize(largeImg, "bigger");
                sendActionStatistic(StatisticUtil.StatisticRecordAction.fontsize_4.toString());
                break;
            case R.id.font_size_middle:
                selectFontSize(middleImg, "mid");
                sendActionStatistic(StatisticUtil.StatisticRecordAction.fontsize_2.toString());
                break;
            case R.id.font_size_small:
                selectFontSize(smallImg, "small");
                sendActionStatistic(StatisticUtil.StatisticRecordAction.fontsize_1.toString());
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void sendActionStatistic(String doCmd) {
        // Builds an action statistic whose type is the given string and sends it.
        new ActionStatistic.Builder()
                .addTypeStr(doCmd)
                .builder()
                .runStatistics();
    }

    private void applyTextSizes() {
        // FontSize.valueOf needs an enum constant name and throws IllegalArgumentException for any
        // other. setTextSize(float) reads the value in sp.
        largeText.setTextSize(FontSize.valueOf("bigger").size());
        bigText.setTextSize(FontSize.valueOf("big").size());
        middleText.setTextSize(FontSize.valueOf("mid").size());
        smallText.setTextSize(FontSize.valueOf("small").size());

    }

    private void selectFontSize(View view, String size) {
        // Reference check: with the mark on middleImg, tapping the middle row does nothing, while
        // tapping the small row updates the marks, saves "small" and applies it.
        if (selectedImg != view) {
            applyFontSize(size);
            saveFontSize(size);
            FontSizeUtil.applyFontSize(this, size);
        }
    }

    private void saveFontSize(String size) {
        SharedPreferences.Editor editor = preferences.edit();
        // Stores the same key that applyFontSize accepts. apply() writes to disk asynchronously.
        editor.putString("fontSize", size);
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        // Sets two static flags before finishing, then plays a slide-out animation from the left
        // and to the right.
        StatisticUtil.fromUserCenter = true;
        BackNavigationFlags.backPressed = true;
        finish();
        overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isSwipeDismissEnabled() {
        // Tells the base activity that a swipe may dismiss this page.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs the key press, then leaves the normal handling to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}

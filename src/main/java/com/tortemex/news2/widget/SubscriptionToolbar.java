/*
 * Top bar for a subscription page, with back, share and report icons inflated from a layout. The
 * icons are picked by theme and by a back-icon mode, and the back button closes the hosting
 * activity with a slide-out transition.
 */
package com.tortemex.news2.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortemex.news2.R;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import unnamed.AppConfig;

public class SubscriptionToolbar extends RelativeLayout {

    private ImageView shareButton;
    private ImageView backButton;
    private ImageView reportButton;

    public SubscriptionToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUpView(context,attrs);
    }

    public SubscriptionToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView(context,attrs);
    }

    public SubscriptionToolbar(Context context) {
        super(context);
        setUpView(context);

    }


    private void setUpView(Context context, AttributeSet attrs){
        inflateView(context);


    }

    private void setUpView(Context context){
        inflateView(context);
    }

    private void inflateView(Context context){
        inflate(context, R.layout.subscription_top_banner, this);
        shareButton = findViewById(R.id.top_share);
        backButton = findViewById(R.id.back);
        reportButton = findViewById(R.id.top_report);
        // The bar starts in back-icon mode; callers switch modes later through updateIcons.
        updateIcons(true);
        setBackClickListener();
    }

    /**
     * Does nothing if any of the three views is missing from the inflated layout. In back-icon
     * mode the share and report icons use the same drawable in day and night, while the other mode
     * has a fold variant per theme.
     */
    public void updateIcons(boolean backIconMode) {
        if (null == shareButton || null == backButton || null == reportButton) {
            return;
        }

        int backResource = 0;
        int shareResource = 0;
        int reportResource = 0;
        if (AppConfig.nightMode) {
            backResource = backIconMode ? R.drawable.slide_back_night : R.drawable.ifeng_title_back_night;
            shareResource = backIconMode ? R.drawable.icon_wemedia_top_more : R.drawable.icon_wemedia_top_more_fold_night;
            reportResource = backIconMode ? R.drawable.top_report : R.drawable.top_report_fold_night;

        } else {
            backResource = backIconMode ? R.drawable.slide_back : R.drawable.ifeng_title_back;
            shareResource = backIconMode ? R.drawable.icon_wemedia_top_more : R.drawable.icon_wemedia_top_more_fold;
            reportResource = backIconMode ? R.drawable.top_report : R.drawable.top_report_fold;
        }

        backButton.setImageResource(backResource);
        shareButton.setImageResource(shareResource);
        reportButton.setImageResource(reportResource);
    }

    /**
     * The view's context must be an Activity, since it is cast in order to finish it. The
     * statistics back flag is set before finishing, and the transition override follows finish()
     * so it applies to this exit.
     */
    public void setBackClickListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                StatisticUtil.isBackFromPage = true;
                ((Activity) getContext()).finish();
                ((Activity) getContext()).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}

/*
 * Shows one user's head image full-screen from a URI passed in the intent, falling back to a
 * default photo when the URI is empty. A tap on the image closes the screen. start6 opens it with
 * a right-to-left slide, and onBackPressed closes it with the reverse slide, so a tap and a back
 * press leave the same way. The other overrides add NBS instrumentation around lifecycle calls.
 */
package com.tortemex.news2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.tortemex.news2.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.ThemeUtil;

@NBSInstrumented
public class UserHeadImageActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView headImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The extra key must match the one start6 writes.
        String uri = getIntent().getStringExtra("ifeng.user.main.head.image");
        setContentView(R.layout.activity_user_head_image);
        headImage = (ImageView) findViewById(R.id.head_image);
        headImage.setOnClickListener(this);

        loadHeadImage(uri);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * An empty or null URI shows the bundled default photo. Otherwise ImageLoader loads the URI
     * into headImage.
     */
    public void loadHeadImage(String uri) {
        ThemeUtil.applyTheme();
        if (TextUtils.isEmpty(uri)) {
            headImage.setImageResource(R.drawable.comment_default_photo);
        } else {
            ImageRequest request = new ImageRequest.Builder(this, uri)
                    .setHeight(R.drawable.comment_default_photo)
                    .setWidth(R.drawable.comment_default_photo)
                    .setImageView(headImage).build();
            ImageLoader.load(request);
        }
    }

    /**
     * Starts the screen with the large image URI. overridePendingTransition exists only on
     * Activity, so a plain Context starts it with the default transition.
     */
    public static void start6(Context activity, String largeUri){
        Intent intent = new Intent(activity, UserHeadImageActivity.class);
        intent.putExtra("ifeng.user.main.head.image", largeUri);
        activity.startActivity(intent);
        if(activity instanceof Activity)
            ((Activity) activity).overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
    }

    /**
     * Only head_image registers this listener, and tapping it closes the screen just as back does.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.head_image:
                onBackPressed();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The transition is set right after finish, so closing uses the left-to-right slide instead of
     * the default one.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean canReportPage() {
        return false;
    }

    /**
     * Records the key press for NBS instrumentation, then defers to the base handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}

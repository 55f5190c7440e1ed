/*
 * Shows a message dialog whose text comes from the KEY_CONTENT argument. Pressing confirm or back
 * calls the reminder callback's close before going back. The height of the scroll area is capped
 * by orientation, using WIDTH in portrait and HEIGHT in landscape. After layout, text as tall as
 * the cap pins the scroll view to it and shows a shadow image; shorter text wraps and hides the
 * shadow. show() is the entry point: it sets the argument bundle and the callback before
 * displaying.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameReminderCallback;

import unnamed.DimensionUtils;

/**
 * 实名认证信息提示框
 */
public class RealNameReminderFragment extends BaseFragment {
    public static final String KEY_CONTENT = "key_content";
    /**
     * Despite the names, both are height caps in dp: WIDTH for portrait and HEIGHT for landscape.
     */
    public static final int WIDTH = 420;
    public static final int HEIGHT = 178;
    private TextView titleText;
    private ScrollView scrollView;
    private TextView contentText;
    private TextView confirmButton;
    private ImageView shadowView;
    private String content;
    private LGRealNameReminderCallback callback;


    /**
     * The callback is optional; back() runs whether or not one was set.
     */
    private void closeWithCallback() {
        if (callback != null) {
            callback.close();
        }
        back();
    }

    @Override
    public boolean initArgument(Bundle bundle) {
        // A null bundle leaves content null, so initData keeps the layout's placeholder text.
        if (bundle != null) {
            content = bundle.getString(KEY_CONTENT);
        }
        return true;
    }

    @Override
    public String getLayoutId() {
        return "lg_fragment_real_name_reminder";
    }

    @Override
    public void initView() {
        titleText = (TextView) findViewById("lg_real_name_reminder_title");
        scrollView = (ScrollView) findViewById("lg_real_name_reminder_scroll_view");
        contentText = (TextView) findViewById("lg_real_name_reminder_tv_content");
        confirmButton = (TextView) findViewById("lg_real_name_reminder_confirm");
        shadowView = (ImageView) findViewById("lg_real_name_reminder_iv_shadow");
        // Only the starting orientation is handled here; later rotations go through the
        // screenChange overrides.
        if (isLandscape()) {
            applyLandscapeHeight();
        } else {
            applyPortraitHeight();
        }
    }


    @Override
    public void loadData() {

    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
    }

    @Override
    public void initListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithCallback();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        closeWithCallback();
        return false;
    }

    @Override
    public void screenChange2Landscape() {
        super.screenChange2Landscape();
        applyLandscapeHeight();
    }

    @Override
    public void screenChange2Portrait() {
        super.screenChange2Portrait();
        applyPortraitHeight();
    }

    private void applyPortraitHeight() {
        applyHeight(DimensionUtils.dp2px(WIDTH));
    }

    private void applyLandscapeHeight() {
        applyHeight(DimensionUtils.dp2px(HEIGHT));

    }

    /**
     * The measurement is posted so that getHeight reads the laid-out text; in initView the view
     * has not been measured yet. For example, if dp2px(178) returns 534, text 600 px tall is held
     * at 534 with the shadow shown, while text 300 px tall wraps with the shadow gone. Text
     * exactly 534 px tall counts as overflowing.
     */
    private void applyHeight(final int scrollViewHeightLimit) {
        contentText.post(new Runnable() {
            @Override
            public void run() {
                int textHeight = contentText.getHeight();
                FrameLayout.LayoutParams scrollParams = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
                if (textHeight >= scrollViewHeightLimit) {
                    scrollParams.height = scrollViewHeightLimit;
                    shadowView.setVisibility(View.VISIBLE);
                } else {
                    scrollParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    shadowView.setVisibility(View.GONE);
                }
                scrollView.setLayoutParams(scrollParams);
            }
        });
    }

    /**
     * The bundle and the callback are attached before show, so initArgument and the confirm
     * handler can see them.
     */
    public static void show(String content, LGRealNameReminderCallback callback) {
        RealNameReminderFragment fragment = new RealNameReminderFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT, content);
        fragment.setArguments(bundle);
        fragment.setCallback(callback);
        new OperationBuilder(fragment).show();
    }

    private void setCallback(LGRealNameReminderCallback callback) {
        this.callback = callback;
    }
}

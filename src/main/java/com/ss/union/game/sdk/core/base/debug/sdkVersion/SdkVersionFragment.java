/*
 * Debug dialog that lists the version strings from SDKVersion in a scrollable text view and closes
 * when its button is pressed. showVersionDialog creates the fragment and hands it to
 * OperationBuilder for display. The view lookups in initView must run before initData and
 * initListener, because both dereference the fields that initView sets.
 */
package com.ss.union.game.sdk.core.base.debug.sdkVersion;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;

public class SdkVersionFragment extends BaseFragment {

    public View closeButton;
    public TextView contentText;

    public static void closeFragment(SdkVersionFragment fragment) {
        fragment.back();
    }

    public static void showVersionDialog() {
        SdkVersionFragment fragment = new SdkVersionFragment();
        OperationBuilder builder = new OperationBuilder(fragment);
        builder.show();
    }

    @Override
    public String getLayoutId() {
        return "lg_fragment_sdk_version";
    }

    @Override
    public boolean initArgument(Bundle bundle) {
        return true;
    }

    @Override
    public void initView() {
        closeButton = findViewById("id_lg_fragment_sdk_version_close");
        contentText = (TextView)findViewById("id_lg_fragment_sdk_version_content");
        // Lets the text scroll inside its fixed layout when the list is longer than the view.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void initData() {
        String versions = "";

        // 打印LGSDK版本
        versions += "LightGameSDK：" + SDKVersion.LG_SDK_VERSION_NAME + "\n";

        // 穿山甲M版本号
        versions += "穿山甲M：" + SDKVersion.SDK_VERSION_AD_MEDIATION + "\n";

        // 获取穿山甲Sdk版本号
        versions += "穿山甲：" +SDKVersion.SDK_VERSION_AD_PANGOLIN + "\n";

        // 获取深度转化SDK版本号
        versions += "深度转化：" + SDKVersion.SDK_VERSION_APPLOG + "\n";

        contentText.setText(versions);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes through the shared static helper, which calls back() on this fragment.
                closeFragment(SdkVersionFragment.this);
            }
        });
    }
}

package com.tortemex.news2.usercenter.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.calrebex.news.R;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.UserInfoUtil;

/**
 * The first step of changing the bound phone, opened from the account bind and profile screens
 * with the bound number (extra "user_phone_num"). It shows that number and goes on to binding a
 * new one in BindActivity, which verifies the new number by SMS.
 */
public class ChangePhoneStep1Activity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_step1);
        String phoneNum = getIntent().getStringExtra("user_phone_num");
        ((TextView) findViewById(R.id.change_phone_current)).setText(getString(R.string.change_phone_current, phoneNum == null ? "" : phoneNum));
        findViewById(R.id.change_phone_next).setOnClickListener(v -> {
            BindActivity.start(this, UserInfoUtil.getDeviceInfo(this));
            finish();
        });
    }
}

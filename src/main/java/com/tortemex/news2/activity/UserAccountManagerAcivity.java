/*
 * Shows the user account screen as an IfengUserAccountLayout built from device details in the
 * launching intent, themed by AppConfig.nightMode. Back navigation depends on the "UserCenter"
 * extra: when it is false the activity returns result 101; otherwise it opens UserHomePageActivity
 * first if m1stLogin is set.
 */
package com.tortemex.news2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tortemex.news2.FunctionActivity;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.UserDeviceInfo;
import com.tortemex.news2.widget.IfengUserAccountLayout;

import unnamed.AppConfig;
import unnamed.UserAccountPrefs;

/**
 * 我的中心类，初始化页面信息
 */
public class UserAccountManagerAcivity extends FunctionActivity {
	
	private IfengUserAccountLayout mAccountLayout;
	public boolean m1stLogin=false;
	private UserDeviceInfo mDeviceinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The theme is set before super.onCreate so that views created afterwards use it.
		if (AppConfig.nightMode)
			setTheme(R.style.IfengTheme_Night);
		else
			setTheme(R.style.IfengTheme_Day);
		super.onCreate(savedInstanceState);

		initDeviceInfo();
		mAccountLayout = new IfengUserAccountLayout(this, mDeviceinfo);
		this.setContentView(mAccountLayout);
	}

	private void initDeviceInfo() {
		mDeviceinfo = new UserDeviceInfo();
		Intent intent = getIntent();
		mDeviceinfo.setX(intent.getStringExtra("x"));
		mDeviceinfo.setY(intent.getStringExtra("y"));
		mDeviceinfo.setSi(intent.getStringExtra("si"));
		mDeviceinfo.setMacAddress(intent.getStringExtra("mac"));
	}

	@Override
	public void onBackPressed() {

		// A missing "UserCenter" extra counts as true and takes the second branch.
		if (!getIntent().getBooleanExtra("UserCenter", true)) {
			if (UserAccountPrefs.getInstance().isLoggedIn()) {
				Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
			}
			setResult(101);
			this.finish();
		} else {
			if (m1stLogin)
				startActivity(new Intent(this, UserHomePageActivity.class));
			this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}

	}
	
	public void onAccountAction(String message)
	{
		// The message is ignored; any account action simply closes the screen.
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// The layout is released before super.onDestroy runs.
		mAccountLayout.release();
		super.onDestroy();
	}

}

/*
 * Shows the local IP address, port, device id and app version in four text views, putting the
 * unknown_text string in any view whose value is empty or null.
 */
package com.tortemex.news2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.tortemex.news2.R;

import unnamed.AppConfig;
import unnamed.DeviceUtil;
import unnamed.SignUtil;

/**
 * 
 * 调试信息页面
 */
public class DebugActivity extends Activity {

	private TextView ipTextView;
	private TextView portTextView;
	private TextView deviceTextView;
	private TextView versionTextView;
	
	private String ipAddress;
	private String port;
	private String deviceId;
	private String version;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first, because fillDebugInfo writes into the TextViews that it looks
		// up.
		initViews();
		fillDebugInfo();
	}

	/**
	 * 初始化组件
	 */
	private void initViews() {
		setContentView(R.layout.debug);
		ipTextView = findViewById(R.id.ip);
		portTextView = findViewById(R.id.port);
		deviceTextView = findViewById(R.id.device);
		versionTextView = findViewById(R.id.version);
	}
	
	/**
	 * 填充调式信息
	 */
	private void fillDebugInfo() {
		ipAddress = DeviceUtil.getLocalIpAddress();
		port = SignUtil.getPort(this);
		deviceId = SignUtil.getDeviceId();
		version = AppConfig.versionName;
		// TextUtils.isEmpty treats null and "" alike, so either one shows the unknown text.
		String unknown = this.getResources().getString(R.string.unknown_text);
		ipTextView.setText(TextUtils.isEmpty(ipAddress) ? unknown : ipAddress);
		portTextView.setText(TextUtils.isEmpty(port) ? unknown : port);
		deviceTextView.setText(TextUtils.isEmpty(deviceId) ? unknown : deviceId);
		versionTextView.setText(TextUtils.isEmpty(version) ? unknown : version);
	}
}

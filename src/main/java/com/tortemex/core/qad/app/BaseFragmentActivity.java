/*
 * Base activity that ties each screen into BaseApplication's activity stack, owns the broadcast
 * receivers it registers, and tracks whether the app as a whole has left the foreground. onCreate
 * registers a close receiver, runs onLaunch, pushes itself onto the stack and reads two sharing
 * flags from the default preferences. onDestroy unregisters every receiver and pops the stack. The
 * static appResumed flag is shared by all instances: a qualifying onStop clears it and cancels
 * queued requests, and the next onResume of any instance sets it again and calls
 * onForegroundResume.
 */
package com.tortemex.core.qad.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tortemex.core.IfengEngine;
import com.tortemex.core.qad.util.CloseBroadCastReceiver;

import java.util.LinkedList;

import unnamed.KeyboardHelper;
import unnamed.LifecycleHelper;
import unnamed.LocationUtil;

public class BaseFragmentActivity extends FragmentActivity {

	private LifecycleHelper lifecycleHelper;
	
	private KeyboardHelper keyboardHelper;
	
	private LinkedList<BaseBroadcastReceiver> receivers = new LinkedList<BaseBroadcastReceiver>();
	
	protected Activity activity;
	
	
	protected boolean isWeiboOpen;
	
	protected boolean isPengyouOpen;
	
	protected SharedPreferences preferences;
	
	/**
	 * Static, so one activity stopping and another resuming counts as the app leaving and
	 * returning.
	 */
	public static boolean appResumed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set on create so a new activity does not also trigger onForegroundResume in its first
		// onResume.
		appResumed=true;
		this.lifecycleHelper = new LifecycleHelper(this);
		this.keyboardHelper = new KeyboardHelper(this);
		activity=this;
		// Added through addReceiver so that onDestroy unregisters it together with any receivers
		// that subclasses add.
		addReceiver(new CloseBroadCastReceiver(this));
		// onLaunch runs before the activity is pushed onto the application's stack and before
		// preferences are read, so overrides cannot yet rely on preferences, isWeiboOpen or
		// isPengyouOpen.
		onLaunch();
		registerWithApplication();
		preferences=PreferenceManager.getDefaultSharedPreferences(activity);
		isWeiboOpen=preferences.getBoolean("isWeiboOpen", false);
		isPengyouOpen=preferences.getBoolean("isPengyouOpen", false);
		handlePushIntent();
	}
	
	private void handlePushIntent() {
		if ("action.com.ifeng.news2.push".equals(getIntent().getAction())) {
		}
	}
	
	/**
	 * Activity创建或收到新Intent时调用
	 */
	public void onLaunch() {};

	private void registerWithApplication() {
		if (getApplication() instanceof BaseApplication) {
			BaseApplication application = (BaseApplication) getApplication();
			application.pushActivity(this);
			
			// A count of 1 right after the push means this is the only registered activity, so the
			// app has just come to the foreground.
			if (application.getActivityCount() == 1) { 
				application.onEnterForeground();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Iterates over a copy because unregisterReceiver removes each receiver from the field's
		// list, which would otherwise throw ConcurrentModificationException mid-loop.
		LinkedList<BaseBroadcastReceiver> receivers = new LinkedList<BaseBroadcastReceiver>(this.receivers);
		for (BaseBroadcastReceiver receiver : receivers) {
			unregisterReceiver(receiver);
		}
		receivers.clear();
		unregisterFromApplication();
	}
	
	private void unregisterFromApplication() {
		if (getApplication() instanceof BaseApplication) {
			BaseApplication application = (BaseApplication) getApplication();
			application.popActivity();
			// A count of zero after the pop means the last registered activity is gone.
			if (application.getActivityCount() == 0) {
				application.onEnterBackground();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (getApplication() instanceof BaseApplication) {
			BaseApplication application = (BaseApplication) getApplication();
			application.setCurrentActivity(this);
		}
		// This is only false after an onStop cleared the flag, which means the app is returning
		// from the background.
		if (!appResumed) {
			appResumed = true;
			onForegroundResume();
		}
	}
	
	@Override
	public void onPause() {
		//记录页面暂停的时间
		LocationUtil.putLong(this, "activity_pause_time", System.currentTimeMillis());
		super.onPause();
		if (getApplication() instanceof BaseApplication) {
			BaseApplication application = (BaseApplication) getApplication();
			application.setCurrentActivity(null);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Returns early while the keyboard shows or an input has focus, leaving appResumed and
		// pending requests as they are.
		if (!keyboardHelper.isKeyboardHidden() || keyboardHelper.isInputFocused()) return; 
		if (appResumed) {
			appResumed = false;
			// Requests are cancelled once per trip to the background, and later stops skip this
			// until appResumed is set again.
			cancelRequests();
		}
	}
	
	/**
	 * Activity在最小化再次回到前台时触发此方法
	 */
	public void onForegroundResume() {}

	/**
	 * 取消网络请求
	 */
	public void cancelRequests() {
		IfengEngine.getInstance().getRequestQueue().cancelAll(null);
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		onLaunch();
	}
	
	/**
	 * 添加广播接收器
	 */
	public void addReceiver(BaseBroadcastReceiver receiver) {
		// Null receivers and receivers already added are ignored, so this method never registers
		// the same receiver twice.
		if (receiver == null || receivers.contains(receiver)) return;
		receivers.add(receiver);
		registerReceiver(receiver, receiver.getIntentFilter()); 
	}
	
	/**
	 * 取消广播接收器
	 */
	@Override
	public void unregisterReceiver(BroadcastReceiver receiver) {
		if (receiver == null) return;
		super.unregisterReceiver(receiver);
		// Receivers registered directly with registerReceiver are not in the list, so an index of
		// -1 is skipped and only the system unregistration happens.
		int index = receivers.indexOf(receiver);
		if (index != -1) {
			receivers.remove(index);
		}
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	};
	
	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
	
	public void hideInput(View view) {
		keyboardHelper.hide(view);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}

/*
 * Receiver that finishes the activity it was created for when the exit action is broadcast, unless
 * the receiving activity was started by a push or widget intent.
 */
package com.tortemex.core.qad.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tortemex.core.qad.app.BaseBroadcastReceiver;

import java.lang.ref.WeakReference;

public class CloseBroadCastReceiver extends BaseBroadcastReceiver {

	/**
	 * Weak, so a registered receiver does not keep a finished activity from being collected, and a
	 * cleared reference makes onReceive do nothing.
	 */
	private WeakReference<Activity> activityRef;
	
	public CloseBroadCastReceiver(Activity activity) {
		activityRef = new WeakReference<Activity>(activity);
	}
	
	@Override
	public IntentFilter getIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.com.qad.exit");
		return intentFilter;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Activity activity = activityRef.get();
		if (activity == null) return;
		// The context must be an Activity, as it is when registered by
		// BaseFragmentActivity.addReceiver, and the action checked is that of the intent that
		// started it.
		String action = ((Activity) context).getIntent().getAction();
		if (!"action.com.ifeng.news2.push".equals(action) && !"action.com.ifeng.news2.widget".equals(action)) {
			activity.finish();
		}
		
	}
}

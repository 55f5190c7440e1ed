/*
 * Listens for battery-changed broadcasts and passes the charge as a percentage, along with the raw
 * status, to each BatteryListener in its list.
 */
package com.tortemex.core.qad.system.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.tortemex.core.qad.app.BaseBroadcastReceiver;

import java.util.LinkedList;

import unnamed.BatteryListener;

/**
 * 电池信息的广播监听
 *
 */
public class BatteryReceiver extends BaseBroadcastReceiver {

	/**
	 * 电池变化监听者
	 */
	private LinkedList<BatteryListener> batteryListeners = new LinkedList<BatteryListener>();
	
	@Override
	public IntentFilter getIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		return filter;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		int totalLevel = intent.getExtras().getInt(BatteryManager.EXTRA_SCALE);
		int currentLevel = intent.getExtras().getInt(BatteryManager.EXTRA_LEVEL);
		int status = intent.getExtras().getInt(BatteryManager.EXTRA_STATUS);
		for (BatteryListener listener : batteryListeners) {
			// EXTRA_SCALE is the maximum level, so level 45 with scale 50 gives 45 * 100 / 50 =
			// 90. Multiplying first keeps precision, and integer division truncates, so 2 of 3
			// gives 66.
			listener.onLevelChanged(currentLevel * 100 / totalLevel);
			listener.onStatusChanged(status);
		}
	}
}

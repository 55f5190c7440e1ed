/*
 * Base receiver that supplies its own IntentFilter, which BaseFragmentActivity.addReceiver uses to
 * register it.
 */
package com.tortemex.core.qad.app;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * BroadcastReceiver 基类
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
	
	public abstract IntentFilter getIntentFilter();
}

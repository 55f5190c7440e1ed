/*
 * Receives connectivity-change broadcasts, looks up the active network through
 * ConnectivityManager, and tells each listener whether the device is disconnected, on Wi-Fi or on
 * mobile data. addListener skips duplicates.
 */
package com.tortemex.core.qad.system.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tortemex.core.qad.app.BaseBroadcastReceiver;

import java.util.LinkedList;

import unnamed.NetworkListener;

/**
 * 网络变更广播接收器
 *
 */
public class NetworkReceiver extends BaseBroadcastReceiver {

	private LinkedList<NetworkListener> networkListeners = new LinkedList<NetworkListener>();

	@Override
	public IntentFilter getIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		return filter;
	}
	
	public void addListener(NetworkListener listener) {
		// contains compares with equals, so a listener equal to one already added is not added a
		// second time.
		if (!networkListeners.contains(listener)) {
			networkListeners.add(listener);
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network can be active but not yet connected, and that case is reported to listeners as
        // a disconnect.
        if(activeNetwork != null) {  
            boolean isConnected = activeNetwork.isConnected();  
            if (!isConnected) {
            	for (NetworkListener listener : networkListeners) {
            		listener.onDisconnected(activeNetwork);
            	}
        	} else {
        		if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
        			for (NetworkListener listener : networkListeners) {
        				listener.onWifiConnected(activeNetwork);
        			}
        		} else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
        			for (NetworkListener listener : networkListeners) {
        				listener.onMobileConnected(activeNetwork);
        			}
        		}
        	}
        } else {
        	// activeNetwork is null here, so listeners must accept a null NetworkInfo in
        	// onDisconnected.
        	for (NetworkListener listener : networkListeners) {
        		listener.onDisconnected(activeNetwork);
        	}
        }
	}
}

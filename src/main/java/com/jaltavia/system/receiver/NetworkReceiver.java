/*
 * Receives connectivity-change broadcasts, reads the currently active network and passes it to
 * every registered listener. A missing or not-yet-connected network goes to onStateChanged. A
 * connected network goes to onConnected or onDisconnected depending on whether it is Wi-Fi or
 * mobile. Listeners are kept in a copy-on-write list, so registration calls may overlap a
 * dispatch.
 */
package com.jaltavia.system.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tortemex.core.qad.app.BaseBroadcastReceiver;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.NetworkListener;

public class NetworkReceiver extends BaseBroadcastReceiver {


    /**
     * Copy-on-write so that a listener added or removed during onReceive does not disturb the loop
     * in progress, which iterates over a snapshot.
     */
    private CopyOnWriteArrayList<NetworkListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        return filter;
    }

    public void addListener(NetworkListener listener){
        // The contains check keeps at most one entry per equal listener, so repeated registration
        // does not cause duplicate callbacks.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(NetworkListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when no network is active, and listeners then receive
        // onStateChanged(null).
        if (info == null){
            for(NetworkListener listener : listeners)
                listener.onStateChanged(info);
            return;
        }

        if (!info.isConnected()){
            for(NetworkListener listener : listeners)
                listener.onStateChanged(info);
        }
        else{

            // A connected network that is neither Wi-Fi nor mobile reaches no listener.
            if (info.getType() == ConnectivityManager.TYPE_WIFI){
                for(NetworkListener listener : listeners)
                    listener.onConnected(info);
            }
            else if (info.getType() == ConnectivityManager.TYPE_MOBILE){
                for(NetworkListener listener : listeners)
                    listener.onDisconnected(info);
            }

        }
    }
}

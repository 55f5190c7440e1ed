/*
 * Tests core receivers under BaseApplication. NetworkReceiver reads the active network from
 * ConnectivityManager on each connectivity broadcast and calls its listeners with connected or
 * disconnected. Registering the same listener twice still produces one call per broadcast.
 * BaseApplication is created by Robolectric from the Config annotation, and its activity stack
 * counts pushed activities and reports pops.
 */
package com.tortemex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tortemex.core.qad.app.BaseApplication;
import com.tortemex.core.qad.system.receiver.NetworkReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.NetworkListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CoreReceiversTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void networkChangesReachTheListenersOnce() {
        Context app = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        NetworkListener listener = new NetworkListener() {
            // State changes are deliberately ignored, so the list records only connected and
            // disconnected calls.
            @Override public void onStateChanged(NetworkInfo info) { }
            @Override public void onDisconnected(NetworkInfo info) { heard.add("disconnected"); }
            @Override public void onConnected(NetworkInfo info) { heard.add("connected " + info.getType()); }
        };
        NetworkReceiver receiver = new NetworkReceiver();
        receiver.addListener(listener);
        // The same instance is added a second time. The expected list has one entry per broadcast,
        // so the duplicate must not double the calls.
        receiver.addListener(listener);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected wifi network is active, so the first broadcast should call onConnected with
        // TYPE_WIFI.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // With no active network at all, the next broadcast counts as a disconnect.
        shadowOf(cm).setActiveNetworkInfo(null);
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(List.of("connected " + ConnectivityManager.TYPE_WIFI, "disconnected"), heard);
    }

    @Test
    public void applicationCountsItsActivities() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Robolectric creates and starts the application from the Config annotation, so it is
        // already initialized before the test touches it.
        assertTrue(app.isInitialized());
        // The activities are only created, not set up, and are pushed by hand. The count therefore
        // reflects the two pushes alone.
        Activity first = Robolectric.buildActivity(Activity.class).get();
        Activity second = Robolectric.buildActivity(Activity.class).get();
        app.pushActivity(first);
        app.pushActivity(second);
        assertEquals(2, app.getActivityCount());
        // With two activities pushed, the first pop returns true and the second returns false.
        assertTrue(app.popActivity());
        assertFalse(app.popActivity());
    }
}

/*
 * Keeps one process-wide manager for the app's broadcast receivers: network and SD-card receivers
 * that are registered and unregistered together, plus a separate screen-on/off receiver. It holds
 * the application context only through a weak reference, so once that context is gone every
 * register and unregister call does nothing. SD-card mount events update an SdCardState that
 * isSdCardMounted reads, and network listeners are passed on to the NetworkReceiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tortemex.news2.lockscreen.LockScreenReceiver;
import com.tortemex.core.qad.app.BaseBroadcastReceiver;
import com.jaltavia.system.receiver.NetworkReceiver;
import com.jaltavia.system.receiver.SDCardReceiver;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class ReceiverManager {

    private static ReceiverManager instance;
    private SDCardReceiver sdCardReceiver ;
    private NetworkReceiver networkReceiver;
    private SdCardState sdCardState = new SdCardState();
    private WeakReference<Context> contextRef ;
    private LockScreenReceiver lockScreenReceiver ;
    private LinkedList<BaseBroadcastReceiver> registeredReceivers;

    /**
     * Synchronized, so concurrent first calls create one instance; the application context is kept
     * instead of the caller's, so an activity passed in is not held.
     */
    public static synchronized ReceiverManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReceiverManager(context.getApplicationContext());
        }
        return instance;
    }

    private ReceiverManager(Context context) {
        registeredReceivers = new LinkedList();
        contextRef = new WeakReference<>(context) ;
        sdCardReceiver = new SDCardReceiver() ;
        // Connected at construction, so the mount state stays current once the receiver is
        // registered.
        sdCardReceiver.setListener(sdCardState);
        networkReceiver = new NetworkReceiver() ;
    }

    public void registerSystemReceivers() {

        Context context = contextRef.get() ;
        if(context != null){
            registerReceiver(networkReceiver, context);
            registerReceiver(sdCardReceiver, context);

        }

    }

	/**
	 * Creates a LockScreenReceiver for screen-on and screen-off broadcasts and keeps it in the
	 * field that unregisterLockScreen uses.
	 */
	public void registerLockScreen(){
        AppLogger.verbose("lockScreen", "startService  LockScreenService");
        Context context = contextRef.get() ;
        if(context != null) {
            IntentFilter filter = new IntentFilter() ;
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);

            lockScreenReceiver = new LockScreenReceiver() ;
            context.registerReceiver(lockScreenReceiver,filter);
        }
    }

    public void unregisterLockScreen(){
        Context context = contextRef.get() ;
        if(context != null && lockScreenReceiver != null){
            context.unregisterReceiver(lockScreenReceiver);
            lockScreenReceiver = null ;
        }
    }

    /**
     * The tracking list stops a receiver from being registered twice; each receiver supplies its
     * own intent filter.
     */
    private void registerReceiver(BaseBroadcastReceiver receiver , Context context) {
        if (receiver == null || registeredReceivers.contains(receiver)) {
            return;
        }
        registeredReceivers.add(receiver);
        context.registerReceiver(receiver, receiver.getIntentFilter());
    }

    /**
     * Receivers not registered through this class are ignored, and a second unregister does
     * nothing.
     */
    private void unregisterReceiver(BroadcastReceiver receiver ,  Context context) {
        int index = registeredReceivers.indexOf(receiver);
        if (index != -1) {
            context.unregisterReceiver(registeredReceivers.remove(index));
        }
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public boolean isSdCardMounted() {
        return sdCardState.isMounted();
    }

    public void addNetworkListener(NetworkListener l) {
        networkReceiver.addListener(l);
    }

    public void removeNetworkListener(NetworkListener l) {
        networkReceiver.removeListener(l);
    }


    /**
     * Also removes the lock-screen receiver; when the context is gone, nothing is unregistered.
     */
    public void unregisterSystemReceivers() {
        Context context = contextRef.get() ;
        if(context != null) {
            unregisterReceiver(sdCardReceiver , context);
            unregisterReceiver(networkReceiver , context);
            unregisterLockScreen();
        }
    }
}

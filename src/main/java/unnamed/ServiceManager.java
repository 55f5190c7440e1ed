/*
 * Singleton holding receivers bound to the application context. start registers every listed
 * receiver and stop unregisters them, and the started flag keeps either from acting twice in a
 * row. Receivers.add registers one added while started, and it shares the manager's lock with
 * start and stop.
 */
package unnamed;

import android.content.Context;

import com.tortemex.core.qad.app.BaseBroadcastReceiver;

import java.util.ArrayList;

/**
 * The core SDK's process-wide broadcast receivers (network, storage media): registered on the
 * application context while the manager is started, unregistered on stop.
 */
public class ServiceManager {
    private static ServiceManager instance;

    private final Context context;
    private final Receivers receivers = new Receivers();
    private boolean started;

    private ServiceManager(Context context) {
        // The application context keeps the singleton from holding any activity, so registrations
        // outlive single screens.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context creates the instance; contexts passed later are ignored.
     */
    public static synchronized ServiceManager get(Context context) {
        if (instance == null) {
            instance = new ServiceManager(context);
        }
        return instance;
    }

    public static Receivers getReceivers(Context context) {
        return get(context).receivers;
    }

    public synchronized void start() {
        if (!started) {
            started = true;
            // Each receiver is registered with its own filter.
            for (BaseBroadcastReceiver r : receivers) {
                context.registerReceiver(r, r.getIntentFilter());
            }
        }
    }

    public synchronized void stop() {
        if (started) {
            started = false;
            for (BaseBroadcastReceiver r : receivers) {
                context.unregisterReceiver(r);
            }
        }
    }

    public void register(BaseBroadcastReceiver receiver) {
        // Goes through Receivers.add, so a null or already listed receiver is dropped and one
        // added while started is registered at once.
        receivers.add(receiver);
    }

    /** The receivers; one added while the manager is started is registered at once, each once. */
    public class Receivers extends ArrayList<BaseBroadcastReceiver> {
        @Override
        public boolean add(BaseBroadcastReceiver receiver) {
            // Locks the outer manager, the same lock that start and stop hold, so an add cannot
            // interleave with their loops over the list.
            synchronized (ServiceManager.this) {
                if (receiver == null || contains(receiver)) {
                    return false;
                }
                super.add(receiver);
                if (started) {
                    context.registerReceiver(receiver, receiver.getIntentFilter());
                }
                return true;
            }
        }
    }
}

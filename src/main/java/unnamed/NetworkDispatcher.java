package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the request queue's loads on the bean loader while started; loads added while stopped
 * wait until start or flushPending.
 */
public class NetworkDispatcher {

    private final HttpStack httpStack;
    private final List<BeanLoadTask<?, ?, ?>> pending = new ArrayList<>();
    private boolean running;

    public NetworkDispatcher(HttpStack httpStack) {
        this.httpStack = httpStack;
    }

    public HttpStack getHttpStack() {
        return httpStack;
    }

    public synchronized void dispatch(BeanLoadTask<?, ?, ?> task) {
        if (task == null) {
            return;
        }
        if (running) {
            BeanLoader.getInstance().startLoading(task);
        } else {
            pending.add(task);
        }
    }

    public synchronized void start() {
        running = true;
        flushPending();
    }

    public synchronized void stop() {
        running = false;
    }

    public synchronized void flushPending() {
        for (BeanLoadTask<?, ?, ?> task : pending) {
            BeanLoader.getInstance().startLoading(task);
        }
        pending.clear();
    }

    /** Drops the waiting loads of the owner (listener or tag) and cancels its queued ones. */
    public synchronized void cancelAll(Object owner) {
        for (int i = pending.size() - 1; i >= 0; i--) {
            BeanLoadTask<?, ?, ?> task = pending.get(i);
            if (owner == null || task.getListener() == owner || task.getTag() == owner || task == owner) {
                task.cancel();
                pending.remove(i);
            }
        }
        if (owner instanceof BeanLoadTask) {
            ((BeanLoadTask<?, ?, ?>) owner).cancel();
        } else {
            BeanLoader.getInstance().cancelAll(owner);
        }
    }
}

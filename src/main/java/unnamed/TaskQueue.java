package unnamed;

import java.util.ArrayList;

/**
 * Runs Runnables one at a time on the caller's thread, without synchronization. A set current
 * blocks runNext until resume, pause or clear resets it.
 */
public class TaskQueue {
    private ArrayList<Runnable> queue = new ArrayList<>();
    private Runnable current;
    private boolean paused;

    public void runNext() {
        paused = false;
        if (current != null) return;
        if (queue.isEmpty()) {
            current = null;
            return;
        }
        Runnable next = queue.get(0);
        queue.remove(0);
        if (next != null) {
            // current is set before the task runs, so a task that calls back into the queue
            // synchronously (showNext) clears it again instead of leaving a finished task in it.
            current = next;
            next.run();
        }
    }

    public void pause() {
        paused = true;
        current = null;
    }

    public void resume() {
        current = null;
        if (paused || queue.isEmpty()) return;
        Runnable next = queue.get(0);
        queue.remove(0);
        if (next != null) {
            current = next;
            next.run();
            paused = false;
        }
    }

    public void clear() {
        current = null;
        queue.clear();
        paused = false;
    }

    public <T extends Runnable> int add(T r, boolean first) {
        if (r == null) {
            return queue.size();
        }
        // A task already queued, by equals, is not added twice.
        if (queue.contains(r)) {
            return queue.size();
        }
        if (first) {
            queue.add(0, r);
        } else {
            queue.add(r);
        }
        if (!paused) {
            runNext();
        }

        return queue.size();
    }
}

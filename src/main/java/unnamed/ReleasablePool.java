package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Items a screen holds for its lifetime; release drops them all.
 */
public class ReleasablePool<T> {
    private final List<T> items = new ArrayList<T>();

    public synchronized void add(T item) {
        items.add(item);
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized void release() {
        items.clear();
    }
}

/*
 * Collects non-null Listener objects in a LinkedHashSet, which keeps insertion order and ignores
 * duplicates.
 */
package unnamed;

import java.util.LinkedHashSet;

public class ListenerRegistry implements ItemListener {
    private LinkedHashSet<Listener> listeners = new LinkedHashSet<>();

    public void registerListener(Listener listener) {
        if (listener == null)
            return;
        listeners.add(listener);
    }
}

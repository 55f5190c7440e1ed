/*
 * Keeps item listeners in a LinkedHashSet, so registration order is kept, nulls are dropped and a
 * listener added twice is stored once.
 */
package unnamed;

import java.util.LinkedHashSet;

/**
 * 组合监听者，按加入顺序保存注册的监听者
 */
public class CompositeListener implements ItemListener {

    private LinkedHashSet<ItemListener> listeners = new LinkedHashSet<>();

    public void addListener(ItemListener itemListener) {
        if (itemListener == null) {
            return;
        }
        listeners.add(itemListener);
    }
}

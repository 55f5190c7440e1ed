/*
 * Fans out each refresh and handleIntent call to every registered IntentHandler in the order they
 * were added. addListener ignores a handler already in the list (compared by equals), so no
 * handler runs twice per dispatch.
 */
package unnamed;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播组合派发器
 */
public class CompositeBroadcastListener implements IntentHandler {

    private List<IntentHandler> listeners = new ArrayList<>();

    public void addListener(IntentHandler listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IntentHandler listener) {
        listeners.remove(listener);
    }

    @Override
    public void refresh() {
        for (IntentHandler listener : listeners) {
            listener.refresh();
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        for (IntentHandler listener : listeners) {
            listener.handleIntent(intent);
        }

    }
}

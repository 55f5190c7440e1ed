/*
 * The owner forwards each RecyclerView scroll and each load stage here, and each method calls the
 * matching hook on every registered listener. Every loop walks a copy of the list, so adding a
 * listener during a callback does not disturb the iteration; the new listener first hears the next
 * event. onDestroy is meant as the last call: after it the list is empty until listeners are added
 * again.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.module_list.CustomListRootBean;

import java.util.ArrayList;
import java.util.List;

/** Hands a channel list's scroll and load events to each listener added, in the order added. */
public class ScrollDispatcher {

    private final List<ScrollEventListener> listeners = new ArrayList<>();

    public void addListener(ScrollEventListener listener) {
        // Null listeners and duplicates (by equals) are ignored, so each listener is told once per
        // event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        for (ScrollEventListener l : new ArrayList<>(listeners)) {
            l.onScrollStateChanged(recyclerView, newState);
        }
    }

    /**
     * startPosition is passed along unchanged; ScrollEventListener's default forwards only dx and
     * dy to the standard onScrolled.
     */
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy, int startPosition) {
        for (ScrollEventListener l : new ArrayList<>(listeners)) {
            l.onScrolled(recyclerView, dx, dy, startPosition);
        }
    }

    public void onRefreshStart(boolean animate) {
        for (ScrollEventListener l : new ArrayList<>(listeners)) {
            l.onRefreshStart(animate);
        }
    }

    public void onLoadMoreStart() {
        for (ScrollEventListener l : new ArrayList<>(listeners)) {
            l.onLoadMoreStart();
        }
    }

    public void onFirstPageLoaded(@NonNull CustomListRootBean rootBean, boolean isFresh, boolean fromNet) {
        for (ScrollEventListener l : new ArrayList<>(listeners)) {
            l.onFirstPageLoaded(rootBean, isFresh, fromNet);
        }
    }

    public void onRefreshLoaded(@NonNull CustomListRootBean rootBean, boolean isFresh) {
        for (ScrollEventListener l : new ArrayList<>(listeners)) {
            l.onRefreshLoaded(rootBean, isFresh);
        }
    }

    public void onMoreLoaded(@NonNull CustomListRootBean rootBean, boolean isFresh) {
        for (ScrollEventListener l : new ArrayList<>(listeners)) {
            l.onMoreLoaded(rootBean, isFresh);
        }
    }

    /** Tells each listener, then lets go of them all. */
    public void onDestroy() {
        for (ScrollEventListener l : new ArrayList<>(listeners)) {
            l.onDestroy();
        }
        // The list is cleared after the loop, so later events reach no one until addListener is
        // called again.
        listeners.clear();
    }
}

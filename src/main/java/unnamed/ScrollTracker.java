package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Keeps the adapter position of the first item a list shows, as of its last update. */
public class ScrollTracker {

    private int startPosition = -1;

    public void update(RecyclerView list) {
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        startPosition = manager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) manager).findFirstVisibleItemPosition() : -1;
    }

    public int getStartPosition() {
        return startPosition;
    }
}

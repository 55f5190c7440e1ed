/*
 * Listener for RecyclerView holders being attached or detached and for scrolling stopping.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerViewHolderListener {
    void onHolderAttached(RecyclerView.ViewHolder holder);
    void onHolderDetached(RecyclerView.ViewHolder holder);

    void onScrollStopped();
}

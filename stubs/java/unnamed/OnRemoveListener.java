/*
 * Stand-in for DragSortListView.RemoveListener of the DragSortListView library (not served here):
 * told that the row at which was removed.
 */
package unnamed;

public interface OnRemoveListener {
    void remove(int which);
}

/*
 * Stand-in for DragSortListView.DropListener of the DragSortListView library (not served here):
 * told that the row at from was dropped at to.
 */
package unnamed;

public interface OnDropListener {
    void drop(int from, int to);
}

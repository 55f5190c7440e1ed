package unnamed;

/**
 * An item of a list that the user reorders by dragging. Its drag id is its position in that list.
 */
public interface DragItem {

    int getDragId();

    void setDragId(int dragId);
}

/*
 * Stand-in for DragSortController of the DragSortListView library (not served here): keeps the
 * settings the screen makes (handle and remove ids, remove and sort switches, drag and remove
 * modes); touches go on to the list unchanged.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.mobeta.android.dslv.DragSortListView;

public class DragController implements View.OnTouchListener {
    private final DragSortListView listView;
    private int dragHandleId;
    private int clickRemoveId;
    private boolean removeEnabled;
    private boolean sortEnabled;
    private int dragInitMode;
    private int removeMode;

    public DragController(DragSortListView listView) {
        this.listView = listView;
    }

    /** The id of the view in a row that starts a drag. */
    public void setDragHandleId(int id) {
        dragHandleId = id;
    }

    /** The id of the view in a row that removes the row when tapped. */
    public void setClickRemoveId(int id) {
        clickRemoveId = id;
    }

    /** Whether rows may be removed. */
    public void setRemoveEnabled(boolean enabled) {
        removeEnabled = enabled;
    }

    /** Whether rows may be moved. */
    public void setSortEnabled(boolean enabled) {
        sortEnabled = enabled;
    }

    /** How a drag starts (0 on down, 1 on drag, 2 on long press). */
    public void setDragInitMode(int mode) {
        dragInitMode = mode;
    }

    /** How a row is removed (0 click, 1 fling). */
    public void setRemoveMode(int mode) {
        removeMode = mode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}

package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.tortemex.core.view.drag.DragDropListView;

import java.util.ArrayList;

/**
 * Reorders the rows of the listener's DragDropListView: a long press picks a row up, moving the finger
 * moves it over the other rows, lifting it hands the new order to the listener. After a sort each
 * item's drag id is its new position.
 */
public class DragSortController implements AdapterView.OnItemLongClickListener, View.OnTouchListener {

    public interface OnSortListener {
        DragDropListView getDragDropListView();

        void onChannelsSorted(ArrayList<DragItem> items);
    }

    private final OnSortListener listener;
    private final ArrayList<DragItem> items;
    private final BaseAdapter adapter;
    private int dragPosition = AdapterView.INVALID_POSITION;
    private boolean moved;

    /** items is the list that adapter shows. */
    public DragSortController(OnSortListener listener, ArrayList<DragItem> items, BaseAdapter adapter) {
        this.listener = listener;
        this.items = items;
        this.adapter = adapter;
        DragDropListView listView = listener.getDragDropListView();
        listView.setOnItemLongClickListener(this);
        listView.setOnTouchListener(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        dragPosition = position;
        moved = false;
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (dragPosition == AdapterView.INVALID_POSITION) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = listener.getDragDropListView().pointToPosition((int) event.getX(), (int) event.getY());
                if (position != AdapterView.INVALID_POSITION && position != dragPosition) {
                    items.add(position, items.remove(dragPosition));
                    dragPosition = position;
                    moved = true;
                    adapter.notifyDataSetChanged();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = AdapterView.INVALID_POSITION;
                if (moved) {
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setDragId(i);
                    }
                    listener.onChannelsSorted(new ArrayList<DragItem>(items));
                }
                return true;
            default:
                return true;
        }
    }
}

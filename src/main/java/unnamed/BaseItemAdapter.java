package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items that its screen owns and changes: the screen hands the
 * list over once and calls notifyDataSetChanged after changing it. Subclasses make the rows.
 */
public abstract class BaseItemAdapter<E> extends BaseAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;
    protected List<E> items = new ArrayList<>();

    public BaseItemAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<E> items) {
        this.items = items == null ? new ArrayList<E>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public E getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

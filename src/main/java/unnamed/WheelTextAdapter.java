package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Gives a wheel its rows: each row is inflated from the item layout and its text view shows
 * getItemText; the row of the chosen item is drawn in the large size, the others in the small
 * one. The text views of the rows on show are kept, so a caller can restyle them.
 */
public abstract class WheelTextAdapter {
    protected final Context context;
    private final int itemResource;
    private int itemTextResource;
    private final int currentItem;
    private final int maxTextSize;
    private final int minTextSize;
    private final ArrayList<View> itemViews = new ArrayList<>();

    protected WheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentItem,
                               int maxTextSize, int minTextSize) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public abstract int getItemCount();

    protected abstract CharSequence getItemText(int index);

    /** The text views of the rows on show. */
    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    /** Forgets the rows of the last layout; the wheel calls it before it lays out new rows. */
    public void clearItemViews() {
        itemViews.clear();
    }

    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = cachedView;
        if (view == null) {
            view = itemResource != 0 ? LayoutInflater.from(context).inflate(itemResource, parent, false) : new TextView(context);
        }
        TextView textView = itemTextResource != 0 ? view.findViewById(itemTextResource) : null;
        if (textView == null && view instanceof TextView) {
            textView = (TextView) view;
        }
        if (textView != null) {
            textView.setText(getItemText(index));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, index == currentItem ? maxTextSize : minTextSize);
            itemViews.add(textView);
        }
        return view;
    }
}

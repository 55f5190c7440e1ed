package unnamed;

import android.view.View;

import com.tortemex.news2.widget.FlowTagView;

/**
 * Run once a FlowTagView is laid out: gives each tag its row and column, places it, sets the
 * scrollable content width from the number of rows, then tells the view's listener.
 */
public class LayoutCallback implements Runnable {

    private final FlowTagView view;

    public LayoutCallback(FlowTagView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int count = view.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = view.getChildAt(i);
            FlowTagView.assignPosition(view, child, i + 1);
            FlowTagView.layoutItem(view, child);
        }
        if (count > 0) {
            int columns = Math.max(1, FlowTagView.getColumnCount(view));
            int rows = (count + columns - 1) / columns;
            View first = view.getChildAt(0);
            FlowTagView.setContentWidth(view, FlowTagView.getOddRowLeft(view)
                    + rows * (first.getWidth() + FlowTagView.getHorizontalSpacing(view)));
        }
        AfterViewChangedListener listener = FlowTagView.getAfterViewChangedListener(view);
        if (listener != null) {
            listener.onAfterChange();
        }
    }
}

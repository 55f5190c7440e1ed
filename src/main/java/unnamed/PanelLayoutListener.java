package unnamed;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import android.widget.code.DetailListView;

/**
 * Keeps a DetailListView's panel height and its empty header (the room the panel covers) the
 * height of the panel each time the panel is laid out.
 */
public class PanelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final DetailListView listView;

    public PanelLayoutListener(DetailListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        if (listView.mPanelView == null) {
            return;
        }
        int height = listView.mPanelView.getHeight();
        if (height == listView.mPanelHeight) {
            return;
        }
        listView.mPanelHeight = height;
        ViewGroup.LayoutParams params = listView.emptyView.getLayoutParams();
        if (params == null) {
            params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        listView.emptyView.setLayoutParams(params);
    }
}

package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.module_list.CustomListRootBean;

/**
 * A channel list's scroll listener that is also told how the list's loads go; each hook does
 * nothing until a subclass overrides it.
 */
public class ScrollEventListener extends RecyclerView.OnScrollListener {

    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy, int startPosition) {
        onScrolled(recyclerView, dx, dy);
    }

    public void onRefreshStart(boolean animate) {
    }

    public void onLoadMoreStart() {
    }

    public void onFirstPageLoaded(@NonNull CustomListRootBean rootBean, boolean isFresh, boolean fromNet) {
    }

    public void onRefreshLoaded(@NonNull CustomListRootBean rootBean, boolean isFresh) {
    }

    public void onMoreLoaded(@NonNull CustomListRootBean rootBean, boolean isFresh) {
    }

    public void onDestroy() {
    }
}

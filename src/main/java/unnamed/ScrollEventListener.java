package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.module_list.CustomListRootBean;

/** A list's scroll listener that is also told when a refresh's result arrives. */
public class ScrollEventListener extends RecyclerView.OnScrollListener {

    public void onRefreshLoaded(@NonNull CustomListRootBean rootBean, boolean isFresh) {
    }
}

/*
 * Fills the old search page's hot-word grid from a loaded HotWordsBean. A finishing activity or an
 * empty answer is routed to loadFail, which hides the grid instead.
 */
package unnamed;

import android.view.View;
import android.widget.GridView;

import com.tortemex.news2.R;
import com.tortemex.news2.activity.SearchNewsActivity;
import com.tortemex.news2.bean.HotWordsBean;
import com.tortemex.news2.bean.SearchBean;

/**
 * The hot words of the old search page: when they load they fill its hot-word grid; with none the
 * grid's section stays hidden.
 */
public class HotWordsCallback implements BeanLoadListener<HotWordsBean> {

    private final SearchNewsActivity activity;

    public HotWordsCallback(SearchNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, HotWordsBean> task) {
        HotWordsBean bean = task.getResult();
        // A null bean, null data or an empty list counts as failure, as does an activity that is
        // already finishing, so no adapter is set on a closing screen.
        if (activity.isFinishing() || bean == null || bean.getData() == null || bean.getData().isEmpty()) {
            loadFail(task);
            return;
        }
        GridView grid = activity.findViewById(R.id.hot_search_grid);
        grid.setAdapter(new WordListAdapter(activity, SearchBean.getSearchBean(bean.getData()), 2));
        grid.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, HotWordsBean> task) {
        View grid = activity.findViewById(R.id.hot_search_grid);
        if (grid != null) {
            grid.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing happens before the load starts, so the grid keeps whatever visibility the layout
     * gives it.
     */
    @Override
    public void postExecut(BeanLoadTask<?, ?, HotWordsBean> task) {
    }
}

package unnamed;

import com.calrebex.news.R;
import com.tortemex.news2.fragment.RecommendChannelFragment;

/** The recommend channel's ad rows: an ad closed by the user (del_click) leaves the list. */
public class ListAdListenerImpl implements ListAdListener {
    private final RecommendChannelFragment fragment;

    public ListAdListenerImpl(RecommendChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void actionCallback(int actionType, int position, Object extras) {
        if (actionType == R.id.del_click) {
            fragment.removeItem(position);
        }
    }
}

package unnamed;

import com.tortemex.news2.bean.SubStatus;
import com.tortemex.news2.fragment.WeMediaFragment;

/** The subscription state of the we-media channel's columns came back: the list is drawn again. */
public class SubStatusListener implements BeanLoadListener<SubStatus> {
    private final WeMediaFragment fragment;

    public SubStatusListener(WeMediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, SubStatus> task) {
        if (fragment.isAdded()) {
            WeMediaFragment.getListAdapter(fragment).notifyDataSetChanged();
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, SubStatus> task) {
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, SubStatus> task) {
    }
}

package unnamed;

import android.view.View;

import com.tortemex.news2.widget.DetailView;
import com.tortemex.news2.widget.LoadableViewWrapper;

/** The retry tap on an article that failed to load: show loading again, then retry. */
public class RetryClickListener implements RetryListener {

    private final DetailView detailView;
    private final LoadableViewWrapper wrapper;
    private final View.OnClickListener listener;

    public RetryClickListener(DetailView detailView, LoadableViewWrapper wrapper, View.OnClickListener listener) {
        this.detailView = detailView;
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public void onRetry(View view) {
        wrapper.showLoading();
        listener.onClick(view);
    }
}

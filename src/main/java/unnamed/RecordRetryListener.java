package unnamed;

import android.view.View;

import com.tortemex.news2.usercenter.activity.RecordShoppingFragment;

/** The retry button of the shopping-record page: shows the loading state and loads the page again. */
public class RecordRetryListener implements RetryListener {
    private final RecordShoppingFragment fragment;

    public RecordRetryListener(RecordShoppingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry(View view) {
        RecordShoppingFragment.getLoadableWrapper(fragment).showLoading();
        RecordShoppingFragment.getWebView(fragment).reload();
    }
}

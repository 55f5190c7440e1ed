package unnamed;

public class ThreeStateHolder implements LoadableView {
    /**
     * 1 means reset (nothing shown yet, or a failed load to retry), 2 means pending and 3 means done.
     */
    private int state = 1;
    private RetryListener retryListener;

    @Override
    public void showRetryView() {
        state = 1;
    }

    @Override
    public void showLoading() {
        state = 2;
    }

    @Override
    public void showNormal() {
        state = 3;
    }

    @Override
    public void setOnRetryListener(RetryListener listener) {
        retryListener = listener;
    }
}

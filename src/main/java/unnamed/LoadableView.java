package unnamed;

/**
 * A view that shows one of three states around a load: loading, the content, or a retry prompt
 * whose tap goes to the retry listener.
 */
public interface LoadableView {

    void showLoading();

    void showNormal();

    void showRetryView();

    void setOnRetryListener(RetryListener listener);
}

package unnamed;

public interface RetryListener {

    // ---- generated members
    void onRetry(android.view.View arg0);
}

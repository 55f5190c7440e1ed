package unnamed;

/** Hands a list's cached page to its screen as a finished load: shown when there is one, else a failed load. */
public class CacheLoadRunnable<T> implements Runnable {
    private final BeanLoadListener<T> fragment;
    private final BeanLoadTask<?, ?, T> request;

    public CacheLoadRunnable(BeanLoadListener<T> fragment, BeanLoadTask<?, ?, T> request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void run() {
        if (request.getResult() != null) {
            fragment.postExecut(request);
        }
        if (request.getResult() != null) {
            fragment.loadComplete(request);
        } else {
            fragment.loadFail(request);
        }
    }
}

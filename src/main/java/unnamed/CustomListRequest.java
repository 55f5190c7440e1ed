/*
 * Extends BeanLoadTask with pass-through constructors and adds one cache-first mode. The last
 * constructor stores a maximum age and sets the cache mode. Whenever cacheMode is CACHE_FIRST,
 * run() turns an expired cached copy into a forced refresh before handing control to the base
 * task.
 */
package unnamed;

/**
 * A list load under the name its callers use: a {@link BeanLoadTask}.
 */
public class CustomListRequest<P, Q, T> extends BeanLoadTask<P, Q, T> {

    public CustomListRequest(P param, BeanLoadListener<T> listener, Class<?> resultClass, int flag) {
        super(param, listener, resultClass, flag);
    }

    public CustomListRequest(P param, BeanLoadListener<T> listener, Class<?> resultClass, ResponseParser<T> parser, int flag) {
        super(param, listener, resultClass, parser, flag);
    }

    public CustomListRequest(P param, BeanLoadListener<T> listener, Class<?> resultClass, ResponseParser<T> parser, int flag, boolean extraFlag) {
        super(param, listener, resultClass, parser, flag, extraFlag);
    }

    public CustomListRequest(P param, BeanLoadListener<T> listener, Class<?> resultClass, ResponseParser<T> parser, boolean forceRefresh, int flag) {
        super(param, listener, resultClass, parser, forceRefresh, flag);
    }

    public CustomListRequest(P param, BeanLoadListener<T> listener, Class<?> resultClass, ResponseParser<T> parser, boolean forceRefresh, int flag, boolean extraFlag) {
        super(param, listener, resultClass, parser, forceRefresh, flag, extraFlag);
    }

    /** Cached copies younger than maxAge ms are used instead of loading again. */
    private long maxAge;

    /**
     * The base gets a null parser. maxAge is kept here, and only run() reads it.
     */
    public CustomListRequest(P param, BeanLoadListener<T> listener, Class<?> resultClass, long maxAge, boolean forceRefresh, int flag) {
        super(param, listener, resultClass, null, forceRefresh, flag);
        this.maxAge = maxAge;
        // Setting CACHE_FIRST is what makes run() consult maxAge. Without it, the age check is
        // skipped.
        this.cacheMode = CACHE_FIRST;
    }

    @Override
    public void run() {
        // Uses the task's own loader if one is set, else the shared BeanLoader. The cache key is
        // cacheKey, or the URL when that is null. When isExpired reports the entry too old for
        // maxAge, forceRefresh is set so the base run loads again. For example, maxAge 60000 with
        // a copy cached 90 s ago forces a fresh load.
        if (cacheMode == CACHE_FIRST && (loader != null ? loader : BeanLoader.getInstance()).getCache()
                .isExpired(cacheKey != null ? cacheKey : getUrl(), maxAge)) {
            forceRefresh = true;
        }
        // The flag is set before the base run so that this same run already sees it.
        super.run();
    }
}

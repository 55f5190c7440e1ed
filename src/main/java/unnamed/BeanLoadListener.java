package unnamed;

/**
 * Told on the main thread what became of a {@link BeanLoadTask}: postExecut first, then
 * loadComplete, or loadFail when the load failed or postExecut cleared the result.
 */
public interface BeanLoadListener<T> {
    void loadComplete(BeanLoadTask<?, ?, T> task);

    void loadFail(BeanLoadTask<?, ?, T> task);

    void postExecut(BeanLoadTask<?, ?, T> task);
}

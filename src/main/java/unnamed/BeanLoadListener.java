package unnamed;

/**
 * Told on the main thread what became of a {@link BeanLoadTask}: postExecut first, then
 * loadComplete or loadFail.
 */
public interface BeanLoadListener<T> {
    void loadComplete(BeanLoadTask<?, ?, T> task);

    void loadFail(BeanLoadTask<?, ?, T> task);

    void postExecut(BeanLoadTask<?, ?, T> task);
}

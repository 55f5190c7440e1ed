package unnamed;

/**
 * A {@link BeanLoadListener} of a {@link BeanRequest}: it is told of the request itself.
 */
public interface BeanLoadCallback<T> extends BeanLoadListener<T> {

    void loadComplete(BeanRequest<?, ?, T> request);

    void loadFail(BeanRequest<?, ?, T> request);

    void postExecut(BeanRequest<?, ?, T> request);

    @Override
    default void loadComplete(BeanLoadTask<?, ?, T> task) {
        loadComplete((BeanRequest<?, ?, T>) task);
    }

    @Override
    default void loadFail(BeanLoadTask<?, ?, T> task) {
        loadFail((BeanRequest<?, ?, T>) task);
    }

    @Override
    default void postExecut(BeanLoadTask<?, ?, T> task) {
        postExecut((BeanRequest<?, ?, T>) task);
    }
}

package unnamed;

/**
 * A BeanLoadListener told of a {@link BeanRequest}'s outcome; the BeanLoadListener calls are
 * handed on.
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

package unnamed;

/**
 * The older screens' BeanLoadListener: told of an ImageRequest's outcome on the main thread,
 * postExecut first, then loadComplete or loadFail. The BeanLoadListener calls are handed on.
 */
public interface NetDataListener<T> extends BeanLoadListener<T> {

    void postExecut(ImageRequest<?, ?, T> request);

    void loadComplete(ImageRequest<?, ?, T> request);

    void loadFail(ImageRequest<?, ?, T> request);

    @Override
    default void postExecut(BeanLoadTask<?, ?, T> task) {
        postExecut((ImageRequest<?, ?, T>) task);
    }

    @Override
    default void loadComplete(BeanLoadTask<?, ?, T> task) {
        loadComplete((ImageRequest<?, ?, T>) task);
    }

    @Override
    default void loadFail(BeanLoadTask<?, ?, T> task) {
        loadFail((ImageRequest<?, ?, T>) task);
    }
}

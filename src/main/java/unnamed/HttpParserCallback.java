package unnamed;

/**
 * A BeanLoadListener told of an {@link HttpRequest}'s outcome under the names its callers use:
 * onPreExecute for postExecut, onSuccess for loadComplete, onFailure for loadFail.
 */
public interface HttpParserCallback<T> extends BeanLoadListener<T> {

    void onPreExecute(HttpRequest<?, ?, T> task);

    void onSuccess(HttpRequest<?, ?, T> task);

    void onFailure(HttpRequest<?, ?, T> task);

    @Override
    default void postExecut(BeanLoadTask<?, ?, T> task) {
        onPreExecute((HttpRequest<?, ?, T>) task);
    }

    @Override
    default void loadComplete(BeanLoadTask<?, ?, T> task) {
        onSuccess((HttpRequest<?, ?, T>) task);
    }

    @Override
    default void loadFail(BeanLoadTask<?, ?, T> task) {
        onFailure((HttpRequest<?, ?, T>) task);
    }
}

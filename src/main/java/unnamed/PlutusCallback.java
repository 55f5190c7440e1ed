package unnamed;

/** Told of the outcome of an ad request (EventReporter.request): the ads on success, nothing on failure. */
public interface PlutusCallback<T> {
    void onResult(T result);

    void onFail();
}

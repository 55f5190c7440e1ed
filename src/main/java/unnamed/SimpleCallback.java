package unnamed;

/**
 * A simple callback, just a function onDone.
 */
public interface SimpleCallback {

    /**
     * when job done, the callback will be invoked.
     */
    void onDone();
}

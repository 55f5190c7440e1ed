package unnamed;

/** The end of a download: the result (e.g. the saved file), or the error it failed with. */
public interface DownloadCallback<T> {

    void onFinish(T result);

    void onError(Exception e);
}

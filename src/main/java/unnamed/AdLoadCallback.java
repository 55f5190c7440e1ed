package unnamed;

import com.tortemex.news2.plutus.core.Constants;

/**
 * Receives the answer to one ad request made through {@link EventReporter}: the start, then the
 * data or the reason there is none.
 */
public interface AdLoadCallback<T> {
    void onLoadStart();

    void onDataReceived(T data);

    void onLoadError(Constants.ERROR reason);
}

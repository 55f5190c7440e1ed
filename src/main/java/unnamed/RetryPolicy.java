/*
 * Defines how many retries a request gets and how each failure is handled.
 */
package unnamed;

import com.jaltavia.loader.Request;

import java.io.IOException;

public interface RetryPolicy {

    int getRetryCount();

    void handleError(Exception error, Request<?> request) throws IOException;

}

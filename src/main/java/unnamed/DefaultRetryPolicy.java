package unnamed;

import com.jaltavia.loader.Request;

import java.io.IOException;

/** Retries a failed request once; the next failure is thrown to the caller. */
public class DefaultRetryPolicy implements RetryPolicy {
    private static final int MAX_RETRIES = 1;

    private int retryCount;

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public void handleError(Exception error, Request<?> request) throws IOException {
        retryCount++;
        if (retryCount > MAX_RETRIES) {
            throw error instanceof IOException ? (IOException) error : new IOException(error);
        }
    }
}

package unnamed;

import com.tortemex.core.qad.loader.Request;

/**
 * The dispatcher side of the core SDK's request queue: a RequestMatcher picks the requests that
 * {@link RequestQueue#cancelAll(Object)} cancels.
 */
public class RequestDispatcher {

    public interface RequestMatcher {
        boolean matches(Request<?> request);
    }
}

/*
 * OkHttp interceptor that sets the User-Agent header of each request to the app's user agent,
 * replacing any existing value.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Image requests go out with the app's user agent.
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String userAgent = UserAgentHelper.getUserAgent();
        // A null or empty user agent leaves the request unchanged.
        if (userAgent != null && !userAgent.isEmpty()) {
            request = request.newBuilder().header("User-Agent", userAgent).build();
        }
        return chain.proceed(request);
    }
}

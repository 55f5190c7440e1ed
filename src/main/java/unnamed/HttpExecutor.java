package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.HttpClients;

import java.io.IOException;

/**
 * Runs the app's Apache HTTP requests (the account uploads) on one shared client.
 */
public class HttpExecutor {
    private static final HttpClient CLIENT = HttpClients.createDefault();

    public static HttpResponse execute(HttpUriRequest request) throws IOException {
        return CLIENT.execute(request);
    }
}

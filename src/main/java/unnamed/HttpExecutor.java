package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

import java.io.IOException;

/**
 * Runs the app's Apache HTTP requests (the account uploads) on one shared client.
 */
public class HttpExecutor {
    private static final HttpClient CLIENT = createClient();

    /**
     * The default client; where the platform's own old Apache classes stand before the library's (Android's
     * legacy org.apache.http, whose host verifiers lack INSTANCE), its SSL factory cannot load: plain http then.
     */
    private static HttpClient createClient() {
        try {
            return HttpClients.createDefault();
        } catch (LinkageError e) {
            return HttpClients.custom().setConnectionManager(new PoolingHttpClientConnectionManager(
                    RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
        }
    }

    public static HttpResponse execute(HttpUriRequest request) throws IOException {
        return CLIENT.execute(request);
    }
}

/*
 * Builds one shared TLS setup when the class loads. The platform's default trust store feeds an
 * X509 trust manager, and a TLS SSLContext built on that manager yields the socket factory. The
 * getters hand these to HTTP clients along with the default hostname verifier.
 */
package unnamed;

import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** The TLS setup of the app's own HTTP clients: the system's trusted certificates and host check. */
public class SslConfigProvider {

    public static final SslConfigProvider config = new SslConfigProvider();

    private final X509TrustManager trustManager;
    private final SSLSocketFactory sslSocketFactory;

    private SslConfigProvider() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            // If several X509 managers are returned, the last one wins.
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    found = (X509TrustManager) tm;
                }
            }
            trustManager = found;
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustManager}, null);
            sslSocketFactory = context.getSocketFactory();
        } catch (Exception e) {
            // Any setup failure fails class initialization, since the single instance is built in
            // a static field.
            throw new IllegalStateException("no TLS", e);
        }
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    public HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}

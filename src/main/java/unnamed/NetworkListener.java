package unnamed;

import android.net.NetworkInfo;

public interface NetworkListener {

    void onStateChanged(NetworkInfo networkInfo);

    void onDisconnected(NetworkInfo networkInfo);

    void onConnected(NetworkInfo networkInfo);

    /** A Wi-Fi connection is a connection. */
    default void onWifiConnected(NetworkInfo networkInfo) {
        onConnected(networkInfo);
    }

    /** A mobile connection is a connection. */
    default void onMobileConnected(NetworkInfo networkInfo) {
        onConnected(networkInfo);
    }

}

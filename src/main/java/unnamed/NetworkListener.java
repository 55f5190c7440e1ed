package unnamed;

import android.net.NetworkInfo;

public interface NetworkListener {

    void onStateChanged(NetworkInfo networkInfo);

    void onDisconnected(NetworkInfo networkInfo);

    void onConnected(NetworkInfo networkInfo);

}

/*
 * Callbacks for a device-browsing session: start and stop, each service as it is added, the found
 * list, a success-or-failure state change, and errors.
 */
package unnamed;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

public interface LelinkListener {

    void onStart();

    void onServiceAdded(LelinkServiceInfo service);

    void onServicesFound(List<LelinkServiceInfo> services);

    void onStateChanged(boolean success);

    void onStop();

    void onError();
}

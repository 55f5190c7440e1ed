// Stand-in for the Lebo cast SDK (com.hpplay.sdk.source), which no registry serves: no network discovery;
// the receivers are those registered with LelinkSourceSDK.registerDevice, and playing on one only keeps its state.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {
    int CONNECT_INFO_DISCONNECT = 212000;
    int CONNECT_ERROR_FAILED = 212010;

    void onConnect(LelinkServiceInfo info, int connectType);

    void onDisconnect(LelinkServiceInfo info, int what, int extra);
}

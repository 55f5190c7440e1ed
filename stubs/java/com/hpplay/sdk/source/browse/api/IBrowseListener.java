// Stand-in for the Lebo cast SDK (com.hpplay.sdk.source), which no registry serves: no network discovery;
// the receivers are those registered with LelinkSourceSDK.registerDevice, and playing on one only keeps its state.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    int BROWSE_SUCCESS = 1;
    int BROWSE_ERROR_AUTH = 2;
    int BROWSE_STOP = 3;
    int BROWSE_TIMEOUT = -1;

    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}

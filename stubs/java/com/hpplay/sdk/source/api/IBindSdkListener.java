// Stand-in for the Lebo cast SDK (com.hpplay.sdk.source), which no registry serves: no network discovery;
// the receivers are those registered with LelinkSourceSDK.registerDevice, and playing on one only keeps its state.
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {
    void onBindCallback(boolean success);
}

package com.ss.union.game.sdk.core.debug;

public interface IDebugService {
    /** Shows the SDK's version page. */
    void showSdkVersion();
}

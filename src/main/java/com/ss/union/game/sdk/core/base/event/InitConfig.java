/*
 * Holds the upload strategy for event logging, which defaults to DefaultNetUploadStrategy; the
 * setter returns this for chaining.
 */
package com.ss.union.game.sdk.core.base.event;

import unnamed.DefaultNetUploadStrategy;

public class InitConfig {

    public INetUploadStrategy netUploadStrategy;

    public InitConfig setNetUploadStrategy(INetUploadStrategy netUploadStrategy) {
        this.netUploadStrategy = netUploadStrategy;
        return this;
    }

    public InitConfig() {
        netUploadStrategy = new DefaultNetUploadStrategy();
    }
}

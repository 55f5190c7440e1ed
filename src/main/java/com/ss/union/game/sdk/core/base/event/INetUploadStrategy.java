package com.ss.union.game.sdk.core.base.event;

import org.json.JSONObject;

/** How a batch of events leaves the device. */
public interface INetUploadStrategy {
    /** Sends the batch; true when it was accepted. */
    boolean upload(String url, JSONObject body);
}

// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk), which no registry serves: it only lets the game SDK run.
package com.bytedance.msdk.api.v2;

/** What the mediation SDK asks for when it falls back to a fixed network slot (splash). */
public abstract class GMNetworkRequestInfo {
    public abstract String getAdNetworkSlotId();

    public abstract String getAppId();
}

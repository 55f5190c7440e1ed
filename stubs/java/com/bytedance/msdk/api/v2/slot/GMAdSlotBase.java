// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk), which no registry serves: it only lets the game SDK run.
package com.bytedance.msdk.api.v2.slot;

import java.util.HashMap;
import java.util.Map;

/** What every ad request carries: size, sound, time-out, count and the rewarded user's data. */
public class GMAdSlotBase {
    public int width;
    public int height;
    public boolean muted;
    public int timeOut = 3000;
    public int adCount = 1;
    public int orientation;
    public String userID;
    public String rewardName;
    public int rewardAmount;
    public Map<String, String> customData = new HashMap<>();

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isMuted() {
        return muted;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public int getAdCount() {
        return adCount;
    }
}

package com.obtaren.track;

/**
 * The collection config that the server hands down.
 */
public class CollectConfig {
    private String appKey = "";

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}

/*
 * Callback told the new did and iid values when they change.
 */
package com.ss.union.game.sdk.core.applog;

public interface AppLogIdUpdateListener {
    void onIdChanged(String did, String iid);
}

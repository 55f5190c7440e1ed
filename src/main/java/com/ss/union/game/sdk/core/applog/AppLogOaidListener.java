/*
 * Callback handed the oaid string once it has been loaded.
 */
package com.ss.union.game.sdk.core.applog;

public interface AppLogOaidListener {
    void onOaidLoaded(String oaid);
}

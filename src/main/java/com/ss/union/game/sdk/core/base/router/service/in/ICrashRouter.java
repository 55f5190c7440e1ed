/*
 * Takes a Throwable together with the name of the module it came from, for reporting.
 */
package com.ss.union.game.sdk.core.base.router.service.in;

public interface ICrashRouter {
    void reportException(String module, Throwable throwable);
}

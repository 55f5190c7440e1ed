package com.ss.union.game.sdk.core.base.router.base.in;

/** Connects a caller to the module that serves T, or null when that module is absent. */
public interface IRouterConnector<T> {
    T getService();
}

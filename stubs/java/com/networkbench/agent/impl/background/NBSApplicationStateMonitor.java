/*
 * Stand-in for the NetworkBench APM agent: the app calls these hooks around its
 * lifecycle methods, clicks, JSON, SQLite, bitmap and HTTP calls. Here each hook does the wrapped
 * work itself (where it wraps one) and measures nothing.
 */
package com.networkbench.agent.impl.background;

public class NBSApplicationStateMonitor {

    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String name) {
    }

    public void activityStopped(String name) {
    }
}

/*
 * Stand-in for the NetworkBench APM agent: the app calls these hooks around its
 * lifecycle methods, clicks, JSON, SQLite, bitmap and HTTP calls. Here each hook does the wrapped
 * work itself (where it wraps one) and measures nothing.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.ViewGroup;

public class NBSFragmentSession {

    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public void fragmentSessionStarted(String name, String declaringClass) {
    }

    public void fragmentSessionPause(String name, boolean visible) {
    }

    public static void fragmentOnCreateEnd(String name) {
    }

    public static void fragmentOnCreateViewBegin(String name, String declaringClass, ViewGroup container) {
    }

    public static void fragmentOnCreateViewEnd(String name, String declaringClass) {
    }

    public static void fragmentStartEnd(String name, String declaringClass) {
    }

    public static void fragmentSessionResumeBegin(String name, String declaringClass) {
    }

    public static void fragmentSessionResumeEnd(String name, String declaringClass) {
    }

    public static void setUserVisibleHint(boolean visible, String name) {
    }
}

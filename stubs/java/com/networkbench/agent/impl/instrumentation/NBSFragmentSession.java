// Stand-in for the Tingyun (networkbench) APM agent: its fragment lifecycle hooks. Records nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.ViewGroup;

public class NBSFragmentSession {

    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public static void fragmentOnCreateEnd(String name) {
    }

    public static void fragmentOnCreateViewBegin(String name, String declaringClass, ViewGroup container) {
    }

    public static void fragmentOnCreateViewEnd(String name, String declaringClass) {
    }

    public static void fragmentSessionResumeBegin(String name, String declaringClass) {
    }

    public static void fragmentSessionResumeEnd(String name, String declaringClass) {
    }

    public static void fragmentStartEnd(String name, String declaringClass) {
    }

    public static void setUserVisibleHint(boolean isVisibleToUser, String name) {
    }

    public void fragmentSessionStarted(String name, String declaringClass) {
    }

    public void fragmentSessionPause(String name, boolean visible) {
    }
}

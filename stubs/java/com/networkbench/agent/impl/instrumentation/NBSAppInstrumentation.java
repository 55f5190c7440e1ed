// Stand-in for the Tingyun (networkbench) APM agent: its activity and application lifecycle hooks.
// The agent is not here, so each hook records nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSAppInstrumentation {

    public static void applicationCreateBeginIns() {
    }

    public static void applicationCreateEndIns() {
    }

    public static void attachBaseContextBeginIns(Object context) {
    }

    public static void attachBaseContextEndIns() {
    }

    public static void activityCreateBeginIns(String name) {
    }

    public static void activityCreateEndIns() {
    }

    public static void activityRestartBeginIns(String name) {
    }

    public static void activityRestartEndIns() {
    }

    public static void activityStartBeginIns(String name) {
    }

    public static void activityStartEndIns() {
    }

    public static void activityResumeBeginIns(String name) {
    }

    public static void activityResumeEndIns() {
    }
}

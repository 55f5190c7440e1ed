// Stand-in for the Tingyun (networkbench) APM agent: its method tracing. Records nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {

    public static void startTracing(String name) {
    }

    public static void startTracingInFragment(String name) {
    }

    public static void enterMethod(String name) {
    }

    public static void exitMethod() {
    }
}

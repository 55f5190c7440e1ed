package com.jaltavia.loader;

public class Request<T> {

    // ---- generated members
    public static Object Priority;

    public static class Callback {
    }

    public static class Priority {
    }
}

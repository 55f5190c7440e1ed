package com.obtaren.track;

import android.os.Looper;

public class ProcessUtils {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}

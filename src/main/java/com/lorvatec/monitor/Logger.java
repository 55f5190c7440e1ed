package com.lorvatec.monitor;

import android.util.Log;

public class Logger {

    public static void log(String tag, String msg) {
        Log.w(tag, msg);
    }
}

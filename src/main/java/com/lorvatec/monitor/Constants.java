package com.lorvatec.monitor;

public class Constants {
    public static final String TAG = "EGMonitor";
}

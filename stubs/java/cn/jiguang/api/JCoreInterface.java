package cn.jiguang.api;

import android.content.Context;

/** Stand-in for the JCore SDK of the JVerification login; it only keeps the location switch. */
public class JCoreInterface {

    private static boolean imLbsEnabled = true;

    public static void setImLBSEnable(Context context, boolean enable) {
        imLbsEnabled = enable;
    }
}

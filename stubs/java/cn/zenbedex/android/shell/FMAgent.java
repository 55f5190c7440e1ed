/*
 * Stand-in for the device-fingerprint (risk control) SDK: the red-envelope request asks it for a
 * "blackbox" token of the device. This machine has no such service, so the token is always
 * empty, and the caller then leaves it out of the request.
 */
package cn.zenbedex.android.shell;

import android.content.Context;

public class FMAgent {

    public static String onEvent(Context context) {
        return "";
    }
}

/*
 * Stand-in for the MSA device-identifier SDK's MdidSdkHelper. This machine has no identifier
 * service: InitSdk answers "certificate missing" until a certificate was set, then "device not
 * supported"; the listener is called only by a device that has ids, so never here (the caller
 * answers itself on these codes).
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    public static final int INIT_ERROR_CERT_ERROR = 1008616;

    private static boolean certSet;
    private static long timeoutMillis = 5000;

    public static boolean InitCert(Context context, String cert) {
        certSet = !TextUtils.isEmpty(cert);
        return certSet;
    }

    public static void setGlobalTimeout(long timeout) {
        timeoutMillis = timeout;
    }

    public static int InitSdk(Context context, boolean logOn, boolean getOaid, boolean getVaid, boolean getAaid,
                              IIdentifierListener listener) {
        if (!certSet) {
            return INIT_ERROR_CERT_ERROR;
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}

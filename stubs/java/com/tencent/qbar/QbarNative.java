// Stand-in for Tencent's native qbar library behind the cloud identity check (com.tencent.cloud.auth).
// No check service is reachable from this machine: every check answers the network error (-111).
package com.tencent.qbar;

import android.content.Context;

import com.tencent.cloud.auth.lib.Jni;

public class QbarNative {
    private String corpId;

    public void nativeInit(String corpID, String zoneType, String userName, String envID) {
        corpId = corpID;
    }

    public void auth(Context context, String type, String bizParams, String text, Jni.AuthResult res) {
        if (res == null) {
            return;
        }
        res.startTime = System.currentTimeMillis();
        res.errorCode = -111;
        res.errorMsg = corpId == null ? "not initialised" : "no check service reachable";
        res.endTime = System.currentTimeMillis();
    }
}

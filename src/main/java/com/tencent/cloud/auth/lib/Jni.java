/*
 * Loads the "qbar" native library once at class initialization, sets the native side up with the
 * four identity strings, and passes authentication calls through to it with a caller-supplied
 * AuthResult.
 */
package com.tencent.cloud.auth.lib;

import android.content.Context;

import com.tencent.qbar.QbarNative;

public class Jni {

    static {
        System.loadLibrary("qbar");
    }

    private QbarNative qbarNative = new QbarNative();

    public Jni(String corpID, String zoneType, String userName, String envID){
        qbarNative.nativeInit(corpID, zoneType, userName, envID);
    }

    public void authenticate(Context context, String type, String bizParams, String text, AuthResult res){
        qbarNative.auth(context, type, bizParams, text, res);
    }

    public static class AuthResult{
        public long startTime;
        public long endTime;
        public int errorCode;
        public String errorMsg;
    }

}

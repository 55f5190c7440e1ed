/*
 * Loads the native "util" library on class initialization and exposes its getOriginalMD5 method.
 */
package com.tortemex.news2.util;

public class JNIUtils {

    static {
        System.loadLibrary("util");
    }

    // 得到原始MD5
    public native String getOriginalMD5();

}

// Stand-in for the native library behind Md5JniUtils (a JNI .so that can't be had here), which turns a
// live stream's protected address and the key the server hands out into a playable address. No
// decoding is written: the address comes back as given.
package com.jaltavia.util;

public class Md5JniUtils {

    /** The protected address, unchanged; key and mode are what the native call would take. */
    public static String a(String url, Integer key, int mode) {
        return url;
    }
}

// Stand-in for the native library behind NativeSecureparam (a JNI .so that can't be had here), which
// hands out the public keys and salts that UserSecureParam signs and encrypts user requests with.
// The methods stay native and no library is loaded, so each call fails with UnsatisfiedLinkError,
// as it does on a device without the library: the caller then uses its own fallback salt.
package com.tortemex.daemon.facade;

public class NativeSecureparam {

    public static native String readPacketPublicKey();

    public static native String readUserCreditPublicKey();

    public static native String readPacketSalt();

    public static native String readUserCreditSalt();
}

// Stand-in for the native library behind NativeSecureparam (a JNI .so that can't be had here), which
// hands out the public keys and salts that UserSecureParam signs and encrypts user requests with.
// The user requests' key is the public half of the stand-in server's key pair (stubserver/routes/UserRoutes),
// and the library holds no salt of its own, so the caller takes its fallback salt. The user-credit key and salt,
// which no request reads, stay native with no library loaded.
package com.tortemex.daemon.facade;

public class NativeSecureparam {

    public static String readPacketPublicKey() {
        return stubserver.routes.UserRoutes.securePublicKey();
    }

    public static native String readUserCreditPublicKey();

    public static String readPacketSalt() {
        return "";
    }

    public static native String readUserCreditSalt();
}

package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the JVerification one-key login SDK (carrier number verification). No carrier
 * gateway can be reached here, so verification is never available: preLogin and loginAuth answer
 * on the main thread with the SDK's failure codes.
 */
public class JVerificationInterface {

    /** The SDK's "pre-login failed" code (7000 is success). */
    public static final int PRE_LOGIN_FAILED = 7001;
    /** The SDK's "login auth failed" code (6000 is success). */
    public static final int LOGIN_AUTH_FAILED = 6001;
    private static final String NO_CARRIER = "verification unavailable: no carrier gateway";

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onResult(PRE_LOGIN_FAILED, NO_CARRIER, "", ""));
        }
    }

    public static void loginAuth(Context context, int timeout, VerifyListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onResult(LOGIN_AUTH_FAILED, NO_CARRIER, ""));
        }
    }

    public static void clearPreLoginCache(Context context) {
    }
}

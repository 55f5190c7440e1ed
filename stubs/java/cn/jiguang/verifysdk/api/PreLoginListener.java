package cn.jiguang.verifysdk.api;

/** Stand-in for the JVerification SDK's pre-login callback. */
public interface PreLoginListener {
    void onResult(int code, String message, String operator, String securityNum);
}

package unnamed;

/**
 * Why an ad did not show: the SDK's own code, the ad's app id, and the network's code and message.
 */
public class AdErrorInfo {
    private final int errorCode;
    private final String sdkSn;
    private final int unionCode;
    private final String errorMsg;
    private int errorType;

    public AdErrorInfo(int errorCode, String errorMsg) {
        this(errorCode, "", 0, errorMsg);
    }

    /** The older adapters' form: message, code as text, and the ad's index. */
    public AdErrorInfo(String errorMsg, String errorCode, int adIndex) {
        this(parseCode(errorCode), "", 0, errorMsg + " (ad " + adIndex + ")");
    }

    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public AdErrorInfo(int errorCode, String sdkSn, int unionCode, String errorMsg) {
        this.errorCode = errorCode;
        this.sdkSn = sdkSn;
        this.unionCode = unionCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getSdkSn() {
        return sdkSn;
    }

    /** 0 the request failed, 1 the show (render) failed. */
    public int getErrorType() {
        return errorType;
    }

    public int getErrType() {
        return errorType;
    }

    public int getErrCode() {
        return errorCode;
    }

    void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public int getUnionCode() {
        return unionCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return errorCode + "/" + unionCode + " " + errorMsg;
    }
}

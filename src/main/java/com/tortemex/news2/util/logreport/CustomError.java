package com.tortemex.news2.util.logreport;

/**
 * Fixed list of custom error kinds used by log reporting, each pairing a code string with a name.
 * The getters return "" in place of null, though every constant here passes non-null values. Codes
 * are not contiguous: no constant uses 1002–1006 or 1012–1015.
 */
public enum CustomError {

    JAVA_CRASH("1001", "JAVA_CRASH"),
    NET_LARGE_RESP("1007", "NET_LARGE_RESP"),
    ILLEGAL_STATE_EXCEPTION_VIEW_HOLDER("1008", "IllegalStateException_ViewHolder"),
    ILLEGAL_ARGUMENT_EXCEPTION_VIEW_HOLDER("1009", "IllegalArgumentException_ViewHolder"),
    MOVE_IFENG_PATH("1010", "MOVE_IFENG_PATH"),
    PRELOAD("1011", "PRELOAD"),
    H5_PRELOAD("1016", "H5_PRELOAD"),
    DOC_LOAD_WEB_ERROR("1017","DOC_LOAD_WEB_ERROR"),
    VIDEO_IP_ERROR("1018","VIDEO_IP_ERROR"),
    VIDEO_PLAY_ERROR("1019","VIDEO_PLAY_ERROR"),
    VIDEO_PLAY_TIME_OUT("1020","VIDEO_PLAY_TIME_OUT");

    private String mErrorCode;
    private String mErrorName;

    CustomError(String errorCode, String errorName) {
        mErrorCode = errorCode;
        mErrorName =  errorName;
    }

    public String getErrorCode(){
        return mErrorCode == null ? "" : mErrorCode;
    }

    public String getErrorName(){
        return mErrorName == null ? "" : mErrorName;
    }

}

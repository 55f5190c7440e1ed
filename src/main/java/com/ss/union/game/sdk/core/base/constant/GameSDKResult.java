/*
 * Carries the outcome of an SDK operation as a numeric code, with optional success and error
 * texts, and turns a code into a readable message. Each instance builds its own code-to-message
 * table in the constructor. getErrMsg prefers an explicitly set error text over that table.
 */
package com.ss.union.game.sdk.core.base.constant;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class GameSDKResult {

    public static final String ERRMSG_SUCCESS = "成功";
    public static final String ERRMSG_USER_CANCEL = "您好，您已取消操作";
    public static final String ERRMSG_UNKNOWN = "系统错误，请稍后再试";
    public static final String ERRMSG_PARAMS_ERROR = "参数错误";
    public static final String ERRMSG_SDK_HAS_NOT_INITIALIZED = "SDK还未初始化完成";

    public static final int ERRNO_SUCCESS = 0;
    public static final int ERRNO_USER_CANCEL = -1004;
    public static final int ERRNO_UNKNOWN = -202;
    public static final int ERRNO_PARAMS_ERROR = -203;
    public static final int ERRNO_SDK_HAS_NOT_INITIALIZED = -204;

    public int errNo;
    public String errMsg;
    public String sucMsg;
    /**
     * This table belongs to each instance and the constructor fills it with the five known codes.
     * getErrMsg reads it only when errMsg is empty.
     */
    public Map<Integer, String> map;

    public GameSDKResult() {
        map = new HashMap<>();
        map.put(ERRNO_SUCCESS, ERRMSG_SUCCESS);
        map.put(ERRNO_USER_CANCEL, ERRMSG_USER_CANCEL);
        map.put(ERRNO_UNKNOWN, ERRMSG_UNKNOWN);
        map.put(ERRNO_PARAMS_ERROR, ERRMSG_PARAMS_ERROR);
        map.put(ERRNO_SDK_HAS_NOT_INITIALIZED, ERRMSG_SDK_HAS_NOT_INITIALIZED);
    }

    public String getErrMsg() {
        if (!TextUtils.isEmpty(errMsg)) {
            return errMsg;
        } else {
            // When errMsg is unset, the message comes from the table: errNo -203 gives
            // ERRMSG_PARAMS_ERROR, the default 0 gives ERRMSG_SUCCESS, and an unlisted code such
            // as 7 gives ERRMSG_UNKNOWN.
            return map.get(errNo) == null ? ERRMSG_UNKNOWN : map.get(errNo);
        }
    }

    public int getErrNo() {
        return errNo;
    }

    public String getSucMsg() {
        return sucMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setErrno(int errNo) {
        this.errNo = errNo;
    }

    public void setSucMsg(String sucMsg) {
        this.sucMsg = sucMsg;
    }
}

/*
 * An answer envelope: code and message as text, a success flag, new_flag, and the unread counts
 * under data.
 */
package com.tortemex.news2.usercenter.bean;

import com.tortemex.news2.usercenter.bean.UnReadMessageBean;
import java.io.Serializable;

public class UserMessageBean implements Serializable {
    private String code;
    private String message;
    private String new_flag;
    /**
     * Defaults to false, so an answer that never set it reads as a failure.
     */
    private boolean success;
    private UnReadMessageBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNew_flag() {
        return new_flag;
    }

    public void setNew_flag(String new_flag) {
        this.new_flag = new_flag;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Null until set; check it before reading any counts.
     */
    public UnReadMessageBean getData() {
        return data;
    }

    public void setData(UnReadMessageBean data) {
        this.data = data;
    }

}

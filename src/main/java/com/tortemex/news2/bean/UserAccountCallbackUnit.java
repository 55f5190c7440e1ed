/*
 * Wraps an account answer: a code and a message kept as strings, beside a UserData record with the
 * user's identity and profile. The getters return the fields as stored, and null when unset.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class UserAccountCallbackUnit implements Serializable {
    private String code;
    private String message;
    private UserData data;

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

    public UserData getData() {
        return data;
    }

    public void setData(UserData data) {
        this.data = data;
    }

}

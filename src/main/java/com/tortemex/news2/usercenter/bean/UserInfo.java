package com.tortemex.news2.usercenter.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A user as the client hands it on: account id and token, device, nickname, avatar and bound phone.
 * Its string form is the JSON object of these fields.
 */
public class UserInfo implements Serializable {

    private String guid;
    private String token;
    private String deviceId;
    private String os;
    private String nickname;
    private String userImage;
    private String phoneNum;

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

/*
 * Holds a user's account profile beside identifiers and device and language values, all in
 * seventeen plain string fields. Each field has one getter and one setter with no checks, so any
 * of them may be null. It is also the record that UserDeviceInfo nests.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
    private String guid;
    /**
     * UserData keeps a field named image instead of avatar, and userDesc instead of desc, so
     * copying between the two classes needs each name mapped by hand.
     */
    private String avatar;
    private String desc;
    private String mail;
    private String mobile;
    private String nickname;
    /**
     * Snake case here, where UserData uses nicknameStatus and userStatus, so the two classes'
     * accessor names differ.
     */
    private String nickname_status;
    private String realname_mobile;
    private String user_status;
    private String username;
    /**
     * A string like the rest; nothing in the class ties it to commid or checks its form.
     */
    private String statid;
    private String commid;
    /**
     * By the JavaBeans naming rule, a name whose first two letters are capitals keeps its case, so
     * getIMEI maps to the property IMEI and matches the field; the same holds for SIM and IMSI.
     */
    private String IMEI;
    private String SIM;
    private String IMSI;
    /**
     * Free text; nothing here checks its form.
     */
    private String lang;
    /**
     * The last of the device values, kept as a plain string like the rest.
     */
    private String device;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname_status() {
        return nickname_status;
    }

    public void setNickname_status(String nickname_status) {
        this.nickname_status = nickname_status;
    }

    public String getRealname_mobile() {
        return realname_mobile;
    }

    public void setRealname_mobile(String realname_mobile) {
        this.realname_mobile = realname_mobile;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getStatid() {
        return statid;
    }

    public void setStatid(String statid) {
        this.statid = statid;
    }

    public String getCommid() {
        return commid;
    }

    public void setCommid(String commid) {
        this.commid = commid;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getSIM() {
        return SIM;
    }

    public void setSIM(String SIM) {
        this.SIM = SIM;
    }

    public String getIMSI() {
        return IMSI;
    }

    public void setIMSI(String IMSI) {
        this.IMSI = IMSI;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

}

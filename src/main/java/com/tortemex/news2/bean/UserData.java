/*
 * Holds an account record as eleven string fields, each with a plain getter and setter. Nothing
 * checks or converts a value, so any field may be null and is returned exactly as stored.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class UserData implements Serializable {
    private String guid;
    private String image;
    private String mobile;
    private String nickname;
    private String mail;
    /**
     * Statuses are strings, not numbers or booleans, so compare them as text.
     */
    private String nicknameStatus;
    private String userStatus;
    private String userDesc;
    /**
     * Snake case among camel-case neighbours; renaming the field also renames its getter and
     * setter.
     */
    private String realname_mobile;
    private String token;
    /**
     * UserInfoBean keeps similar values under other names, such as avatar for image and desc for
     * userDesc, so copying between the two must map each name by hand.
     */
    private String username;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getNicknameStatus() {
        return nicknameStatus;
    }

    public void setNicknameStatus(String nicknameStatus) {
        this.nicknameStatus = nicknameStatus;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public String getRealname_mobile() {
        return realname_mobile;
    }

    public void setRealname_mobile(String realname_mobile) {
        this.realname_mobile = realname_mobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}

/*
 * Carries three boolean flags, one each for the introduction, the nickname and the user image,
 * read through is-prefixed getters. Each flag defaults to false, so a record whose flag was never
 * set reports false, the same as an explicit false.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class UserCheckingStatusCode implements Serializable {
    private boolean introduction_status;
    private boolean nickname_status;
    private boolean userimg_status;

    public boolean isIntroduction_status() {
        return introduction_status;
    }

    public void setIntroduction_status(boolean introduction_status) {
        this.introduction_status = introduction_status;
    }

    public boolean isNickname_status() {
        return nickname_status;
    }

    public void setNickname_status(boolean nickname_status) {
        this.nickname_status = nickname_status;
    }

    public boolean isUserimg_status() {
        return userimg_status;
    }

    public void setUserimg_status(boolean userimg_status) {
        this.userimg_status = userimg_status;
    }

}

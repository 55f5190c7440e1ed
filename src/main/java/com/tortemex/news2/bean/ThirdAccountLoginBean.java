/*
 * Holds the reply to a third-party account login: a string code and message plus a DataBean. The
 * DataBean carries a token, a credential, a registered flag and a UserInfoBean with the account's
 * profile fields. Each level is a static nested class, so each can be built and filled on its own
 * before it is attached to its parent.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class ThirdAccountLoginBean implements Serializable {
    /**
     * The code is a String here, so checks against it compare text rather than numbers.
     */
    private String code;
    private String msg;
    /**
     * Null until setData runs, so reaching the user fields takes getData().getUser_info(), and
     * either step may return null.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * token and credential are stored and returned as given, with no checks or changes.
         */
        private String token;
        private String credential;
        /**
         * False until setRegistered(true) runs, so a DataBean without that value reads as not
         * registered.
         */
        private boolean registered;
        /**
         * The field name keeps its underscore, and its getter and setter follow it as getUser_info
         * and setUser_info.
         */
        private UserInfoBean user_info;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getCredential() {
            return credential;
        }

        public void setCredential(String credential) {
            this.credential = credential;
        }

        public boolean isRegistered() {
            return registered;
        }

        public void setRegistered(boolean registered) {
            this.registered = registered;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoBean user_info) {
            this.user_info = user_info;
        }

        /**
         * Every field is a String, including the status fields and both mobile fields, and none is
         * checked or formatted here.
         */
        public static class UserInfoBean implements Serializable {
            private String guid;
            private String avatar;
            private String desc;
            private String mail;
            private String mobile;
            private String nickname;
            /**
             * nickname_status and user_status are text, so compare them as strings.
             */
            private String nickname_status;
            /**
             * realname_mobile is a separate field from mobile, and setting one leaves the other
             * unchanged.
             */
            private String realname_mobile;
            private String user_status;
            private String username;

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

        }
    }
}

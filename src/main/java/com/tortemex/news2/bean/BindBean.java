/*
 * A response in two levels. The outer code and msg describe the request. DataBean carries an
 * op_code and op_msg for the operation, a token, and the user's info. The outer code and the inner
 * op_code are separate numbers, and this class does not tie one to the other. All are serializable
 * holders with getters and setters.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class BindBean implements Serializable {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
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
         * The operation's own result code, separate from the outer code. It is 0 until set.
         */
        private int op_code;
        private String op_msg;
        /**
         * The token string sent with the result. This class only holds it and does not store it
         * anywhere.
         */
        private String token;
        private UserInfoBean user_info;

        public int getOp_code() {
            return op_code;
        }

        public void setOp_code(int op_code) {
            this.op_code = op_code;
        }

        public String getOp_msg() {
            return op_msg;
        }

        public void setOp_msg(String op_msg) {
            this.op_msg = op_msg;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoBean user_info) {
            this.user_info = user_info;
        }

        /**
         * The user profile in the answer, with every field a string: guid, avatar, mobile,
         * nickname and its status, and username.
         */
        public static class UserInfoBean implements Serializable {
            private String guid;
            private String avatar;
            private String mobile;
            private String nickname;
            private String nickname_status;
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

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

        }
    }
}

/*
 * Holds the answer to an account-binding check: an int code, a message, and data made of a mobile
 * string and a list of SnsBean entries, each a name and a nickname. The code defaults to 0 and
 * data to null when they are absent.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;

public class CheckAccountBindBean implements Serializable {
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
         * Kept as the string sent; it is neither formatted nor validated here.
         */
        private String mobile;
        /**
         * Null when the answer lists none; getSns returns this list itself, not a copy.
         */
        private List<SnsBean> sns;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public List<SnsBean> getSns() {
            return sns;
        }

        public void setSns(List<SnsBean> sns) {
            this.sns = sns;
        }

        /**
         * Both fields are plain strings; an entry with a name but no nickname keeps the nickname
         * null.
         */
        public static class SnsBean implements Serializable {
            private String name;
            private String nickname;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

        }
    }
}

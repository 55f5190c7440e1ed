/*
 * Nests a profile answer three levels deep: an integer code and message, then a DataBean whose
 * only field is a PersonalBean with six text fields and a location array. Reaching a profile value
 * means calling getData, then getPersonal, then that value's getter. Either of the first two calls
 * may return null when unset, so each step needs a check.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class UserPersonInfo implements Serializable {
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

    /**
     * Static nested, so it can be created without an enclosing UserPersonInfo.
     */
    public static class DataBean implements Serializable {
        private PersonalBean personal;

        public PersonalBean getPersonal() {
            return personal;
        }

        public void setPersonal(PersonalBean personal) {
            this.personal = personal;
        }

        public static class PersonalBean implements Serializable {
            private String nickname;
            /**
             * Gender and birthday are kept as raw strings, so any date parsing or value mapping is
             * left to the caller.
             */
            private String gender;
            private String birthday;
            private String education;
            private String profession;
            private String introduction;
            /**
             * An array, not a list: setLocation stores the caller's array and getLocation returns
             * that same array, so writes through either show in both. No length is fixed, so check
             * it before indexing; location[1] on a one-element array throws
             * ArrayIndexOutOfBoundsException.
             */
            private String[] location;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getEducation() {
                return education;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public String getProfession() {
                return profession;
            }

            public void setProfession(String profession) {
                this.profession = profession;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public String[] getLocation() {
                return location;
            }

            public void setLocation(String[] location) {
                this.location = location;
            }

        }
    }
}

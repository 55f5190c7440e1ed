/*
 * A Serializable response bean with an integer code, a message and an optional FeedData. FeedData
 * holds a point amount and a NoticeReminder, which carries the banner image, jump URL, title,
 * description and button text. Every member is a plain getter/setter pair, and the three classes
 * each pin their own serialVersionUID.
 */
package com.tortemex.news2.goldcoinfeedback;

import java.io.Serializable;

public class FeedCallbackBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -808603643115052819L;


    private int code;

    private String msg;

    /**
     * The field is null until setData is called, so a caller must check it before reading
     * FeedData.
     */
    private FeedData data = null;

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

    public FeedData getData() {
        return data;
    }

    public void setData(FeedData data) {
        this.data = data;
    }

    public static class FeedData implements Serializable{

        private static final long serialVersionUID = 808701609312573564L;

        /**
         * Null until set, so a FeedData can exist without any reminder.
         */
        private NoticeReminder notice_reminder;

        /**
         * Defaults to -1, so a bean whose value was never set reads -1 and can be told apart from
         * an explicit 0.
         */
        private int add_point = -1;

        public NoticeReminder getNotice_reminder() {
            return notice_reminder;
        }

        public void setNotice_reminder(NoticeReminder notice_reminder) {
            this.notice_reminder = notice_reminder;
        }

        public int getAdd_point() {
            return add_point;
        }

        public void setAdd_point(int add_point) {
            this.add_point = add_point;
        }

    }

    /**
     * All five fields are Strings that stay null until their setters run.
     */
    public static class NoticeReminder implements Serializable {

        private static final long serialVersionUID = 6130850886759619059L;

        private String banner_img;

        private String jump_url;

        private String banner_title;

        private String banner_desc;

        private String button_desc;

        public String getBanner_img() {
            return banner_img;
        }

        public void setBanner_img(String banner_img) {
            this.banner_img = banner_img;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public String getBanner_title() {
            return banner_title;
        }

        public void setBanner_title(String banner_title) {
            this.banner_title = banner_title;
        }

        public String getBanner_desc() {
            return banner_desc;
        }

        public void setBanner_desc(String banner_desc) {
            this.banner_desc = banner_desc;
        }

        public String getButton_desc() {
            return button_desc;
        }

        public void setButton_desc(String button_desc) {
            this.button_desc = button_desc;
        }

    }

}

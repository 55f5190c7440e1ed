/*
 * A serializable model of a response about points and coins. It holds an int code plus a Data
 * object. Data groups the operation code, an experience string, a coin count, and three nested
 * parts: Info for messages, Extra for level, sign-in and jump-link details, and Ad for an advert's
 * icon, text and button label. All nested types are non-static inner classes. Creating one by hand
 * therefore needs an enclosing instance, as in outer.new Data().
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class UserPointsAndCoinMessage implements Serializable {

    private static final long serialVersionUID = 8357224166276884868L;

    /**
     * This is a primitive int, so if no value was ever set it reads as 0 rather than null.
     */
    private int code;

    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data declares no serialVersionUID, so Java derives one from the class structure. Adding or
     * removing members here changes that ID and breaks reading previously serialized copies.
     */
    public class Data implements Serializable {

        private int op_code;
        /**
         * Experience is held as a String while coin is an int. exp must be parsed before any
         * arithmetic.
         */
        private String exp;
        /**
         * op_code and coin are primitives that default to 0 when absent. A zero cannot be told
         * apart from a missing value.
         */
        private int coin;
        private Info info;
        private Extra extra;
        private Ad ad;

        public int getOp_code() {
            return op_code;
        }

        public void setOp_code(int op_code) {
            this.op_code = op_code;
        }

        public String getExp() {
            return exp;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public Info getInfo() {
            return info;
        }

        public void setInfo(Info info) {
            this.info = info;
        }

        public Extra getExtra() {
            return extra;
        }

        public void setExtra(Extra extra) {
            this.extra = extra;
        }

        public Ad getAd() {
            return ad;
        }

        public void setAd(Ad ad) {
            this.ad = ad;
        }

    }

    /**
     * Info and Ad pin their serialVersionUID, unlike Data and Extra. Their serialized form
     * therefore survives changes only as long as these constants stay the same.
     */
    public class Info implements Serializable {

        private static final long serialVersionUID = 783447474130437279L;

        private String msg;
        private String msg_sub;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getMsg_sub() {
            return msg_sub;
        }

        public void setMsg_sub(String msg_sub) {
            this.msg_sub = msg_sub;
        }

    }

    /**
     * Extra also has no explicit serialVersionUID, so any change to its members changes the ID
     * Java computes for it.
     */
    public class Extra implements Serializable {

        /**
         * lev is an int and defaults to 0 when it was never set.
         */
        private int lev;
        /**
         * 经验是否翻倍
         */
        private String user_exp_multi;

        /**
         * The flags below use Boolean wrappers and can be null. Using one directly in an if or
         * with ! unboxes it and throws NullPointerException when it is null.
         * Boolean.TRUE.equals(flag) avoids that.
         */
        private Boolean user_exp_multi_change;

        private Boolean is_done;
        /**
         * 领币后的按钮的提示的条件 是-》M月MD日签到
         * 否-》x金币
         */
        private Boolean coin_done;
        private Boolean level_up_notice;
        private String is_done_jump_url;
        private String coin_done_jump_url;
        /**
         * 等级升级后的按钮的跳转的地址
         */
        private String level_up_jump_url;

        /**
         * The getter hands back this same array, not a copy. Changes a caller makes to its
         * elements show up in this object, and the array can be null.
         */
        private String[] titles;

        public int getLev() {
            return lev;
        }

        public void setLev(int lev) {
            this.lev = lev;
        }

        public String[] getTitles() {
            return titles;
        }

        public void setTitles(String[] titles) {
            this.titles = titles;
        }

        public Boolean getUser_exp_multi_change() {
            return user_exp_multi_change;
        }

        public void setUser_exp_multi_change(Boolean user_exp_multi_change) {
            this.user_exp_multi_change = user_exp_multi_change;
        }

        public String getUser_exp_multi() {
            return user_exp_multi;
        }

        public void setUser_exp_multi(String user_exp_multi) {
            this.user_exp_multi = user_exp_multi;
        }

        public Boolean getLevel_up_notice() {
            return level_up_notice;
        }

        public void setLevel_up_notice(Boolean level_up_notice) {
            this.level_up_notice = level_up_notice;
        }

        public Boolean getIs_done() {
            return is_done;
        }

        public void setIs_done(Boolean is_done) {
            this.is_done = is_done;
        }

        public Boolean getCoin_done() {
            return coin_done;
        }

        public void setCoin_done(Boolean coin_done) {
            this.coin_done = coin_done;
        }

        public String getLevel_up_jump_url() {
            return level_up_jump_url;
        }

        public void setLevel_up_jump_url(String level_up_jump_url) {
            this.level_up_jump_url = level_up_jump_url;
        }

        public String getIs_done_jump_url() {
            return is_done_jump_url;
        }

        public void setIs_done_jump_url(String is_done_jump_url) {
            this.is_done_jump_url = is_done_jump_url;
        }

        public String getCoin_done_jump_url() {
            return coin_done_jump_url;
        }

        public void setCoin_done_jump_url(String coin_done_jump_url) {
            this.coin_done_jump_url = coin_done_jump_url;
        }

    }

    public class Ad implements Serializable {

        private static final long serialVersionUID = -4814483753474444993L;

        private String icon;
        private String desc;
        private String button_text;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

    }

}

/*
 * Models a response envelope made of a numeric code, a message, an env string and a data payload.
 * The payload groups two lists of AdDataBean entries, customs and slides, with a Membership block.
 * Membership in turn carries display strings, a link, a list of VipDataBean items, a list of
 * integer rights and a level. UserCenterAdData, Membership and VipDataBean are non-static inner
 * classes, so every instance is bound to an enclosing UserCenterAdBean and cannot be created
 * without one. Only the two list getters of UserCenterAdData add logic; everything else stores and
 * returns values exactly as given.
 */
package com.tortemex.news2.usercenter.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;
import java.util.ArrayList;

/***
 *     我的页面广告数据
 */
public class UserCenterAdBean implements Serializable {

    /**
     * code : 200
     * msg :
     * env : dev
     */

    private int code;
    /**
     * msg and env, like code, are kept verbatim. Nothing in this class interprets them or checks
     * code before data is read.
     */
    private String msg;
    private String env;
    /**
     * data may be null when absent, and getData returns it without substitution. Callers need a
     * null check before calling getCustoms or getSlides on it.
     */
    private UserCenterAdData data;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public UserCenterAdData getData() {
        return data;
    }

    public void setData(UserCenterAdData data) {
        this.data = data;
    }

    /**
     * As a non-static inner class, each UserCenterAdData holds an implicit reference to its
     * enclosing UserCenterAdBean. Java serialization of it therefore also writes that enclosing
     * object.
     */
    public class UserCenterAdData implements Serializable {
        private ArrayList<AdDataBean> customs;
        private ArrayList<AdDataBean> slides;
        private Membership membership;

        public ArrayList<AdDataBean> getCustoms() {
            // A null list yields a fresh empty ArrayList that is not stored, so adding to it
            // leaves the bean unchanged. For example, after getCustoms().add(x) on an unset bean,
            // getCustoms() still returns an empty list.
            if (customs == null) {
                return new ArrayList<>();
            }
            return customs;
        }

        public void setCustoms(ArrayList<AdDataBean> customs) {
            this.customs = customs;
        }

        public ArrayList<AdDataBean> getSlides() {
            // Follows the same rule as getCustoms: null becomes a new, unstored empty list. A
            // stored list is returned directly, so changes made to it are seen by later calls.
            if (slides == null) {
                return new ArrayList<>();
            }
            return slides;
        }

        public void setSlides(ArrayList<AdDataBean> slides) {
            this.slides = slides;
        }

        public Membership getMembership() {
            return membership;
        }

        public void setMembership(Membership membership) {
            this.membership = membership;
        }
    }

    /**
     * Membership has its own serialVersionUID. Its getters do no null substitution, so items,
     * user_rights, link and every String field can come back null.
     */
    public class Membership implements Serializable {

        private static final long serialVersionUID = 358174818767699898L;
        /**
         * headline : 会员权益齐享受 即刻见证奇迹
         * button_text : 升级普通会员
         * exp_date : 2022.08.06
         * exp_date_color : #000
         * membership_status : members_expired
         */

        private String headline;
        private String headline_image;
        private String background;
        private String button_text;
        private String button_image;
        private String exp_date;
        private String exp_date_color;
        private String membership_status;
        private Extension link;
        /**
         * getItems returns the same list object that was set, so edits through it change this
         * Membership.
         */
        private ArrayList<VipDataBean> items;
        /**
         * user_rights holds boxed Integers, and unboxing a null element throws
         * NullPointerException.
         */
        private ArrayList<Integer> user_rights;
        /**
         * vip_level defaults to 0 when never set.
         */
        private int vip_level;//VIP等级

        public String getMembership_status() {
            return membership_status;
        }

        public void setMembership_status(String membership_status) {
            this.membership_status = membership_status;
        }

        public Extension getLink() {
            return link;
        }

        public void setLink(Extension link) {
            this.link = link;
        }

        public String getHeadline_image() {
            return headline_image;
        }

        public void setHeadline_image(String headline_image) {
            this.headline_image = headline_image;
        }

        public String getHeadline() {
            return headline;
        }

        public void setHeadline(String headline) {
            this.headline = headline;
        }

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }


        public ArrayList<VipDataBean> getItems() {
            return items;
        }

        public void setItems(ArrayList<VipDataBean> items) {
            this.items = items;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getExp_date() {
            return exp_date;
        }

        public void setExp_date(String exp_date) {
            this.exp_date = exp_date;
        }

        public String getExp_date_color() {
            return exp_date_color;
        }

        public void setExp_date_color(String exp_date_color) {
            this.exp_date_color = exp_date_color;
        }

        public String getButton_image() {
            return button_image;
        }

        public void setButton_image(String button_image) {
            this.button_image = button_image;
        }

        public ArrayList<Integer> getUser_rights() {
            return user_rights;
        }

        public void setUser_rights(ArrayList<Integer> user_rights) {
            this.user_rights = user_rights;
        }

        public int getVip_level() {
            return vip_level;
        }

        public void setVip_level(int vip_level) {
            this.vip_level = vip_level;
        }
    }

    //icon_id : vip_icon_id2
    //title : 免广告特权
    //title_color : #000
    public class VipDataBean implements Serializable {
        /**
         * VipDataBean is a flat holder of four strings: an icon id, an icon image, a title and a
         * title colour. Each is returned as stored, null included.
         */
        private static final long serialVersionUID = 6330306957011473499L;

        private String icon_id;
        private String icon_img;
        private String title;
        private String title_color;

        public String getIcon_id() {
            return icon_id;
        }

        public void setIcon_id(String icon_id) {
            this.icon_id = icon_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle_color() {
            return title_color;
        }

        public void setTitle_color(String title_color) {
            this.title_color = title_color;
        }

        public String getIcon_img() {
            return icon_img;
        }

        public void setIcon_img(String icon_img) {
            this.icon_img = icon_img;
        }
    }
}

/*
 * Models a result made of an int code and a data block whose three parts carry link switches, a
 * main-page icon and login tips. Every class here implements Serializable, so the whole tree can
 * be stored or passed as one object. Fields are reached only through plain getters and setters
 * with no checks, so nulls and any int values pass through unchanged.
 */
package com.tortemex.news2.simpleLogin;

import java.io.Serializable;

public class RedPackageBean implements Serializable {

    /**
     * Nothing is set by default: an unset code reads as 0 and an unset data as null, so callers
     * need to test data before reaching into it.
     */
    private int code;
    private RedPackageData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public RedPackageData getData() {
        return data;
    }

    public void setData(RedPackageData data) {
        this.data = data;
    }

    /**
     * Static, so it can be created and serialized without an enclosing RedPackageBean. Field
     * names, snake case included, form part of the Java serialized form, so renaming one leaves
     * that field at its default when older data is read.
     */
    public static class RedPackageData implements Serializable{
        private SwitchDetail activities_switch_details;
        private RedPackageBean.RedPackageIcon icon;
        private RedPackageBean.LoginConf login_conf;

        public SwitchDetail getActivities_switch_details() {
            return activities_switch_details;
        }

        public void setActivities_switch_details(SwitchDetail activities_switch_details) {
            this.activities_switch_details = activities_switch_details;
        }

        public RedPackageBean.RedPackageIcon getIcon() {
            return icon;
        }

        public void setIcon(RedPackageBean.RedPackageIcon icon) {
            this.icon = icon;
        }

        public RedPackageBean.LoginConf getLogin_conf() {
            return login_conf;
        }

        public void setLogin_conf(RedPackageBean.LoginConf login_conf) {
            this.login_conf = login_conf;
        }
    }

    /**
     * Unlike its siblings this class is neither static nor public. Each instance therefore belongs
     * to an enclosing RedPackageBean, and Java serialization writes that outer object along with
     * it.
     */
    class RedPackageIcon implements Serializable{
        /**
         * Flags are kept as raw ints; nothing here turns them into booleans or checks their range.
         */
        private int active_status;
        private int show_on_main_page;
        private String main_page_icon;
        private String jump_url;

        public int getActive_status() {
            return active_status;
        }

        public void setActive_status(int active_status) {
            this.active_status = active_status;
        }

        public int getShow_on_main_page() {
            return show_on_main_page;
        }

        public void setShow_on_main_page(int show_on_main_page) {
            this.show_on_main_page = show_on_main_page;
        }

        public String getMain_page_icon() {
            return main_page_icon;
        }

        public void setMain_page_icon(String main_page_icon) {
            this.main_page_icon = main_page_icon;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }
    }

    /**
     * Of the classes here, only this one fixes its serialVersionUID, so stored LoginConf objects
     * stay readable after compatible field changes. The others use a UID computed from their
     * members, and that UID changes when a member changes.
     */
    public static class LoginConf implements Serializable{
        private static final long serialVersionUID = 2676216400623159571L;
        private String tips_img;
        private String tips;

        public String getTips_img() {
            return tips_img;
        }

        public void setTips_img(String tips_img) {
            this.tips_img = tips_img;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }

    /**
     * Pairs int switches with link strings for redpack, pyramid and push redpack, and push redpack
     * also has a title. Nothing here ties a switch to its link, so the caller decides how the two
     * are used together.
     */
    public static class SwitchDetail implements Serializable{
        private int redpack_switch;
        private String redpack_url;
        private int pyramid_switch;
        private String pyramid_url;

        private int push_redpack_switch;
        private String push_redpack_url;
        private String push_redpack_title;

        public int getRedpack_switch() {
            return redpack_switch;
        }

        public void setRedpack_switch(int redpack_switch) {
            this.redpack_switch = redpack_switch;
        }

        public String getRedpack_url() {
            return redpack_url;
        }

        public void setRedpack_url(String redpack_url) {
            this.redpack_url = redpack_url;
        }

        public int getPyramid_switch() {
            return pyramid_switch;
        }

        public void setPyramid_switch(int pyramid_switch) {
            this.pyramid_switch = pyramid_switch;
        }

        public String getPyramid_url() {
            return pyramid_url;
        }

        public void setPyramid_url(String pyramid_url) {
            this.pyramid_url = pyramid_url;
        }

        public int getPush_redpack_switch() {
            return push_redpack_switch;
        }

        public void setPush_redpack_switch(int push_redpack_switch) {
            this.push_redpack_switch = push_redpack_switch;
        }

        public String getPush_redpack_url() {
            return push_redpack_url;
        }

        public void setPush_redpack_url(String push_redpack_url) {
            this.push_redpack_url = push_redpack_url;
        }

        public String getPush_redpack_title() {
            return push_redpack_title;
        }

        public void setPush_redpack_title(String push_redpack_title) {
            this.push_redpack_title = push_redpack_title;
        }
    }
}

/*
 * Models a response that extends the base code and message with a data object. That object holds a
 * red-pack extra, made of a role map keyed by term id and a map of PicInfo image sets, plus a list
 * of menu entries. The three outer getters walk this nesting and return an empty collection in
 * place of any null level, so callers need not null-check the result.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IfengTokenBean extends IMBaseBean {
    /**
     * Holds three image strings; each getter returns null when its field is absent.
     */
    public static class PicInfo implements Serializable {
        private static final long serialVersionUID = 6681276093331720027L;
        String gray;
        String red ;
        String gold;

        public String getGold() {
            return gold;
        }

        public String getGray() {
            return gray;
        }

        public String getRed() {
            return red;
        }
    }

    public static class ExtraRedPack implements Serializable {

        private static final long serialVersionUID = -4129545679862007984L;
        HashMap<String,String> termid_role;
        HashMap<String, PicInfo> pic;
    }

    public static class MenuInfo implements Serializable {
        private static final long serialVersionUID = -4784468187251349921L;
        private String name;
        private String image;
        private String jump_url;
        private String jump_type;
        private String action_type;
        private Map<String, String> params;

        /**
         * Returns the jump_url field, even though the method name says id.
         */
        public String getJumpId() {
            return jump_url;
        }

        public String getName() {
            return name;
        }

        /**
         * May return null, because this getter has no empty-map fallback, unlike the outer
         * getters.
         */
        public Map<String, String> getExtraGetParam() {
            return params;
        }

        public String getJumpType() {
            return jump_type;
        }

        public String getImage() {
            return image;
        }

        public String getActionType() {
            return action_type;
        }
    }

    public static class TokenPic implements Serializable {
        private static final long serialVersionUID = 7275479024696123980L;
        private ExtraRedPack extra_redpack;
        private ArrayList<MenuInfo> list;
    }

    /**
     * Has no setter, so it is read only through the three getters below.
     */
    private TokenPic data;

    /**
     * A null at data, at extra_redpack or at pic gives a new empty HashMap, so writes into that
     * result are dropped.
     */
    public Map<String, PicInfo> getPicMap() {
        if (data != null && data.extra_redpack != null && data.extra_redpack.pic != null) {
            return data.extra_redpack.pic;
        }
        return new HashMap<>();
    }

    public Map<String, String> getRoleMap() {
        if (data != null && data.extra_redpack != null && data.extra_redpack.termid_role != null) {
            return data.extra_redpack.termid_role;
        }
        return new HashMap<>();
    }

    /**
     * A missing data or list gives a new empty ArrayList instead of null.
     */
    public List<MenuInfo> getMenuList() {
        if (data != null && data.list != null) {
            return data.list;
        }
        return new ArrayList<>();
    }
}

/*
 * The outer class and DataEntity declare no fields. They only nest ListEntity, the serializable
 * item type, which has a getter and a setter for each field. A deserializer that fills this shape
 * therefore has nothing to read at the outer two levels. All item values are strings except link,
 * and nothing is checked or converted.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

public class AddSubscriptListBean implements Serializable {


    public static class DataEntity implements Serializable {

        /** One account or column that can be subscribed to; follow_status "1" means followed. */
        public static class ListEntity implements Serializable {
            private String id;
            private String name;
            private String desc;
            private String logo;
            private String type;
            private String followid;
            /**
             * The fan count is held as a String, so parse it before any arithmetic or comparison
             * by size.
             */
            private String fans_num;
            /**
             * Compare it as a string, for example "1".equals(value), because the field may be
             * null.
             */
            private String follow_status;
            /**
             * The item's link as a channel Extension object, null when it is not set.
             */
            private Extension link;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getFollowid() {
                return followid;
            }

            public void setFollowid(String followid) {
                this.followid = followid;
            }

            public String getFans_num() {
                return fans_num;
            }

            public void setFans_num(String fans_num) {
                this.fans_num = fans_num;
            }

            public String getFollow_status() {
                return follow_status;
            }

            /**
             * Any value other than the one the class comment names as followed makes the item read
             * as not followed.
             */
            public void setFollow_status(String follow_status) {
                this.follow_status = follow_status;
            }

            public Extension getLink() {
                return link;
            }

            public void setLink(Extension link) {
                this.link = link;
            }
        }

    }

}

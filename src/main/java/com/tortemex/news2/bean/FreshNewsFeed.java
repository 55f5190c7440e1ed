/*
 * Wraps one post's FeedData as an ItemModel, and every post reports the same adapter type.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

import unnamed.ItemModel;

/** One post of an account's newest posts; its data carries the account it came from. */
public class FreshNewsFeed implements ItemModel, Serializable {

    private FeedData data;

    public FeedData getData() {
        return data;
    }

    public void setData(FeedData data) {
        this.data = data;
    }

    @Override
    public int getAdapterType() {
        // Fixed at 0 for every instance, whatever the post holds.
        return 0;
    }

    /**
     * Title and name have getters, while id, name and type can be set, so a caller can stamp the
     * account onto the post; sub_id and sub_type have no getter here and cannot be read back.
     */
    public static class FeedData implements Serializable {

        private String title;
        private String sub_id;
        private String sub_name;
        private String sub_type;

        public String getTitle() {
            return title;
        }

        public String getSub_name() {
            return sub_name;
        }

        public void setSub_id(String sub_id) {
            this.sub_id = sub_id;
        }

        public void setSub_name(String sub_name) {
            this.sub_name = sub_name;
        }

        public void setSub_type(String sub_type) {
            this.sub_type = sub_type;
        }
    }
}

/*
 * Holds a unit's head and rows. getUnitListItems and getData both return the same item list
 * object, so a change made through one is seen through the other. Head carries plain strings with
 * getters only.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A topic list unit: its head (title, introduction, links, comments) and its rows.
 */
public class ListUnit implements Serializable {

    private Head head;
    /**
     * item may be null; neither getter replaces it with an empty list.
     */
    private ArrayList<ListItem> item;

    public Head getHead() {
        return head;
    }

    public ArrayList<ListItem> getUnitListItems() {
        return item;
    }

    /** The rows, as the list pages read them. */
    public ArrayList<ListItem> getData() {
        return item;
    }

    public static class Head implements Serializable {
        private String title;
        private String introduction;
        private String wwwUrl;
        private String commentType;
        private String commentsUrl;
        private String documentId;

        public String getTitle() {
            return title;
        }

        /**
         * Returns the introduction field; the getter's spelling differs from the field's, so
         * callers must use this name.
         */
        public String getIntroductin() {
            return introduction;
        }

        public String getWwwUrl() {
            return wwwUrl;
        }

        public String getCommentType() {
            return commentType;
        }

        public String getCommentsUrl() {
            return commentsUrl;
        }

        public String getDocumentId() {
            return documentId;
        }
    }
}

/*
 * Fields are private and have only getters, with no setters or constructor, so they get their
 * values only through deserialization. A field the answer leaves out reads back null, so check
 * hasAd and each list for null before use.
 */
package com.tortemex.news2.advertise.video.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Which videos carry a pre-roll ad: hasAd "yes" and, in data, the column, subject and video ids
 * that have one.
 */
public class PreAdBean implements Serializable {

    private String status;

    private String hasAd;

    private PreAdData data;

    public String getStatus() {
        return status;
    }

    public String getHasAd() {
        return hasAd;
    }

    public PreAdData getData() {
        return data;
    }

    public static class PreAdData implements Serializable {

        private ArrayList<String> column;

        private ArrayList<String> subject;

        private ArrayList<String> vid;

        public ArrayList<String> getColumn() {
            return column;
        }

        public ArrayList<String> getSubject() {
            return subject;
        }

        public ArrayList<String> getVid() {
            return vid;
        }

        @Override
        public String toString() {
            // Lists the three id lists in one line. A null list prints as "null" because of string
            // concatenation.
            return "PreAdData{column=" + column + ", subject=" + subject + ", vid=" + vid + "}";
        }
    }
}

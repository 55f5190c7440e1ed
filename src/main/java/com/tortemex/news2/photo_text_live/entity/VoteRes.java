package com.tortemex.news2.photo_text_live.entity;

import java.io.Serializable;

/**
 * Answer of a vote submission: its status (value and message) when the server refused or
 * accepted it.
 */
public class VoteRes implements Serializable {

    private Status status;

    public Status getStatus() {
        return status;
    }

    public static class Status implements Serializable {
        private String code;
        private String value;
        private String msg;

        public String getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }

        public String getMsg() {
            return msg;
        }
    }
}

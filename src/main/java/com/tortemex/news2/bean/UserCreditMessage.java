package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** The answer of the credit server: code 200 awarded, 201 levelled up, 202 nothing changed. */
public class UserCreditMessage implements Serializable {

    private int code;
    private Data data;
    private String err;
    private String info;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getErr() {
        return err;
    }

    public String getInfo() {
        return info;
    }

    /** The points awarded, and after a level-up the new level with its titles and awards. */
    public static class Data implements Serializable {
        private int point;
        private Extra extra;

        public int getPoint() {
            return point;
        }

        public Extra getExtra() {
            return extra;
        }
    }

    public static class Extra implements Serializable {
        private int lev;
        private ArrayList<String> title;
        private ArrayList<String> awards;

        public int getLev() {
            return lev;
        }

        public ArrayList<String> getTitle() {
            return title;
        }

        public ArrayList<String> getAwards() {
            return awards;
        }
    }
}

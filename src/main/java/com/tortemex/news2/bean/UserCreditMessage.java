package com.tortemex.news2.bean;

import java.util.ArrayList;

/**
 * The credit server's answer to a profile or level action: code 200 (points given), 201 (a new
 * level, with the titles to pick from and their awards) or 202.
 */
public class UserCreditMessage {

    private int code;

    public int getCode() {
        return code;
    }

    private Data data;

    public Data getData() {
        return data;
    }

    private Object err;

    public Object getErr() {
        return err;
    }

    private Object info;

    public Object getInfo() {
        return info;
    }

    public static class Data {
        private int point;
        private Extra extra;

        public int getPoint() {
            return point;
        }

        public Extra getExtra() {
            return extra;
        }
    }

    public static class Extra {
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

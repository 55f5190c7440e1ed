package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The video ad config: the ad interface's url prefix and the ad unit ids of the head (pre-roll)
 * slot per page kind (column videos, news articles).
 */
public class VideoAdConfig implements Serializable {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String interFace;
        private AdUnitIds ADUNITID;

        public String getInterFace() {
            return interFace;
        }

        public AdUnitIds getADUNITID() {
            return ADUNITID;
        }
    }

    public static class AdUnitIds implements Serializable {
        private Slot head;

        public Slot getHead() {
            return head;
        }
    }

    public static class Slot implements Serializable {
        private ArrayList<String> column;
        private ArrayList<String> news;

        public ArrayList<String> getColumn() {
            return column;
        }

        public ArrayList<String> getNews() {
            return news;
        }
    }
}

/*
 * Holds a medal table answer. The outer bean wraps OlympicBrandParentBean, which carries the list
 * of country rows plus an update time and an address as strings. Each OlympicBrandDataBean row
 * stores a country with its gold, silver, copper and sum counts, all as strings, so nothing here
 * checks that sum equals the three counts added. The outer data field has only a getter, while the
 * nested beans have setters that store any value, null included.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

public class OlympicBrandBean implements Serializable {

    /**
     * data has no setter and nothing in the class assigns it, so it is null unless filled from
     * outside.
     */
    private OlympicBrandParentBean data;

    public OlympicBrandParentBean getData() {
        return data;
    }

    public static class OlympicBrandParentBean implements Serializable {

        /**
         * content may be null or empty; getContent returns the list itself, not a copy.
         */
        private List<OlympicBrandBean.OlympicBrandDataBean> content;
        private String updateTime;
        private String url;

        public List<OlympicBrandBean.OlympicBrandDataBean> getContent() {
            return content;
        }

        public void setContent(List<OlympicBrandBean.OlympicBrandDataBean> content) {
            this.content = content;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    public static class OlympicBrandDataBean implements Serializable {

        private String copper;
        private String country;
        private String gold;
        private String silver;
        /**
         * sum is kept as text, so callers that compare or sort rows by it must parse it first.
         */
        private String sum;

        public String getCopper() {
            return copper;
        }

        public void setCopper(String copper) {
            this.copper = copper;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getSilver() {
            return silver;
        }

        public void setSilver(String silver) {
            this.silver = silver;
        }

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

    }

}

/*
 * Holds the data for a real estate card in a list: a TextCard with several groups of HTML text
 * fragments and a day and a night style string, a survey, a list of recommended houses, and an
 * unfold flag that starts false. As a BaseItemAttribute it reports view type 83 by default. The
 * getters on TextCard and getTextCard have no access modifier, so they can be read only from this
 * package, while every setter is public.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.module_list.data.BaseItemAttribute;

import java.io.Serializable;
import java.util.List;

/**
 * 地产卡片的Bean
 */
public class HouseCard extends BaseItemAttribute implements Serializable{

    private TextCard textCard;

    private HouseSurvey survey;

    private List<GoodHouseBean> goodHouselist;

    private boolean isUnFold;

    public boolean isUnFold() {
        return isUnFold;
    }

    public void setUnFold(boolean unFold) {
        isUnFold = unFold;
    }

    /**
     * Package-private, unlike the other getters on this class.
     */
    TextCard getTextCard() {
        return textCard;
    }

    public void setTextCard(TextCard textCard) {
        this.textCard = textCard;
    }

    public HouseSurvey getSurvey() {
        return survey;
    }

    public void setSurvey(HouseSurvey survey) {
        this.survey = survey;
    }

    public List<GoodHouseBean> getGoodHouselist() {
        return goodHouselist;
    }

    public void setGoodHouselist(List<GoodHouseBean> goodHouselist) {
        this.goodHouselist = goodHouselist;
    }

    /**
     * An inner, non-static class, so each TextCard holds a reference to a HouseCard instance and
     * can only be created through one. Serializing a TextCard therefore writes its enclosing
     * HouseCard as well.
     */
    public class TextCard implements Serializable {
        private List<HTMLTextbean> houseBuilding;
        private List<HTMLTextbean> houseSurvey;
        private List<HTMLTextbean> houseActivity;
        private List<HTMLTextbean> houseResources;
        private List<HTMLTextbean> houseEstate;
        /**
         * The day and night style strings are stored side by side; choosing between them is left
         * to the reader.
         */
        private String nightStyle;
        private String lightStyle;

        List<HTMLTextbean> getHouseBuilding() {
            return houseBuilding;
        }

        public void setHouseBuilding(List<HTMLTextbean> houseBuilding) {
            this.houseBuilding = houseBuilding;
        }

        List<HTMLTextbean> getHouseSurvey() {
            return houseSurvey;
        }

        public void setHouseSurvey(List<HTMLTextbean> houseSurvey) {
            this.houseSurvey = houseSurvey;
        }

        List<HTMLTextbean> getHouseActivity() {
            return houseActivity;
        }

        public void setHouseActivity(List<HTMLTextbean> houseActivity) {
            this.houseActivity = houseActivity;
        }

        List<HTMLTextbean> getHouseResources() {
            return houseResources;
        }

        public void setHouseResources(List<HTMLTextbean> houseResources) {
            this.houseResources = houseResources;
        }

        List<HTMLTextbean> getHouseEstate() {
            return houseEstate;
        }

        public void setHouseEstate(List<HTMLTextbean> houseEstate) {
            this.houseEstate = houseEstate;
        }

        String getNightStyle() {
            return nightStyle;
        }

        public void setNightStyle(String nightStyle) {
            this.nightStyle = nightStyle;
        }

        String getLightStyle() {
            return lightStyle;
        }

        public void setLightStyle(String lightStyle) {
            this.lightStyle = lightStyle;
        }

        /**
         * Also non-static, so it needs an enclosing TextCard instance. The html field is public,
         * so it can be set directly as well as through setHtml.
         */
        public class HTMLTextbean implements Serializable {

            public String html;

            public String getHtml() {
                return html;
            }

            public void setHtml(String html) {
                this.html = html;
            }
        }
    }


    @Override
    public int getDefaultAdapterType() {
        // Returns the constant 83 for every house card, replacing the base class default.
        return 83;
    }
}

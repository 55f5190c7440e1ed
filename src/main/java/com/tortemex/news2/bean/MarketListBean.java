package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;

/** The reader's bets on the market forecast game and the credit left to bet with. */
public class MarketListBean implements Serializable {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private User user;
        private List<MarketList> list;

        public User getUser() {
            return user;
        }

        public List<MarketList> getList() {
            return list;
        }
    }

    public static class User implements Serializable {
        private String credit;

        public String getCredit() {
            return credit;
        }
    }

    /** One bet: the coins put in, the outcome, the coins won and the day it was placed. */
    public static class MarketList implements Serializable {
        private String my_bet;
        private String result;
        private String my_price;
        private String bet_date;

        public String getMy_bet() {
            return my_bet;
        }

        public void setMy_bet(String my_bet) {
            this.my_bet = my_bet;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getMy_price() {
            return my_price;
        }

        public void setMy_price(String my_price) {
            this.my_price = my_price;
        }

        public String getBet_date() {
            return bet_date;
        }

        public void setBet_date(String bet_date) {
            this.bet_date = bet_date;
        }
    }
}

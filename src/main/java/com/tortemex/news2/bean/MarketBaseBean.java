package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * Answer of the market endpoints: a code ("200" on success) and message, and the user's points,
 * the market's state and the current forecast game.
 */
public class MarketBaseBean implements Serializable {

    private String code;
    private String msg;
    private Data data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String price;
        private Market market;
        private Game game;

        public String getPrice() {
            return price;
        }

        public Market getMarket() {
            return market;
        }

        public Game getGame() {
            return game;
        }
    }

    /** The market index: name, trading status, time (ms), direction ("1", "0", "-1") and change. */
    public static class Market implements Serializable {
        private String name;
        private String status;
        private String market_time;
        private String up;
        private String increase;
        private String increase_percent;
        private String score;

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getMarket_time() {
            return market_time;
        }

        public String getUp() {
            return up;
        }

        public String getIncrease() {
            return increase;
        }

        public String getIncrease_percent() {
            return increase_percent;
        }

        public String getScore() {
            return score;
        }
    }

    /** The forecast game: share of up and down bets, its clock (ms) and whether betting is closed. */
    public static class Game implements Serializable {
        private String up;
        private String down;
        private String now_time;
        private String end_time;
        private boolean notCanPlay;
        private String msg;

        public String getUp() {
            return up;
        }

        public String getDown() {
            return down;
        }

        public String getNow_time() {
            return now_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public boolean isNotCanPlay() {
            return notCanPlay;
        }

        public String getMsg() {
            return msg;
        }
    }
}

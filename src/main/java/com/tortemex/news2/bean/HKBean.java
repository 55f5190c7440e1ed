/*
 * Turns three Hong Kong index quotes into display-ready Stock rows: Hang Seng, China Enterprises
 * and Red Chip. Each quote is an HKInfoBean of raw strings. The getHSzs, getGQzs and getHCzs
 * builders wrap the last price, percent change and change in HTML font tags. The colour comes from
 * whether the change contains a minus sign, with separate shades for day and night mode read from
 * ThemeUtil. A missing quote still produces a row, filled with "0.0" placeholders.
 */
package com.tortemex.news2.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.ThemeUtil;

public class HKBean implements Serializable {
    private HKInfoBean hk0000100_dly;
    private HKInfoBean hk0001400_dly;
    private HKInfoBean hk0001500_dly;

    public HKBean(){}

    public HKInfoBean getHk0000100_dly() {
        return hk0000100_dly;
    }

    public void setHk0000100_dly(HKInfoBean hk0000100_dly) {
        this.hk0000100_dly = hk0000100_dly;
    }

    public HKInfoBean getHk0001400_dly() {
        return hk0001400_dly;
    }

    public void setHk0001400_dly(HKInfoBean hk0001400_dly) {
        this.hk0001400_dly = hk0001400_dly;
    }

    public HKInfoBean getHk0001500_dly() {
        return hk0001500_dly;
    }

    public void setHk0001500_dly(HKInfoBean hk0001500_dly) {
        this.hk0001500_dly = hk0001500_dly;
    }

    /**
     * Always returns three rows in the fixed order Hang Seng, China Enterprises, Red Chip, even
     * when some quotes are missing.
     */
    public ArrayList<Stock> getStocks(){
        ArrayList<Stock> stocks = new ArrayList<Stock>();
        stocks.add(getHSzs());
        stocks.add(getGQzs());
        stocks.add(getHCzs());
        return stocks;
    }

    public Stock getHSzs(){
        HKInfoBean bean = getHk0000100_dly();
        Stock stock = new Stock();
        stock.setTitle("恒生指数");
        // The value shown as the index is last, but its colour follows chg_pct, and the percent
        // text gets "%" appended before colouring. For example, chg_pct "-0.85" gives "-0.85%" in
        // green and the last price in green as well.
        if (bean != null){
            stock.setIndex(getColorString(bean.getChg_pct(), bean.getLast()));
            stock.setPrecent(getColorString(bean.getChg_pct()+"%"));
            stock.setOdds(getColorString(bean.getChg()));
        }else{
            stock.setIndex(getColorString("0.0", "0.0"));
            stock.setPrecent(getColorString("0.0%"));
            stock.setOdds(getColorString("0.0"));
        }
        return stock;
    }

    public Stock getGQzs(){
        HKInfoBean bean = getHk0001400_dly();
        Stock stock = new Stock();
        stock.setTitle("国企指数");
        if (bean != null){
            stock.setIndex(getColorString(bean.getChg_pct(), bean.getLast()));
            stock.setPrecent(getColorString(bean.getChg_pct()+"%"));
            stock.setOdds(getColorString(bean.getChg()));
        }else{
            stock.setIndex(getColorString("0.0", "0.0"));
            stock.setPrecent(getColorString("0.0%"));
            stock.setOdds(getColorString("0.0"));
        }
        return stock;
    }

    public Stock getHCzs(){
        HKInfoBean bean = getHk0001500_dly();
        Stock stock = new Stock();
        stock.setTitle("红筹指数");
        if (bean != null){
            stock.setIndex(getColorString(bean.getChg_pct(), bean.getLast()));
            stock.setPrecent(getColorString(bean.getChg_pct()+"%"));
            stock.setOdds(getColorString(bean.getChg()));
        }else{
            stock.setIndex(getColorString("0.0", "0.0"));
            stock.setPrecent(getColorString("0.0%"));
            stock.setOdds(getColorString("0.0"));
        }
        return stock;
    }

    /**
     * Any "-" in the text selects green: #4BC259 by day, #3FA14A by night. Anything else selects
     * red: #f54343 by day, #D33939 by night. A null argument throws, so callers pass values from
     * the HKInfoBean getters, which never return null for chg and chg_pct.
     */
    private String getColorString(String str){
        if (str.contains("-")){
            if (!ThemeUtil.isNightMode()) {
                return "<font color=#4BC259>"+str+"</font>";
            }else {
                return "<font color=#3FA14A>"+str+"</font>";
            }
        }else{
            if (!ThemeUtil.isNightMode()) {
                return "<font color=#f54343>"+str+"</font>";
            }else {
                return "<font color=#D33939>"+str+"</font>";
            }
        }
    }

    /**
     * The color is chosen from the sign of change, but only value is shown. For example, change "-1.2"
     * and value "25000" yield 25000 in the falling color.
     */
    private String getColorString(String change, String value){
        if (change.contains("-")){
            if (!ThemeUtil.isNightMode()) {
                return "<font color=#4BC259>"+value+"</font>";
            }else {
                return "<font color=#3FA14A>"+value+"</font>";
            }
        }else{
            if (!ThemeUtil.isNightMode()) {
                return "<font color=#f54343>"+value+"</font>";
            }else {
                return "<font color=#D33939>"+value+"</font>";
            }
        }
    }

    /**
     * Raw fields of one index quote, all kept as strings exactly as set.
     */
    public static class HKInfoBean implements Serializable {
        private String symbol;
        private String name;
        private String last;
        private String hst_close;
        private String chg;
        private String chg_pct;
        private String open;
        private String high;
        private String low;
        private String volume;
        private String amount;
        private String mkt_time;

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLast() {
            // TextUtils.isEmpty treats null and "" alike. The "0.0" fallback is written back into
            // the field, so after the first read a missing price cannot be told apart from a real
            // 0.0.
            if (TextUtils.isEmpty(last)){
                return last = "0.0";
            }else{
                return last;
            }
        }

        public void setLast(String last) {
            this.last = last;
        }

        public String getHst_close() {
            return hst_close;
        }

        public void setHst_close(String hst_close) {
            this.hst_close = hst_close;
        }

        public String getChg() {
            // Same write-back fallback as getLast: an empty change becomes "0.0" and is stored.
            if (TextUtils.isEmpty(chg)){
                return chg = "0.0";
            }else{
                return chg;
            }
        }

        public void setChg(String chg) {
            this.chg = chg;
        }

        public String getChg_pct() {
            // Same write-back fallback. The stored "0.0" has no minus sign, so a missing percent
            // is coloured as rising.
            if (TextUtils.isEmpty(chg_pct)){
                return chg_pct = "0.0";
            }else{
                return chg_pct;
            }
        }

        public void setChg_pct(String chg_pct) {
            this.chg_pct = chg_pct;
        }

        public String getOpen() {
            return open;
        }

        public void setOpen(String open) {
            this.open = open;
        }

        public String getHigh() {
            return high;
        }

        public void setHigh(String high) {
            this.high = high;
        }

        public String getLow() {
            return low;
        }

        public void setLow(String low) {
            this.low = low;
        }

        public String getVolume() {
            return volume;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getMkt_time() {
            return mkt_time;
        }

        public void setMkt_time(String mkt_time) {
            this.mkt_time = mkt_time;
        }
    }
}

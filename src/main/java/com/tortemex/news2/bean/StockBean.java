/*
 * Turns a map of raw quote lists, keyed by index code, into display entries for three fixed codes.
 * Each getter looks up its code, reads positions 0, 2 and 3 of the list, and wraps each value in
 * an HTML font tag. The tag's color depends on whether the value contains a minus sign and on the
 * current night-mode setting. Missing or short lists fall back to zero values.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ThemeUtil;

public class StockBean implements Serializable {
    private static final long serialVersionUID = 60875082059882715L;
    /**
     * Starts as an empty map so the getters work before setData is called; a missing code then
     * takes the zero fallback.
     */
    private HashMap<String, ArrayList<String>> data = new HashMap<>();

    public HashMap<String, ArrayList<String>> getData() {
        return data;
    }

    public void setData(HashMap<String, ArrayList<String>> data) {
        this.data = data;
    }

    public Stock getSHzs() {
        ArrayList<String> list = getData().get("sh000001");
        Stock stock = new Stock();
        stock.setTitle("上证指数");
        // The list needs at least five entries. Example: ["3050.12", "a", "-12.3", "-0.40", "b"]
        // gives index 3050.12 colored by the sign of -0.40, percent -0.40% and odds -12.3.
        if (list != null && list.size() > 4) {
            stock.setIndex(getColorString(list.get(3), list.get(0)));
            stock.setPrecent(getColorString(list.get(3) + "%"));
            stock.setOdds(getColorString(list.get(2)));
        } else {
            // The "0.0" defaults contain no minus sign, so they always get the non-negative color.
            stock.setIndex(getColorString("0.0", "0.0"));
            stock.setPrecent(getColorString("0.0%"));
            stock.setOdds(getColorString("0.0"));
        }
        return stock;
    }

    public Stock getSZzs() {
        ArrayList<String> list = getData().get("sz399001");
        Stock stock = new Stock();
        stock.setTitle("深证成指");
        if (list != null && list.size() > 4) {
            stock.setIndex(getColorString(list.get(3), list.get(0)));
            stock.setPrecent(getColorString(list.get(3) + "%"));
            stock.setOdds(getColorString(list.get(2)));
        } else {
            stock.setIndex(getColorString("0.0", "0.0"));
            stock.setPrecent(getColorString("0.0%"));
            stock.setOdds(getColorString("0.0"));
        }
        return stock;
    }

    public Stock getCYbz() {
        ArrayList<String> list = getData().get("sz399006");
        Stock stock = new Stock();
        stock.setTitle("创业板指");
        if (list != null && list.size() > 4) {
            stock.setIndex(getColorString(list.get(3), list.get(0)));
            stock.setPrecent(getColorString(list.get(3) + "%"));
            stock.setOdds(getColorString(list.get(2)));
        } else {
            stock.setIndex(getColorString("0.0", "0.0"));
            stock.setPrecent(getColorString("0.0%"));
            stock.setOdds(getColorString("0.0"));
        }
        return stock;
    }

    public ArrayList<Stock> getStocks() {
        // Returns three fresh entries in a fixed order; colors are computed on each call, so a
        // call after a theme change picks up the new mode.
        ArrayList<Stock> list = new ArrayList<>();
        list.add(getSHzs());
        list.add(getSZzs());
        list.add(getCYbz());
        return list;
    }

    private String getColorString(String number) {
        // A minus sign anywhere in the text selects the first color pair; within each pair, the
        // day or night color follows ThemeUtil.isNightMode.
        if (number.contains("-")) {
            if (!ThemeUtil.isNightMode()) {
                return "<font color=#4BC259>" + number + "</font>";
            } else {
                return "<font color=#3FA14A>" + number + "</font>";
            }
        }
        if (!ThemeUtil.isNightMode()) {
            return "<font color=#f54343>" + number + "</font>";
        } else {
            return "<font color=#D33939>" + number + "</font>";
        }
    }

    private String getColorString(String percent, String number) {
        // Picks the color from the sign of percent but displays number, so the index value takes
        // the color of its change figure.
        if (percent.contains("-")) {
            if (!ThemeUtil.isNightMode()) {
                return "<font color=#4BC259>" + number + "</font>";
            } else {
                return "<font color=#3FA14A>" + number + "</font>";
            }
        }
        if (!ThemeUtil.isNightMode()) {
            return "<font color=#f54343>" + number + "</font>";
        } else {
            return "<font color=#D33939>" + number + "</font>";
        }
    }
}

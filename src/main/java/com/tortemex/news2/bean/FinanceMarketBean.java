/*
 * Holds one market quote as strings and turns change values into colored HTML font fragments for
 * display. The getters for name, last price, change and change percent return "--" when the value
 * is null or empty. Previous close, open, high, low and time come back exactly as stored. Both
 * getColorString overloads pick one color pair for text containing a minus sign and another for
 * everything else. ThemeUtil.isNightMode chooses between the day and night color of the pair.
 */
package com.tortemex.news2.bean;

import android.text.TextUtils;

import unnamed.ThemeUtil;

/**
 *行情数据封装
 */
public class FinanceMarketBean {
    private String name;        // 名称
    private String last;        // 最新价
    private String hst_close;   // 昨收
    private String chg;         // 涨跌
    private String chg_pct;     // 涨跌幅
    private String open;        // 今开
    private String high;        // 最高
    private String low;         // 最低
    private String time;        // 时间戳

    public String getName() {
        if (TextUtils.isEmpty(name)) {
            return "--";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLast() {
        if (TextUtils.isEmpty(last)) {
            return "--";
        }
        return last;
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
        if (TextUtils.isEmpty(chg)) {
            return "--";
        }
        return chg;
    }

    public void setChg(String chg) {
        this.chg = chg;
    }

    public String getChg_pct() {
        if (TextUtils.isEmpty(chg_pct)) {
            return "--";
        }
        return chg_pct;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    //返回文本颜色
    public String getColorString(String chg) {
        // chg must be non-null because contains is called on it; getChg() never returns null. Any
        // "-" anywhere counts, so "-0.5" and the placeholder "--" both take the minus-sign colors,
        // while "1.2" takes the other pair.
        if (chg.contains("-")) {
            if (!ThemeUtil.isNightMode()) {
                // Wraps chg in a font tag whose color attribute is the chosen hex code, written
                // without quotes around it.
                return "<font color=" + "#4BC259" + ">" + chg + "</font>";
            } else {
                return "<font color=" + "#3FA14A" + ">" + chg + "</font>";
            }
        } else {
            if (!ThemeUtil.isNightMode()) {
                return "<font color=" + "#f54343" + ">" + chg + "</font>";
            } else {
                return "<font color=" + "#D33939" + ">" + chg + "</font>";
            }

        }
    }

    //返回文本颜色
    public String getColorString(String percent, String num) {
        // Colors num by the sign of percent, not by its own sign. For example, percent "-1.3%"
        // with num "0.8" wraps "0.8" in the minus-sign color. percent must be non-null.
        if (percent.contains("-")) {
            if (!ThemeUtil.isNightMode()) {
                return "<font color=" + "#4BC259" + ">" + num + "</font>";
            } else {
                return "<font color=" + "#3FA14A" + ">" + num + "</font>";
            }
        } else {
            if (!ThemeUtil.isNightMode()) {
                return "<font color=" + "#f54343" + ">" + num + "</font>";
            } else {
                return "<font color=" + "#D33939" + ">" + num + "</font>";
            }
        }
    }
}

/*
 * Holds one stock-quiz rule record. Only the rule text has accessors; id, update_time and
 * update_uname have none in this class.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class MarketRuleBean implements Serializable {
    private static final long serialVersionUID = 1646279818404388177L;
    private String id;
    private String stockquizrule;
    private String update_time;
    private String update_uname;

    public String getStockquizrule() {
        return stockquizrule;
    }

    public void setStockquizrule(String stockquizrule) {
        this.stockquizrule = stockquizrule;
    }

}

/*
 * List-item attribute that carries a list of finance market beans for a stock market row,
 * reachable through getStockMarket.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.module_list.data.BaseItemAttribute;

import java.io.Serializable;
import java.util.List;

public class StockMarketData extends BaseItemAttribute implements Serializable {
    public static final long serialVersionUID = -1123435494408604950L;

    public List<FinanceMarketBean> stockMarket;

    public List<FinanceMarketBean> getStockMarket() {
        return stockMarket;
    }

    public void setStockMarket(List<FinanceMarketBean> stockMarket) {
        this.stockMarket = stockMarket;
    }
}

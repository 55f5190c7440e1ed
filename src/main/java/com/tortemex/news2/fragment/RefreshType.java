/*
 * Refresh kinds for statistics, each holding the text that recordRefreshStats writes after type=,
 * taken from a StatisticUtil record action.
 */
package com.tortemex.news2.fragment;

import com.tortemex.news2.util.StatisticUtil;

enum RefreshType {
    /**
     * 上拉刷新
     */
    pullup(StatisticUtil.StatisticRecordAction.pnp.toString()),
    /**
     * 下拉刷新
     */
    pulldown(StatisticUtil.StatisticRecordAction.cdr.toString());

    String abbreviation;
    RefreshType(String s) {
        abbreviation = s;
    }

    public String getAbbreviation() {
        return abbreviation;
    }
}

/*
 * Pairs each refresh direction with a statistic action abbreviation, pnp for pull-up and cdr for
 * pull-down. sendRefreshStatistic writes it as the type= field.
 */
package com.tortemex.news2.fragment;

import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.StatisticUtil.StatisticRecordAction;

enum IfengReadFragment$RefreshType {
    pullup(StatisticUtil.StatisticRecordAction.pnp.toString()),
    pulldown(StatisticUtil.StatisticRecordAction.cdr.toString());
    String abbreviation;

    IfengReadFragment$RefreshType(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getAbbreviation() {
        return abbreviation;
    }
}

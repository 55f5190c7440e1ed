package com.tortemex.news2.commons.statistic;

public class BackendStatistic {

    // ---- generated members
    public static int StatisticType;

    public static void record(com.tortemex.news2.bean.statistics.VBean arg0) {
        
    }

    public static void reportLocation(Object arg0) {
        
    }

    public static void send(com.tortemex.news2.bean.statistics.VBean arg0) {
        
    }

    public static void sendAppList(String arg0) {
        
    }

    public static void sendPageRecord(com.tortemex.news2.bean.statistics.PageBean arg0) {
        
    }
}

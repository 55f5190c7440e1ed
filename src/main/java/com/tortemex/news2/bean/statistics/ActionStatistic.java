package com.tortemex.news2.bean.statistics;

public class ActionStatistic {

    // ---- generated members
    public void builder() {
        
    }

    public static Builder newActionStatistic() {
        return null;
    }

    public void runStatistics() {
        
    }

    public static class Builder {
    }
}

/*
 * A Builder collects the values and DurationStatistic keeps that Builder by reference, so a setter
 * called after builder() changes what a later runStatistics records. start() builds and records in
 * one step, and nothing is recorded when the id is empty.
 */
package com.tortemex.news2.bean.statistics;

import android.text.TextUtils;

import com.tortemex.news2.commons.statistic.BackendStatistic;
import com.tortemex.news2.util.StatisticUtil;

import unnamed.BackgroundCleaner;

/**
 * Records how long a page of a type and id was read: as a "$"-joined line written locally, and as
 * a DurationBean sent to the backend.
 */
public class DurationStatistic {
    /**
     * Record action name under which the local line is added, taken once from the enum's toString.
     */
    private static final String TS = StatisticUtil.StatisticRecordAction.ts.toString();

    private final Builder builder;

    public static Builder newPageStatistic() {
        return new Builder();
    }

    private DurationStatistic(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private String type;
        private String id;
        private String sec;
        private String recomToken;
        private String simId;

        public Builder addTypeStr(String type) {
            this.type = type;
            return this;
        }

        public Builder addID(String id) {
            this.id = id;
            return this;
        }

        public Builder addSec(String sec) {
            this.sec = sec;
            return this;
        }

        public Builder addRecomToken(String recomToken) {
            this.recomToken = recomToken;
            return this;
        }

        public Builder addSimId(String simId) {
            this.simId = simId;
            return this;
        }

        public DurationStatistic builder() {
            return new DurationStatistic(this);
        }

        public void start() {
            builder().runStatistics();
        }
    }

    public void runStatistics() {
        if (TextUtils.isEmpty(builder.id)) {
            return;
        }
        // For example id "7", type "doc", sec "12" and token "t" give
        // "id=7$type=doc$sec=12$rToken=t".
        StringBuilder line = new StringBuilder("id=").append(builder.id)
                .append("$type=").append(builder.type).append("$sec=").append(builder.sec);
        // Optional parts are added only when non-empty, in the fixed order rToken then simid,
        // while the backend bean below receives them as they are, null included.
        if (!TextUtils.isEmpty(builder.recomToken)) {
            line.append("$rToken=").append(builder.recomToken);
        }
        if (!TextUtils.isEmpty(builder.simId)) {
            line.append("$simid=").append(builder.simId);
        }
        BackgroundCleaner.addRecord(TS, line.toString());
        DurationBean bean = new DurationBean();
        bean.setType(builder.type);
        bean.setId(builder.id);
        bean.setSec(builder.sec);
        bean.setrToken(builder.recomToken);
        bean.setSimid(builder.simId);
        BackendStatistic.record(BackendStatistic.StatisticType.DURATION, bean);
    }
}

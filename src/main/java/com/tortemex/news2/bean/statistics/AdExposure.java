package com.tortemex.news2.bean.statistics;

import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;

import unnamed.BackgroundCleaner;

/**
 * One ad exposure record: which ad (or, for a slot without an ad, which document), where it sat,
 * in which channel, how it was shown and when it started.
 */
public class AdExposure {
    /**
     * Filled in order: record time, docID, position, channelStatistic, showType, startTime. For
     * example "a1", "3", "ch", "big", "100" give "<time>#adpv#adpv=a1:3:ch:big:100".
     */
    private static final String AD_EXPOSURE_FORMAT = "%s#adpv#adpv=%s:%s:%s:%s:%s";

    private String docID;
    private String position;
    private String channelStatistic;
    private String showType;
    private String startTime;

    public static Builder newAdExposure() {
        return new Builder();
    }

    private AdExposure(Builder builder) {
        this.docID = builder.docID;
        this.position = builder.position;
        this.channelStatistic = builder.channelStatistic;
        this.showType = builder.showType;
        this.startTime = builder.startTime;
    }

    public static class Builder {
        private String docID;
        private String position;
        private String channelStatistic;
        private String showType;
        private String startTime;

        public Builder addDocID(String docID) {
            this.docID = docID;
            return this;
        }

        public Builder addPosition(String position) {
            this.position = position;
            return this;
        }

        public Builder addChannelStatistic(String channelStatistic) {
            this.channelStatistic = channelStatistic;
            return this;
        }

        public Builder addShowType(String showType) {
            this.showType = showType;
            return this;
        }

        public Builder addStartTime(String startTime) {
            this.startTime = startTime;
            return this;
        }

        public AdExposure builder() {
            return new AdExposure(this);
        }

        public void start() {
            builder().startExposure();
        }
    }

    /** Recorded under the ad id, or under the position when no ad id is set (an empty slot). */
    private void startExposure() {
        String key = !TextUtils.isEmpty(docID) ? docID : position;
        if (TextUtils.isEmpty(key)) {
            return;
        }
        IfengNewsApp.getInstance().getRecordUtil().recordExposure(key, channelStatistic, getExposure());
    }

    private String getExposure() {
        return String.format(AD_EXPOSURE_FORMAT, BackgroundCleaner.getTime(), docID == null ? "" : docID,
                position == null ? "" : position, channelStatistic == null ? "" : channelStatistic,
                showType == null ? "" : showType, startTime == null ? "" : startTime);
    }
}

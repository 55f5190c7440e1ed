package com.tortemex.news2.bean.statistics;

import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;

import unnamed.BackgroundCleaner;

/**
 * The click on an advert (feed, splash or topic banner), recorded with the feed exposures: the ad
 * id, its ad position, its show type and the channel.
 */
public class AdClickExposure {
    /**
     * Filled in order: record time, docID, position, showType, channelStatistic. For example ad
     * "a1" at position "p2" as "hdpic" in channel "sy" gives "<time>#adclick#adinfo=a1:p2:hdpic:sy".
     */
    private static final String AD_CLICK_FORMAT = "%s#adclick#adinfo=%s:%s:%s:%s";

    private final String docID;
    private final String position;
    private final String showType;
    private final String channelStatistic;

    public static Builder newAdClickExposure() {
        return new Builder();
    }

    private AdClickExposure(Builder builder) {
        docID = builder.docID;
        position = builder.position;
        showType = builder.showType;
        channelStatistic = builder.channelStatistic;
    }

    public static class Builder {
        private String docID;
        private String position;
        private String showType;
        private String channelStatistic;

        public Builder addDocID(String docID) {
            this.docID = docID;
            return this;
        }

        public Builder addPosition(String position) {
            this.position = position;
            return this;
        }

        public Builder addShowType(String showType) {
            this.showType = showType;
            return this;
        }

        public Builder addChannelStatistic(String channelStatistic) {
            this.channelStatistic = channelStatistic;
            return this;
        }

        public AdClickExposure builder() {
            return new AdClickExposure(this);
        }

        public void start() {
            builder().startExposure();
        }
    }

    /**
     * Only a click with an ad id is recorded; the other fields may be empty.
     */
    private void startExposure() {
        if (!TextUtils.isEmpty(docID)) {
            IfengNewsApp.getInstance().getRecordUtil().recordExposure(docID, channelStatistic, getExposure());
        }
    }

    String getExposure() {
        return String.format(AD_CLICK_FORMAT, BackgroundCleaner.getTime(), docID, empty(position), empty(showType),
                empty(channelStatistic));
    }

    private static String empty(String value) {
        return value == null ? "" : value;
    }
}

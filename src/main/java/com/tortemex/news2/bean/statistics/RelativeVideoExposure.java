/*
 * Builds one exposure record for a related video and passes it to the app's record utility.
 * Callers chain the Builder's add methods and then call start(), which creates an instance through
 * builder() and runs startExposure() on it. The instance fields are copied once, in the private
 * constructor. startExposure() checks that the required fields are present, and getExposure()
 * turns the fields into the single '#vinfo#' text line that is recorded.
 */
package com.tortemex.news2.bean.statistics;

import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;

import unnamed.BackgroundCleaner;

public class RelativeVideoExposure {
    /**
     * The arguments, in order, are the value of BackgroundCleaner.getTime(), docID, position,
     * refvid and channelStatistic. For example, docID d1, position 2, refvid v9 and channel ch
     * give T#vinfo#vinfo=d1:2:v9:ch, where T is the time value.
     */
    private static final String RELATIVE_VIDEO_FORMAT = "%s#vinfo#vinfo=%s:%s:%s:%s";

    private String docID;
    private String position;
    private String channelStatistic;
    private String recomToken;
    private String simid;
    private String editorType;
    private String refvid;

    public static Builder newRelativeVideoExposure(){
        return new Builder();
    }

    private RelativeVideoExposure(Builder builder) {
        this.docID = builder.docID;
        this.position = builder.position;
        this.channelStatistic = builder.channelStatistic;
        this.recomToken = builder.recomToken;
        this.simid = builder.simid;
        this.editorType = builder.editorType;
        this.refvid = builder.refvid;
    }

    public static class Builder {
        private String docID;
        private String position;
        private String channelStatistic;
        private String recomToken;
        private String simid;
        private String editorType;
        private String refvid;

        public Builder() {

        }

        /**
         * Copies every field from an existing instance, so a record can be changed and started
         * again without adding each value a second time.
         */
        public Builder(RelativeVideoExposure relativeVideoExposure) {
            docID = relativeVideoExposure.docID;
            position = relativeVideoExposure.position;
            channelStatistic = relativeVideoExposure.channelStatistic;
            recomToken = relativeVideoExposure.recomToken;
            simid = relativeVideoExposure.simid;
            editorType = relativeVideoExposure.editorType;
            refvid = relativeVideoExposure.refvid;
        }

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

        public Builder addRecomToken(String recomToken) {
            this.recomToken = recomToken;
            return this;
        }

        public Builder addSimid(String simid) {
            this.simid = simid;
            return this;
        }

        public Builder addEditorType(String editorType) {
            this.editorType = editorType;
            return this;
        }

        public Builder addRefvid(String refvid) {
            this.refvid = refvid;
            return this;
        }

        /**
         * Despite its name, this creates the instance, and each call returns a new one built from
         * the builder's current values.
         */
        public RelativeVideoExposure builder(){
            return new RelativeVideoExposure(this);
        }

        public void start() {
            builder().startExposure();
        }
    }

    private void startExposure() {
        // Nothing is recorded unless docID, refvid and channelStatistic are all non-empty;
        // position, recomToken and simid are optional.
        if (!TextUtils.isEmpty(docID) && !TextUtils.isEmpty(refvid) && !TextUtils.isEmpty(channelStatistic))
            IfengNewsApp.getInstance().getRecordUtil().recordExposure(docID, channelStatistic, getExposure());
    }

    private String getExposure() {
        String s = String.format(RELATIVE_VIDEO_FORMAT, BackgroundCleaner.getTime(), docID, position, refvid,
                channelStatistic);
        // Without a recomToken the base line is returned unchanged, so simid is appended only when
        // recomToken is also present. For example, recomToken r and simid s add $rToken=r$simid=s
        // to the line.
        if (TextUtils.isEmpty(recomToken)) {
            return s;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(s);
        if (!TextUtils.isEmpty(recomToken)) {
            builder.append("$").append("rToken").append("=").append(recomToken);
        }
        if (!TextUtils.isEmpty(simid)) {
            builder.append("$").append("simid").append("=").append(simid);
        }
        return builder.toString();
    }
}

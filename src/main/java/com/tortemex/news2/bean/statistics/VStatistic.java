/*
 * Records one media playback statistic. Callers chain Builder add methods and call start(), the
 * only path that creates an instance. runStatistics() joins each non-empty field as key=value
 * pairs separated by '$'. addRecord() then saves that text through BackgroundCleaner.saveRecord
 * and passes BackendStatistic.record the bean from getVBean(), which is null unless the playback
 * is audio. The text and the bean use different fields: startat and startpos go only into the
 * bean, while yn, type, showtype, src, rtoken, simid, vtype and reftype go only into the text.
 */
package com.tortemex.news2.bean.statistics;

import android.text.TextUtils;

import com.tortemex.news2.commons.statistic.BackendStatistic;
import com.tortemex.news2.util.StatisticUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.BackgroundCleaner;
import unnamed.Logger;

public class VStatistic {
    /**
     * This is the exact, case-sensitive vtype value for which getVBean() builds a backend bean;
     * any other vtype, including null, yields null.
     */
    public static final String V_TYPE_AUDIO = "audio";
    /**
     * String form of StatisticRecordAction.v, used as the action key for every text record passed
     * to saveRecord here.
     */
    private static final String V_ACTION = StatisticUtil.StatisticRecordAction.v.toString();
    private static final String TAG = "VStatistic";

    private final String vid;
    private final String pdur;
    private final String vdur;
    private final String pgid;
    private final String yn;
    private final String tag;
    private final String ref;
    private final String ptype;

    private final String type;
    private final String showtype;
    private final String atype;
    private final String src;
    private final String rtoken;
    private final String simid;
    private final String vtype;
    private final String reftype;

    /**
     * Read only by getVBean(); runStatistics() never writes these two into the text record.
     */
    private final String startat;
    private final String startpos;
    private final String reason;

    public static Builder newVStatistic() {
        return new Builder();
    }

    private VStatistic(Builder builder) {
        vid = builder.vid;
        pdur = builder.pdur;
        vdur = builder.vdur;
        pgid = builder.pgid;
        yn = builder.yn;
        tag = builder.tag;
        ref = builder.ref;
        ptype = builder.ptype;
        type = builder.type;
        showtype = builder.showtype;
        atype = builder.atype;
        src = builder.src;
        rtoken = builder.rtoken;
        simid = builder.simid;
        vtype = builder.vtype;
        reftype = builder.reftype;
        startat = builder.startat;
        startpos = builder.startpos;
        reason = builder.reason;
    }

    public static class Builder {
        private String vid;
        private String pdur;
        private String vdur;
        private String pgid;
        private String yn;
        private String tag;
        private String ref;
        private String ptype;

        private String type;
        private String showtype;
        private String atype;
        private String src;
        private String rtoken;
        private String simid;
        private String vtype;
        private String reftype;

        private String startat;
        private String startpos;
        private String reason;

        public Builder addVid(String vid) {
            this.vid = vid;
            return this;
        }

        public Builder addPdur(String pdur) {
            this.pdur = pdur;
            return this;
        }

        public Builder addVdur(String vdur) {
            // Null or empty input leaves any vdur added earlier unchanged.
            if (TextUtils.isEmpty(vdur)) {
                return this;
            }
            // A value containing a colon is read as HH:mm:ss and turned into whole seconds; for
            // example, 01:02:03 gives 1*3600 + 2*60 + 3 = 3723. A value without a colon, such as
            // 3723, is kept as given.
            if (vdur.contains(":")) {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                try {
                    Date date = format.parse(vdur);
                    // getHours, getMinutes and getSeconds read the parsed Date in the same default
                    // time zone that the parser used, so the parts match the text.
                    vdur = date.getHours() * 3600 + date.getMinutes() * 60 + date.getSeconds() + "";
                } catch (ParseException e) {
                    e.printStackTrace();
                    Logger.error(TAG, "时间格式异常:" + vdur);
                } catch (Exception e) {
                    Logger.error(TAG, "时间格式异常:" + vdur);
                }
            }
            // Reached after parsing succeeds or after either catch. On failure vdur still holds
            // the original colon text, and that text is stored as given.
            this.vdur = vdur;
            return this;
        }

        public Builder addPgid(String pgid) {
            this.pgid = pgid;
            return this;
        }

        public Builder addYn(String yn) {
            this.yn = yn;
            return this;
        }

        public Builder addTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder addPtype(String ptype) {
            this.ptype = ptype;
            return this;
        }

        public Builder addType(String type) {
            this.type = type;
            return this;
        }

        public Builder addShowType(String showtype) {
            this.showtype = showtype;
            return this;
        }

        public Builder addAType(String atype) {
            this.atype = atype;
            return this;
        }

        public Builder addRef(String ref) {
            this.ref = ref;
            return this;
        }

        public Builder addSrc(String src) {
            this.src = src;
            return this;
        }

        public Builder addRtoken(String rtoken) {
            this.rtoken = rtoken;
            return this;
        }

        public Builder addSimid(String simid) {
            this.simid = simid;
            return this;
        }

        public Builder addVtype(String vtype) {
            this.vtype = vtype;
            return this;
        }

        public Builder addReftype(String reftype) {
            this.reftype = reftype;
            return this;
        }

        public Builder addStartat(String startat) {
            this.startat = startat;
            return this;
        }

        public Builder addStartpos(String startpos) {
            this.startpos = startpos;
            return this;
        }

        public Builder addReason(String reason) {
            this.reason = reason;
            return this;
        }

        /**
         * This is the only public way to produce a statistic: it builds a fresh VStatistic from
         * the current values and records it immediately. Each further call runs the recording
         * again.
         */
        public void start() {
            builder().runStatistics();
        }

        private VStatistic builder() {
            return new VStatistic(this);
        }
    }

    private void runStatistics() {
        // Without a vid nothing is recorded, neither the text line nor the backend bean.
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        // Keys follow a fixed order with vid first. For example, vid v1, pdur 30, vdur 3723 and
        // vtype audio give vid=v1$pdur=30$vdur=3723$vtype=audio.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(vid)) {
            builder.append("vid").append("=").append(vid);
        }
        builder.append("$").append("pdur").append("=").append(pdur);
        if (!TextUtils.isEmpty(vdur)) {
            builder.append("$").append("vdur").append("=").append(vdur);
        }
        if (!TextUtils.isEmpty(pgid)) {
            builder.append("$").append("pgid").append("=").append(pgid);
        }
        if (!TextUtils.isEmpty(yn)) {
            builder.append("$").append("yn").append("=").append(yn);
        }
        if (!TextUtils.isEmpty(tag)) {
            builder.append("$").append("tag").append("=").append(tag);
        }
        if (!TextUtils.isEmpty(ref)) {
            builder.append("$").append("ref").append("=").append(ref);
        }
        if (!TextUtils.isEmpty(ptype)) {
            builder.append("$").append("ptype").append("=").append(ptype);
        }
        if (!TextUtils.isEmpty(type)) {
            builder.append("$").append("type").append("=").append(type);
        }
        if (!TextUtils.isEmpty(showtype)) {
            builder.append("$").append("showtype").append("=").append(showtype);
        }
        if (!TextUtils.isEmpty(atype)) {
            builder.append("$").append("atype").append("=").append(atype);
        }
        if (!TextUtils.isEmpty(src)) {
            builder.append("$").append("src").append("=").append(src);
        }
        if (!TextUtils.isEmpty(rtoken)) {
            // The key is written as rToken, the same key RelativeVideoExposure uses for its token.
            builder.append("$").append("rToken").append("=").append(rtoken);
        }
        if (!TextUtils.isEmpty(simid)) {
            builder.append("$").append("simid").append("=").append(simid);
        }
        if (!TextUtils.isEmpty(vtype)) {
            builder.append("$").append("vtype").append("=").append(vtype);
        }
        if (!TextUtils.isEmpty(reftype)) {
            builder.append("$").append("reftype").append("=").append(reftype);
        }
        if (!TextUtils.isEmpty(reason)) {
            builder.append("$").append("reason").append("=").append(reason);
        }
        addRecord(builder.toString());
    }

    /**
     * 推送audio统计
     * 添加一条统计
     *
     * @param record 统计数据
     */
    private void addRecord(String record) {
        // The text record is handed over first, whether or not getVBean() returns a bean.
        BackgroundCleaner.saveRecord(V_ACTION, record);
        BackendStatistic.record(getVBean());
    }

    /**
     * Builds the backend copy of this playback only for audio that has a vid; the bean's record
     * type and rtime come from VBean's constructor.
     */
    private VBean getVBean() {
        // Calling equals on the constant makes a null vtype return null here instead of throwing.
        if (!V_TYPE_AUDIO.equals(vtype)) {
            return null;
        }
        if (TextUtils.isEmpty(vid)) {
            return null;
        }
        VBean vBean = new VBean();
        // The vid becomes the bean's staid. The remaining setters run only for non-empty values,
        // so unset fields stay null and read back as empty strings through VBean's getters.
        vBean.setStaid(vid);
        if (!TextUtils.isEmpty(ref)) {
            vBean.setRef(ref);
        }
        if (!TextUtils.isEmpty(pgid)) {
            vBean.setPgid(pgid);
        }
        if (!TextUtils.isEmpty(vdur)) {
            vBean.setVdur(vdur);
        }
        if (!TextUtils.isEmpty(startat)) {
            vBean.setStartat(startat);
        }
        if (!TextUtils.isEmpty(startpos)) {
            vBean.setStartpos(startpos);
        }
        if (!TextUtils.isEmpty(pdur)) {
            vBean.setPdur(pdur);
        }
        if (!TextUtils.isEmpty(atype)) {
            vBean.setAtype(atype);
        }
        if (!TextUtils.isEmpty(ptype)) {
            vBean.setPtype(ptype);
        }
        if (!TextUtils.isEmpty(tag)) {
            vBean.setTag(tag);
        }
        if (!TextUtils.isEmpty(reason)) {
            vBean.setTag(reason);
        }
        return vBean;
    }
}

/*
 * Records one content exposure per document and channel, both locally and remotely. Callers chain
 * Builder setters and call start(), which builds a NormalExposure and runs startExposure once.
 * startExposure derives a dedup key from uniqueTag, docID, channel and the horizontal flag, checks
 * that key with the app's record util, and may add it to the exposed-id set. It then writes a
 * '#pageinfo#' text record locally and sends an ExposureReportBean through ChannelShowReporter.
 */
package com.tortemex.news2.bean.statistics;

import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.util.StatisticUtil;

import java.util.HashSet;

import unnamed.AppLogger;
import unnamed.BackgroundCleaner;
import unnamed.ChannelShowReporter;

public class NormalExposure {

    /**
     * Seven %s follow the timestamp: docID, position, reftype, channel, encoded src, showtype and
     * pagetype; the tagged variant below adds an eighth for tag. String.format renders a null
     * argument as the text null.
     */
    private static final String RECORD_FORMAT = "%s#pageinfo#pinfo=%s:%s:%s:%s:%s:%s:%s";

    // 带了上报数据 reftype 上送一个标签
    private static final String RECORD_FORMAT_TAG = "%s#pageinfo#pinfo=%s:%s:%s:%s:%s:%s:%s:%s";

    // 标题图 pictxt
    public static final String TITLE_IMAGE = "pictxt";

    // 单纯标题 nopic
    public static final String SINGLE_TITLE = "nopic";

    // 大图 hdpic
    public static final String BIG_IMG = "hdpic";

    // 三图 3pic
    public static final String SLIDE_IMAGE = "3pic";

    // video
    public static final String VIDEO = "video";


    // ai
    public static final String AI = "ai";
    /**
     * Compared with editorType in getRefType; a match is reported as AI rather than as this
     * literal.
     */
    public static final String AI_FLAG = "remcommend";


    // topic
    public static final String TOPIC = "topic";
    public static final String FOCUS = "focus";
    public static final String FOCUSHOT ="focushot";

    // 曝光需要的必要参数
    private String docID;
    private String channelStatistic;
    private String position;
    private String recomToken;
    private String simid;
    private String editorType;
    private String src;
    private String showtype;
    private String payload;
    private String pagetype;
    private String tag;
    private String uniqueTag;//encode参数id唯一标识
    private String h5Json;
    private boolean needPosition; // 是否需要添加横屏标识
    /**
     * When false, startExposure does not add the key to the exposed set, so the same item can be
     * exposed again later.
     */
    private boolean needFilterDuplicate = true; // 是否需要判断去重,false 使用自身ref自身的特殊场景

    private NormalExposure(Builder builder) {
        docID = builder.docID;
        position = builder.position;
        channelStatistic = builder.channelStatistic;
        recomToken = builder.recomToken;
        simid = builder.simid;
        editorType = builder.editorType;
        src = builder.src;
        showtype = builder.showtype;
        payload = builder.payload;
        pagetype = builder.pagetype;
        needPosition = builder.needPosition;
        tag = builder.tag;
        uniqueTag = builder.uniqueTag;
        h5Json = builder.h5Json;
        needFilterDuplicate = builder.needFilterDuplicate;
    }

    public static Builder newNormalExposure() {
        return new Builder();
    }

    /**
     * 开始检测曝光
     */
    private void startExposure() {
        // 缓存需要的参数,依据docid去处重
        HashSet<String> mRefCache = IfengNewsApp.getInstance().getRecordUtil().getExposedDocIds();
        // Nothing is recorded without a docID and a channel, because these two fields form the
        // dedup key; nothing is recorded either when the exposed-id set is unavailable.
        if (mRefCache == null || TextUtils.isEmpty(docID) || TextUtils.isEmpty(channelStatistic)) {
            return;
        }

        // Computed once, so the check and the set insert below both use the same string.
        String staId = generateStaticId();

        // 如果已经曝光,直接返回
        if (IfengNewsApp.getInstance().getRecordUtil().isDocNotExposed(staId)) {
            // Reached when the record util's isDocNotExposed returns true for this key; no local
            // record, report or log is produced.
            return;
        }

        // The key goes into the set returned by getExposedDocIds only while duplicate filtering is
        // on; with filtering off the set is left unchanged.
        if (needFilterDuplicate) {
            mRefCache.add(staId);
        }
        
        String exposure = getExposure();

        // 暴露
        // 只需要 doc id和 channel做关系即可
        IfengNewsApp.getInstance().getRecordUtil().recordExposure(docID, channelStatistic, exposure); // 本地曝光

        // 上送曝光的数据
        ChannelShowReporter.getInstance().report(getExposureReportBean());

        if (!TextUtils.isEmpty(exposure)) {
            AppLogger.warn("Sdebug", "NormalExposure " + exposure);
        }
    }

    // insert横屏时 staId后方增加 horizontal以做区分
    private String generateStaticId() {
        // Plain concatenation with no separator. Example: uniqueTag empty, docID 123 and channel
        // news give 123news, and uniqueTag u1 gives u1123news. With needPosition true, horizontal
        // is appended, giving 123newshorizontal, so landscape and portrait exposures of one item
        // get different keys.
        String staid;
        if (TextUtils.isEmpty(uniqueTag)) {
            staid = docID + channelStatistic;
        } else {
            staid = uniqueTag + docID + channelStatistic;
        }
        return needPosition ? staid + "horizontal" : staid;
    }

    /**
     * Builds the payload for ChannelShowReporter. staid carries the raw docID, not the dedup key,
     * and an empty token or h5Json is sent as null. rtm is not set here, and rtime comes from the
     * bean's construction.
     */
    public ExposureReportBean getExposureReportBean() {
        ExposureReportBean exposureReportBean = new ExposureReportBean();
        exposureReportBean.setStaticId(docID);
        exposureReportBean.setCh(channelStatistic);
        exposureReportBean.setRnum(position);
        exposureReportBean.setRtoken(TextUtils.isEmpty(recomToken) ? null : recomToken);
        exposureReportBean.setH5Json(TextUtils.isEmpty(h5Json) ? null : h5Json);
        return exposureReportBean;
    }

    /**
     * Builds the local record. Example: time T, docID d1, position 2, editorType remcommend,
     * channel c, showtype video, pagetype p, no tag, rToken t, simid empty and payload x give
     * T#pageinfo#pinfo=d1:2:ai:c:<encoded src>:video:p$rToken=t$payload=<encoded x>.
     */
    private String getExposure() {
        // 生成需要曝光的数据
        String recordString;
        // 带了上报数据 reftype 上送一个标签
        if (!TextUtils.isEmpty(tag)) {
            // timestamp#pageinfo#pinfo=docId:rnum:reftype:ch:src:showtype:pagetype:tag$rToken=rToken$simid=simid$payload=payload
            recordString = String.format(
                    RECORD_FORMAT_TAG,
                    BackgroundCleaner.getCurrentTime(),
                    docID,
                    position,
                    getRefType(),
                    channelStatistic,
                    StatisticUtil.urlEncode(src),
                    showtype,
                    pagetype,
                    tag);
        } else {
            // timestamp#pageinfo#pinfo=docId:rnum:reftype:ch:src:showtype:pagetype$rToken=rToken$simid=simid$payload=payload
            recordString = String.format(
                    RECORD_FORMAT,
                    BackgroundCleaner.getCurrentTime(),
                    docID,
                    position,
                    getRefType(),
                    channelStatistic,
                    StatisticUtil.urlEncode(src),
                    showtype,
                    pagetype);
        }

        StringBuilder record = new StringBuilder(recordString);
        // Payload is appended only inside this block, so it is dropped when neither rToken nor
        // simid is present.
        if (!TextUtils.isEmpty(recomToken) || !TextUtils.isEmpty(simid)) {
            if (!TextUtils.isEmpty(recomToken)) {
                record.append("$");
                record.append("rToken");
                record.append("=");
                record.append(recomToken);
            }
            if (!TextUtils.isEmpty(simid)) {
                record.append("$");
                record.append("simid");
                record.append("=");
                record.append(simid);
            }
            if (!TextUtils.isEmpty(payload)) { // 追加payload
                record.append("$payload=");
                record.append(StatisticUtil.urlEncode(payload));
            }
        }
        return record.toString();
    }

    /**
     * ref为ai编辑推荐或者編辑自主配置要上报的参数值
     */
    private String getRefType() {
        // Maps remcommend to ai and maps null or empty to an empty string, so the record field is
        // blank rather than the text null. Any other value passes through unchanged.
        if (!TextUtils.isEmpty(editorType) && AI_FLAG.equals(editorType)) {
            return AI;
        } else if (TextUtils.isEmpty(editorType)) {
            return "";
        } else {
            return editorType;
        }
    }

    /**
     * Collects fields through chained add* calls; start() builds and runs the exposure
     * immediately, while builder() only returns the instance.
     */
    public static class Builder {
        // 曝光需要的必要参数
        private String docID;
        private String channelStatistic;
        private String position;
        private String recomToken;
        private String simid;
        private String editorType;
        private String src;
        private String showtype;
        private String payload;
        private String pagetype;
        private String tag;
        private boolean needPosition = false; // 是否需要补充横屏标记
        private boolean needFilterDuplicate = true; // 是否需要判断去重,false 使用自身ref自身的特殊场景
        private String uniqueTag;
        private String h5Json;

        public Builder() {

        }

        /**
         * Copies an existing exposure's fields. uniqueTag, needPosition and needFilterDuplicate
         * are not copied and keep their defaults of null, false and true.
         */
        public Builder(NormalExposure normalExposure) {
            docID = normalExposure.docID;
            position = normalExposure.position;
            channelStatistic = normalExposure.channelStatistic;
            recomToken = normalExposure.recomToken;
            simid = normalExposure.simid;
            editorType = normalExposure.editorType;
            src = normalExposure.src;
            showtype = normalExposure.showtype;
            payload = normalExposure.payload;
            pagetype = normalExposure.pagetype;
            tag = normalExposure.tag;
            h5Json = normalExposure.h5Json;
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
            // Null becomes an empty string, and the TextUtils.isEmpty checks downstream treat both
            // alike.
            this.recomToken = recomToken == null ? "" : recomToken;
            return this;
        }

        public Builder addSimid(String simid) {
            // Same null-to-empty mapping as addRecomToken.
            this.simid = simid == null ? "" : simid;
            return this;
        }

        public Builder addEditorType(String editorType) {
            this.editorType = editorType;
            return this;
        }

        public Builder addSrc(String src) {
            this.src = src;
            return this;
        }

        public Builder addShowtype(String showtype) {
            this.showtype = showtype;
            return this;
        }

        public Builder addPayload(String payload) {
            this.payload = payload;
            return this;
        }

        public Builder addPagetype(String pagetype) {
            this.pagetype = pagetype;
            return this;
        }

        // 添加 reftype 上送一个标签
        public Builder addTag(String tag) {
            // A non-empty tag switches getExposure to the tagged format, which has an extra
            // trailing field.
            this.tag = tag;
            return this;
        }
        
        public Builder addUniqueTag(String uniqueTag) {
            // Prefixed to the dedup key, so the same docID and channel can be exposed once per
            // distinct tag value.
            this.uniqueTag = uniqueTag;
            return this;
        }

        public Builder needPosition(boolean need) {
            // Appends horizontal to the dedup key.
            this.needPosition = need;
            return this;
        }

        public Builder addH5Json(String h5Json) {
            // Carried only in the ExposureReportBean; it is not part of the local record string.
            this.h5Json = h5Json;
            return this;
        }

        // 大多数情况下可以不用关注该方法
        // 仅用于自身自动引用自身的特殊情况,依赖引用关系完成互相曝光的
        // 此举可不判断是否已曝光直接曝光
        public Builder needFilterDuplicate(boolean need) {
            // Passing false skips adding the key to the exposed set; the isDocNotExposed check
            // still runs.
            this.needFilterDuplicate = need;
            return this;
        }

        public NormalExposure builder() {
            // Each call creates a new NormalExposure from the builder's current state.
            return new NormalExposure(this);
        }


        public void start() {
            // Builds and runs in one step; calling it twice runs the whole sequence twice, subject
            // to the dedup check.
            builder().startExposure();
        }

    }
}

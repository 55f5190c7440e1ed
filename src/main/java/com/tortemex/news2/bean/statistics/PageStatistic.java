/*
 * Records a page view twice: once as a '$'-joined key=value line written locally under the page
 * action, and once as a PageBean sent to the backend. Callers fill a PageStatisticBean through
 * Builder or addPageStatisticBean, then call start() or builder().runStatistics(). runStatistics
 * requires a non-empty id and builds the line. addRecord then writes that line and sends the bean
 * from getPageBean, which applies overrides for staid, ref and ztag.
 */
package com.tortemex.news2.bean.statistics;

import android.text.TextUtils;

import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.commons.statistic.BackendStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.util.StatisticUtil;

import unnamed.BackgroundCleaner;

public class PageStatistic {

    /**
     * Action name under which BackgroundCleaner stores the local line.
     */
    private static final String PAGE = StatisticUtil.StatisticRecordAction.page.toString();

    private final PageStatisticBean pageStatisticBean;

    public static Builder newPageStatistic() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Created lazily by bean(). An object passed to addPageStatisticBean is used directly, so
         * the add* setters modify the caller's own object.
         */
        private PageStatisticBean pageStatisticBean;

        public Builder() {
        }

        /**
         * Replaces whatever bean earlier add* calls created, so call it before them or their
         * values are lost.
         */
        public Builder addPageStatisticBean(PageStatisticBean pageStatisticBean) {
            this.pageStatisticBean = pageStatisticBean;
            return this;
        }

        private PageStatisticBean bean() {
            if (pageStatisticBean == null) {
                pageStatisticBean = new PageStatisticBean();
            }
            return pageStatisticBean;
        }

        public Builder addID(String id) {
            bean().setId(id);
            return this;
        }

        public Builder addRef(String ref) {
            bean().setRef(ref);
            return this;
        }

        public Builder addType(StatisticUtil.StatisticPageType type) {
            // A null type is stored as null and then skipped by the isEmpty checks; addBlt behaves
            // the same way.
            bean().setType(type == null ? null : type.toString());
            return this;
        }

        public Builder addBlt(ChannelItemBean.BLT_TYPE blt) {
            bean().setBlt(blt == null ? null : blt.toString());
            return this;
        }

        public Builder addSrc(String src) {
            bean().setSrc(src);
            return this;
        }

        public Builder addTag(String tag) {
            bean().setTag(tag);
            return this;
        }

        public Builder addSw(String sw) {
            bean().setSw(sw);
            return this;
        }

        public Builder addRefreshType(String refreshType) {
            // Stored as reftype and emitted as $reftype= in the local line.
            bean().setReftype(refreshType);
            return this;
        }

        public void start() {
            // Runs at once; with no bean or an empty id, nothing is written or sent.
            builder().runStatistics();
        }


        public PageStatistic builder() {
            // Wraps the builder's current bean without copying it, so later add* calls on the same
            // bean still affect the returned PageStatistic.
            return new PageStatistic(this);
        }
    }

    private PageStatistic(Builder builder) {
        pageStatisticBean = builder.pageStatisticBean;
    }

    public void runStatistics() {
        // Without an id, neither the local line nor the backend record is produced.
        if (pageStatisticBean == null || TextUtils.isEmpty(pageStatisticBean.getId())) {
            return;
        }

        // Keys are appended in this fixed order and only when non-empty. Example: id a, ref b and
        // src x y give id=a$ref=b$src= followed by the UTF-8-encoded x y. Only src, sw and inurl
        // are encoded; other values go in raw.
        StringBuilder builder = new StringBuilder();
        builder.append("id=");
        builder.append(pageStatisticBean.getId());
        if (!TextUtils.isEmpty(pageStatisticBean.getRef())) {
            builder.append("$ref=");
            builder.append(pageStatisticBean.getRef());
        }
        if (!TextUtils.isEmpty(pageStatisticBean.getAtype())) {
            builder.append("$atype=");
            builder.append(pageStatisticBean.getAtype());
        }
        if (!TextUtils.isEmpty(pageStatisticBean.getPtype())) {
            builder.append("$ptype=");
            builder.append(pageStatisticBean.getPtype());
        }
        if (!TextUtils.isEmpty(pageStatisticBean.getTag())) {
            builder.append("$tag=");
            builder.append(pageStatisticBean.getTag());
        }
        if (!TextUtils.isEmpty(pageStatisticBean.getTypeStr())) {
            builder.append("$type=");
            builder.append(pageStatisticBean.getTypeStr());
        }
        if (!TextUtils.isEmpty(pageStatisticBean.getSrc())) {
            builder.append("$src=");
            builder.append(StringUtil.encodeGetParamsByUTF_8(pageStatisticBean.getSrc()));
        }
        if (!TextUtils.isEmpty(pageStatisticBean.getSw())) {
            builder.append("$sw=");
            builder.append(StringUtil.encodeGetParamsByUTF_8(pageStatisticBean.getSw()));
        }

        // 可能需要上送的关于刷新标记的内容
        if (!TextUtils.isEmpty(pageStatisticBean.getSimid())) {
            builder.append("$simid=");
            builder.append(pageStatisticBean.getSimid());
        }
        if (!TextUtils.isEmpty(pageStatisticBean.getReftype())) {
            builder.append("$reftype=");
            builder.append(pageStatisticBean.getReftype());
        }
        if (!TextUtils.isEmpty(pageStatisticBean.getBlt())) {
            builder.append("$blt=");
            builder.append(pageStatisticBean.getBlt());
        }
        if (!TextUtils.isEmpty(pageStatisticBean.getRecomToken())) {
            builder.append("$rToken=");
            builder.append(pageStatisticBean.getRecomToken());
        }
        if (!TextUtils.isEmpty(pageStatisticBean.getPayload())) {
            builder.append("$payload=");
            builder.append(pageStatisticBean.getPayload());
        }
        if (!TextUtils.isEmpty(pageStatisticBean.getRnum())) {
            builder.append("$rnum=");
            builder.append(pageStatisticBean.getRnum());
        }
        if (!TextUtils.isEmpty(pageStatisticBean.getShowtype())) {
            builder.append("$showtype=");
            builder.append(pageStatisticBean.getShowtype());
        }

        if (!TextUtils.isEmpty(pageStatisticBean.getYn())) {
            builder.append("$yn=");
            builder.append(pageStatisticBean.getYn());
        }


        if (!TextUtils.isEmpty(pageStatisticBean.getInurl())) {
            builder.append("$inurl=");
            builder.append(StringUtil.encodeGetParamsByUTF_8(pageStatisticBean.getInurl()));
        }
        if (!TextUtils.isEmpty(pageStatisticBean.getKind())) {
            builder.append("$kind=");
            builder.append(pageStatisticBean.getKind());
        }

        // id is non-empty here, so the getPageBean call inside addRecord does not return null on
        // this path.
        addRecord(builder.toString());
    }

    /**
     * The local write comes first, then the backend send; both read the same bean state.
     */
    private void addRecord(String para) {
        //写入本地
        BackgroundCleaner.addRecord(PAGE, para);
        // 上送服务端
        BackendStatistic.sendPageRecord(getPageBean());
    }

    private PageBean getPageBean() {
        if (pageStatisticBean == null || TextUtils.isEmpty(pageStatisticBean.getId())) {
            return null;
        }

        PageBean pageBean = new PageBean();
        if (!TextUtils.isEmpty(pageStatisticBean.getId())) {
            pageBean.setStaid(pageStatisticBean.getId());
        }

        // A non-empty web-type statistic id replaces the plain id as staid; this only works
        // because the check follows the id copy.
        if (!TextUtils.isEmpty(pageStatisticBean.getWebTypeStaId())) {
            pageBean.setStaid(pageStatisticBean.getWebTypeStaId());
        }
        if (!TextUtils.isEmpty(pageStatisticBean.getRef())) {
            pageBean.setRef(pageStatisticBean.getRef());
        }

        // 短视频专用
        if (!TextUtils.isEmpty(pageStatisticBean.getRefForShortVideo())) {
            // A non-empty short-video ref overrides the general ref set just above.
            pageBean.setRef(pageStatisticBean.getRefForShortVideo());
        }

        if (!TextUtils.isEmpty(pageStatisticBean.getRnum())) {
            pageBean.setRnum(pageStatisticBean.getRnum());
        }

        if (!TextUtils.isEmpty(pageStatisticBean.getRecomToken())) {
            pageBean.setRt(pageStatisticBean.getRecomToken());
        }

        if (!TextUtils.isEmpty(pageStatisticBean.getTag())) {
            pageBean.setTag(pageStatisticBean.getTag());
        }

        if (!TextUtils.isEmpty(pageStatisticBean.getKind())) {
            pageBean.setKind(pageStatisticBean.getKind());
        }
        if (!TextUtils.isEmpty(pageStatisticBean.getSw())) {
            pageBean.setSw(pageStatisticBean.getSw());
        }

        if (!TextUtils.isEmpty(pageStatisticBean.getAtype())) {
            pageBean.setAtype(pageStatisticBean.getAtype());
        }
        if (!TextUtils.isEmpty(pageStatisticBean.getPtype())) {
            pageBean.setPtype(pageStatisticBean.getPtype());
        }

        setZtag(pageBean);

        if(!TextUtils.isEmpty(pageStatisticBean.getH5Json())) {
            pageBean.setH5Json(pageStatisticBean.getH5Json());
        }

        if(!TextUtils.isEmpty(pageStatisticBean.getInurl())) {
            pageBean.setInurl(pageStatisticBean.getInurl());
        }

        return pageBean;
    }

    private void setZtag(PageBean pageBean) {
        // ztag 评论标签
        boolean isComment = !TextUtils.isEmpty(pageStatisticBean.getTypeStr()) && pageStatisticBean.getTypeStr().contains(StatisticUtil.StatisticPageType.comment.toString());
        // Three sources, each overwriting the one before: a type string containing the comment
        // page type, then a type equal to pgplay, then an explicit ztag. Example: a typeStr
        // containing comment plus a non-empty ztag z yields z.
        if (isComment) {
            pageBean.setZtag(pageStatisticBean.getTypeStr());
        }

        // 直接上送
        if (StatisticUtil.StatisticPageType.pgplay.toString().equals(pageStatisticBean.getType())) {
            // Uses equals on getType(), unlike the contains test on getTypeStr() above, so only an
            // exact pgplay value matches.
            pageBean.setZtag(pageStatisticBean.getType());
        }

        if (!TextUtils.isEmpty(pageStatisticBean.getZtag())) {
            pageBean.setZtag(pageStatisticBean.getZtag());
        }
    }

    public String getId() {
        // Null-safe readers; each returns null when no bean was set.
        return pageStatisticBean != null ? pageStatisticBean.getId() : null;
    }

    public String getRef() {
        return pageStatisticBean != null ? pageStatisticBean.getRef() : null;
    }

    public String getRnum() {
        return pageStatisticBean != null ? pageStatisticBean.getRnum() : null;
    }

    /**
     * Copies the carry-over fields into a fresh bean. Fields such as id, type, blt, atype, ptype
     * and ztag are not copied and must be set again. A null input yields an empty bean.
     */
    public static PageStatisticBean buildPageBean(PageStatisticBean itemBean) {
        PageStatisticBean tmpBean = new PageStatisticBean();
        if (itemBean != null) {
            tmpBean.setRef(itemBean.getRef());
            tmpBean.setReftype(itemBean.getReftype());
            tmpBean.setTag(itemBean.getTag());
            tmpBean.setRnum(itemBean.getRnum());
            tmpBean.setShowtype(itemBean.getShowtype());
            tmpBean.setSrc(itemBean.getSrc());
            tmpBean.setRecomToken(itemBean.getRecomToken());
            tmpBean.setSimid(itemBean.getSimid());
            tmpBean.setPayload(itemBean.getPayload());
            tmpBean.setSw(itemBean.getSw());
            tmpBean.setInurl(itemBean.getInurl());
            tmpBean.setKind(itemBean.getKind());
            tmpBean.setH5Json(itemBean.getH5Json());
        }
        return tmpBean;
    }

}

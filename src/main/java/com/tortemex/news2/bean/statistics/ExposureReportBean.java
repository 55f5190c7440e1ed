/*
 * Holds one exposure record that NormalExposure fills and hands to ChannelShowReporter. It is a
 * plain serializable bean whose accessor names differ from its short field names: getStaticId
 * reads staid, getRnum reads rn and getRtoken reads rt.
 */
package com.tortemex.news2.bean.statistics;

import java.io.Serializable;

import unnamed.BackgroundCleaner;

public class ExposureReportBean implements Serializable {
    /**
     * Kept fixed so previously serialized instances still deserialize after fields change;
     * altering it makes old streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 7418528783099643488L;

    private String staid; //曝光id
    private String ch;  // 频道号
    private String rn; //显示位置
    private String rt; //推荐token
    private String rtm;
    /**
     * Stamped once when the object is constructed, not when it is sent, and has no setter, so it
     * always records creation time.
     */
    private String rtime = BackgroundCleaner.getCurrentTime(); //曝光时间

    private String h5Json;

    public String getStaticId() {
        return staid;
    }

    public void setStaticId(String staticId) {
        this.staid = staticId;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public String getRnum() {
        return rn;
    }

    public void setRnum(String rnum) {
        this.rn = rnum;
    }

    public String getRtoken() {
        return rt;
    }

    public void setRtoken(String rtoken) {
        this.rt = rtoken;
    }

    public String getRtm() {
        return rtm;
    }

    public void setRtm(String rtm) {
        this.rtm = rtm;
    }

    public String getRtime() {
        return rtime;
    }

    public String getH5Json() {
        return h5Json;
    }

    public void setH5Json(String h5Json) {
        this.h5Json = h5Json;
    }

    @Override
    public String toString() {
        return "ExposureReportBean{" +
                "staid='" + staid + '\'' +
                ", ch='" + ch + '\'' +
                ", rn='" + rn + '\'' +
                ", rt='" + rt + '\'' +
                ", rtm='" + rtm + '\'' +
                ", rtime='" + rtime + '\'' +
                ", h5Json='" + h5Json + '\'' +
                '}';
    }
}

/*
 * Configures the small advertisement shown in the lower-right corner: day and night image URLs,
 * shown and closed flags, a click link, a close-on-click flag and a static id. The two timing
 * values are kept as strings of seconds, and the ByLong getters convert them to milliseconds with
 * different fallbacks.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

/**
 * 常态小广告
 *
 *
 */
public class LowerRightAdDataBean implements Serializable {

    private static final long serialVersionUID = -8696157401678456012L;

    private String adHighImgUrl;
    private String adLowImgUrl;
    private boolean adIsShow;
    private boolean adIsClosed;
    //    显示时间(秒)
    private String adShowTime;
    //    点击关闭后 多少秒再次显示
    private String adClosedShowAgainTime;
    //    跳转链接
    private Extension link;
    //    是否点击链接 后关闭
    private boolean adIsCloseAfterClick;

    private String staticId;

    public String getAdClosedShowAgainTime() {
        return adClosedShowAgainTime;
    }


    /**
     * Parses the re-show delay as seconds and multiplies by 1000; "30" gives 30000. Long.valueOf
     * throws NumberFormatException for null as well as for non-numeric text, so both cases return
     * 0.
     */
    public long getAgainTimeByLong() {
        long time = 0;
        try {
            time = Long.valueOf(adClosedShowAgainTime) * 1000;
        } catch (NumberFormatException e) {
        }
        return time;
    }

    public void setAdClosedShowAgainTime(String adClosedShowAgainTime) {
        this.adClosedShowAgainTime = adClosedShowAgainTime;
    }

    public String getAdHighImgUrl() {
        return adHighImgUrl;
    }

    public void setAdHighImgUrl(String adHighImgUrl) {
        this.adHighImgUrl = adHighImgUrl;
    }

    public boolean isAdIsShow() {
        return adIsShow;
    }

    public void setAdIsShow(boolean adIsShow) {
        this.adIsShow = adIsShow;
    }

    public boolean isAdIsClosed() {
        return adIsClosed;
    }

    public void setAdIsClosed(boolean adIsClosed) {
        this.adIsClosed = adIsClosed;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

    public String getAdShowTime() {
        return adShowTime;
    }

    public long getAdShowTimeByLong() {
        // Starts at -1 instead of 0, so a missing or unparsable display time can be told apart
        // from an explicit "0". For example, "5" gives 5000, and "abc" gives -1, which is returned
        // unscaled.
        long time = -1;
        try {
            time = Long.valueOf(adShowTime) * 1000;
        } catch (NumberFormatException e) {
        }
        return time;
    }

    public void setAdShowTime(String adShowTime) {
        this.adShowTime = adShowTime;
    }

    public String getAdLowImgUrl() {
        return adLowImgUrl;
    }

    public void setAdLowImgUrl(String adLowImgUrl) {
        this.adLowImgUrl = adLowImgUrl;
    }

    public String getStaticId() {
        return staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    public boolean isAdIsCloseAfterClick() {
        return adIsCloseAfterClick;
    }

    public void setAdIsCloseAfterClick(boolean adIsCloseAfterClick) {
        this.adIsCloseAfterClick = adIsCloseAfterClick;
    }
}

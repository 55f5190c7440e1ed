/*
 * Holds an answer with a ret string and a nested data part carrying clickid and dstlink; every
 * field has a getter and a setter.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class GdtAdDownloadBean implements Serializable {

    /**
     * Null until set or filled, so check getData() for null before reading its fields.
     */
    private GdtAdDownloadBean.GdtAdDownloadData data;
    /**
     * A string, not a number, so compare it as text.
     */
    private String ret;

    public GdtAdDownloadBean.GdtAdDownloadData getData() {
        return data;
    }

    public void setData(GdtAdDownloadBean.GdtAdDownloadData data) {
        this.data = data;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public static class GdtAdDownloadData implements Serializable {

        private String clickid;
        private String dstlink;

        public String getClickid() {
            return clickid;
        }

        public void setClickid(String clickid) {
            this.clickid = clickid;
        }

        public String getDstlink() {
            return dstlink;
        }

        public void setDstlink(String dstlink) {
            this.dstlink = dstlink;
        }

    }

}

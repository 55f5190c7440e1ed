/*
 * Pairs an ad id with a download url and a local file name, plus a flag for unzipping; all four
 * are plain fields with getters and setters.
 */
package com.tortemex.news2.bean.download;

/**
 * 开屏广告要下载的一个文件：广告id、下载地址、本地文件名，以及下载后是否需要解压（h5 zip）
 */
public class DownloadAdInfo {

    private String adId;
    private String downloadUrl;
    private String fileName;
    /**
     * isNeedUnzip returns false unless setNeedUnzip(true) is called.
     */
    private boolean needUnzip;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isNeedUnzip() {
        return needUnzip;
    }

    public void setNeedUnzip(boolean needUnzip) {
        this.needUnzip = needUnzip;
    }
}

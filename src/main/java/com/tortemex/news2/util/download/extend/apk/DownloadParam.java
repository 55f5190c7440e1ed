/*
 * Holds what is needed to start and report one app download: the URL, prompt flags, the report URL
 * lists and an optional status listener. The constructors take the URL and optionally an
 * Extension, whose app name, package name and report lists are copied in by setDataByLink. The
 * remaining fields are set afterwards through setters. getId derives the key for status and
 * progress lookups, falling back from an explicit id to the package name and then to the URL.
 */
package com.tortemex.news2.util.download.extend.apk;

import android.text.TextUtils;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.DownloadListener3;

public class DownloadParam implements Serializable{
    /**
     * Defaults to false, so no network alert is requested unless a caller sets it.
     */
    private boolean needNetAlert;//是否需要wifi提示，true：需要

    private String downloadUrl;
    /**
     * This field may stay unset; callers should read the key through getId, which supplies the
     * fallbacks.
     */
    private String id ;//下载状态和进度获取为位置
    private String appName;//app名称
    private String showType;//展示类型
    private ArrayList<String> downLoadCompleteUrl;//下载成功后上报链接
    private ArrayList<String> async_download;//点击下载上报链接

    /**
     * Defaults to true, so prompt text is shown unless a caller turns it off.
     */
    private boolean needToast = true;//是否弹出提示文案

    private boolean skipAlert = false;//是否跳过流量提示

    private ArrayList<String> installCompletedurl;//安装完成上报地址

    private String package_name;//app包名

    /**
     * 功能描述:下载过程中状态回调
     */
    private DownloadListener3 downloadTaskListener;//下载状态监听器
    /**
     * A fixed value keeps the serialized class identity stable when fields are added or removed.
     */
    private static final long serialVersionUID = -8652823579159937685L;

    private ArrayList<String> installStarturl;//安装开始（游戏中心专用）

    private ArrayList<String> installCompletedOntimeurl; //  安装完成上报地址（游戏中心专用， 相当于点击安装的上报）
    private ArrayList<String> downloadcancel; //下载取消弹窗内容

    /**
     * The link may be null; then only the URL is set and the report lists, app name and package
     * name stay null.
     */
    public DownloadParam(String downLoadURL,Extension link) {
        downloadUrl = downLoadURL;
        setDataByLink(link);
    }

    /**
     * Passes a null link, so no Extension data is copied.
     */
    public DownloadParam(String url){
        this(url, null);
    }

    public boolean isNeedNetAlert() {
        return needNetAlert;
    }

    public void setNeedNetAlert(boolean needNetAlert) {
        this.needNetAlert = needNetAlert;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public ArrayList<String> getDownLoadCompleteUrl() {
        return downLoadCompleteUrl;
    }

    public void setDownLoadCompleteUrl(ArrayList<String> downLoadCompleteUrl) {
        this.downLoadCompleteUrl = downLoadCompleteUrl;
    }

    public ArrayList<String> getAsync_download() {
        return async_download;
    }

    public void setAsync_download(ArrayList<String> async_download) {
        this.async_download = async_download;
    }

    public boolean isNeedToast() {
        return needToast;
    }

    public void setNeedToast(boolean needToast) {
        this.needToast = needToast;
    }

    public ArrayList<String> getInstallCompletedurl() {
        return installCompletedurl;
    }

    public void setInstallCompletedurl(ArrayList<String> installCompletedurl) {
        this.installCompletedurl = installCompletedurl;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }


    public DownloadListener3 getDownloadTaskListener() {
        return downloadTaskListener;
    }

    public void setDownloadTaskListener(DownloadListener3 downloadTaskListener) {
        this.downloadTaskListener = downloadTaskListener;
    }

    public void setDataByLink(Extension data) {
        // A null argument leaves all current values as they are. A non-null one overwrites all
        // eight fields below, even with null getter results. It never touches downloadUrl, id,
        // showType, the flags or the listener.
        if (null == data) return;
        async_download = data.getAsync_download();
        downLoadCompleteUrl = data.getAsync_downloadCompletedurl();
        installCompletedurl = data.getInstallCompletedurl();
        appName = data.getAppname();
        package_name = data.getPackage_name();
        installStarturl = data.getInstallStarturl();
        installCompletedOntimeurl = data.getInstallCompletedOntimeurl();
        downloadcancel = data.getDownloadcancel();
    }

    public ArrayList<String> getInstallStarturl() {
        return installStarturl;
    }

    public void setInstallStarturl(ArrayList<String> installStarturl) {
        this.installStarturl = installStarturl;
    }

    public ArrayList<String> getInstallCompletedOntimeurl() {
        return installCompletedOntimeurl;
    }

    public void setInstallCompletedOntimeurl(ArrayList<String> installCompletedOntimeurl) {
        this.installCompletedOntimeurl = installCompletedOntimeurl;
    }

    public String getId() {
        // Example: id is null and package_name is "a.b", so the result is "a.b". If both are empty
        // the download URL is returned, and that may itself be null.
        if (!TextUtils.isEmpty(id)) return id;
        if (!TextUtils.isEmpty(package_name)) return package_name;
        return downloadUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSkipAlert() {
        return skipAlert;
    }

    public void setSkipAlert(boolean skipAlert) {
        this.skipAlert = skipAlert;
    }

    public ArrayList<String> getDownloadcancel() {
        return downloadcancel;
    }

    public void setDownloadcancel(ArrayList<String> downloadcancel) {
        this.downloadcancel = downloadcancel;
    }

    @Override
    public String toString() {
        // Prints the raw id field rather than the getId fallback, and labels downloadcancel as
        // cancelDownloadDialog.
        return "DownloadParam{" +
                "needNetAlert=" + needNetAlert +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", id='" + id + '\'' +
                ", appName='" + appName + '\'' +
                ", showType='" + showType + '\'' +
                ", downLoadCompleteUrl=" + downLoadCompleteUrl +
                ", async_download=" + async_download +
                ", needToast=" + needToast +
                ", skipAlert=" + skipAlert +
                ", installCompletedurl=" + installCompletedurl +
                ", package_name='" + package_name + '\'' +
                ", downloadTaskListener=" + downloadTaskListener +
                ", installStarturl=" + installStarturl +
                ", installCompletedOntimeurl=" + installCompletedOntimeurl +
                ", cancelDownloadDialog=" + downloadcancel +
                '}';
    }
}

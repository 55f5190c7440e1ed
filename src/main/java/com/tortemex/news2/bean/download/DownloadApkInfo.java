/*
 * Holds the APK-specific options attached to a download: whether a notification bar is shown,
 * whether and when to auto-install, how completion is shown, the package name, and several lists
 * of report URLs. It is Parcelable so it can travel nested inside a DownloadCoreBean; the Parcel
 * constructor reads fields in exactly the order writeToParcel writes them. Instances made with the
 * no-arg constructor start with needNotifycation and needAutoInstall true and
 * autoInstallWhenReForeground false.
 */
package com.tortemex.news2.bean.download;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 对于下载apk的扩展属性
 */
public class DownloadApkInfo implements Parcelable {

    /**
     * 是否需要下载的通知的bar
     */
    private boolean needNotifycation = true;
    /**
     * 是否自动安装
     */
    private boolean needAutoInstall = true;
    /**
     * 表示下载完成后如何展示提示信息
     */
    private String showType;

    /**
     * 下载完成上报接口
     */
    private ArrayList<String> downloadcompleteUrl;
    /**
     * 静默下载上报接口
     */
    private ArrayList<String> async_download;
    /**
     * 静默安装完成上报接口
     */
    private ArrayList<String> installCompletedurl;
    /**
     * 包名
     */
    private String package_name;
    /**
     * 应用重新回到前台时是否自动安装
     */
    private boolean autoInstallWhenReForeground;

    /**
     * 跳转到安装页面时，上报的urls
     */
    private ArrayList<String> goToInstallPageUrl;

    /**
     * 保持下载安装的状态
     */
    private ArrayList<String> holdInstalledStateUrl;

    /**
     * Reads the fields back in writeToParcel's order. Any non-zero byte becomes true, and a list
     * that was written as null comes back as null rather than as an empty list. A field added
     * later must be read here at the same position where it is written.
     */
    protected DownloadApkInfo(Parcel in) {
        needNotifycation = in.readByte() != 0;
        needAutoInstall = in.readByte() != 0;
        showType = in.readString();
        downloadcompleteUrl = in.createStringArrayList();
        async_download = in.createStringArrayList();
        installCompletedurl = in.createStringArrayList();
        package_name = in.readString();
        autoInstallWhenReForeground = in.readByte() != 0;
        goToInstallPageUrl = in.createStringArrayList();
        holdInstalledStateUrl = in.createStringArrayList();
    }

    /**
     * Each boolean is stored as one byte, 1 or 0, because Parcel has no direct boolean write that
     * this code uses.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (needNotifycation ? 1 : 0));
        dest.writeByte((byte) (needAutoInstall ? 1 : 0));
        dest.writeString(showType);
        dest.writeStringList(downloadcompleteUrl);
        dest.writeStringList(async_download);
        dest.writeStringList(installCompletedurl);
        dest.writeString(package_name);
        dest.writeByte((byte) (autoInstallWhenReForeground ? 1 : 0));
        dest.writeStringList(goToInstallPageUrl);
        dest.writeStringList(holdInstalledStateUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild instances, including when DownloadCoreBean reads its
     * nested DownloadApkInfo.
     */
    public static final Creator<DownloadApkInfo> CREATOR = new Creator<DownloadApkInfo>() {
        @Override
        public DownloadApkInfo createFromParcel(Parcel in) {
            return new DownloadApkInfo(in);
        }

        @Override
        public DownloadApkInfo[] newArray(int size) {
            return new DownloadApkInfo[size];
        }
    };

    /**
     * Leaves the notification and auto-install flags at their default true, the foreground flag
     * false, and every string and list null.
     */
    public DownloadApkInfo() {

    }

    public boolean isNeedNotifycation() {
        return needNotifycation;
    }

    public void setNeedNotifycation(boolean needNotifycation) {
        this.needNotifycation = needNotifycation;
    }

    public boolean isNeedAutoInstall() {
        return needAutoInstall;
    }

    public void setNeedAutoInstall(boolean needAutoInstall) {
        this.needAutoInstall = needAutoInstall;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public ArrayList<String> getDownloadcompleteUrl() {
        return downloadcompleteUrl;
    }

    public void setDownloadcompleteUrl(ArrayList<String> downloadcompleteUrl) {
        this.downloadcompleteUrl = downloadcompleteUrl;
    }

    public ArrayList<String> getAsync_download() {
        return async_download;
    }

    public void setAsync_download(ArrayList<String> async_download) {
        this.async_download = async_download;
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

    /**
     * A null argument is ignored and keeps the current package name, so null cannot clear it,
     * while an empty string is stored. DownloadCoreBean.getId falls back to this value when its
     * own id is empty.
     */
    public void setPackage_name(String package_name) {
        if (null == package_name) return;
        this.package_name = package_name;
    }

    public boolean isAutoInstallWhenReForeground() {
        return autoInstallWhenReForeground;
    }

    public void setAutoInstallWhenReForeground(boolean autoInstallWhenReForeground) {
        this.autoInstallWhenReForeground = autoInstallWhenReForeground;
    }

    public ArrayList<String> getGoToInstallPageUrl() {
        return goToInstallPageUrl;
    }

    public void setGoToInstallPageUrl(ArrayList<String> goToInstallPageUrl) {
        this.goToInstallPageUrl = goToInstallPageUrl;
    }

    public ArrayList<String> getHoldInstalledStateUrl() {
        return holdInstalledStateUrl;
    }

    public void setHoldInstalledStateUrl(ArrayList<String> holdInstalledStateUrl) {
        this.holdInstalledStateUrl = holdInstalledStateUrl;
    }
}

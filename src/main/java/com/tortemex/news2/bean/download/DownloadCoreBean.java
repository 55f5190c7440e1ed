/*
 * Describes one download of any kind: source URL, save location, file name, byte counts, pause
 * flag, type and network codes, progress percent, result path and timestamps, plus optional nested
 * APK and video extensions. It is Parcelable, and writeToParcel and the Parcel constructor must
 * stay in lockstep, with the two nested objects written last through their own CREATORs. getId
 * derives the identifier for the download by falling back from the explicit id to the APK package
 * name and then to the URL. The other accessors are plain gets and sets with no checks.
 */
package com.tortemex.news2.bean.download;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 重写的下载类
 * 所有要下载的实体均使用此类
 */
public class DownloadCoreBean implements Parcelable {

    /**
     * 文件对应的id
     */
    private String id;
    /**
     * 文件的url
     */
    private String url;
    /**
     * 文件的保存目录
     */
    private String saveDir;

    /**
     * 文件的名称
     */
    private String fileName;

    /**
     * 文件的字节大小
     */
    private long totalSize;

    /**
     * 已经下载的大小
     */
    private long downloadSize;
    /**
     * 是否是暂停下载
     */
    private boolean isPauseByUser;

    /**
     * 下载类型
     */
    private int type;
    /**
     * 下载时的网络状态
     */
    private int networkType;
    /**
     * 下载的百分比
     */
    private int finishedPercent;

    /**
     * 下载完成之后的文件路径
     */
    private String finishedFilePath;
    /**
     * 最后一次改变状态的时间
     */
    private long lastChangedTime;

    /**
     * 创建的时间
     */
    private long createTime;
    /**
     * 标记apk下载时的扩展属性
     */
    private DownloadApkInfo downloadApkInfo;

    /**
     * Optional video extension; it is null unless set, and it stays null across a Parcel round
     * trip when it was not set.
     */
    private DownloadVideoInfo downloadVideoInfo;

    /**
     * Reads in the same order writeToParcel writes.
     */
    protected DownloadCoreBean(Parcel in) {

        id = in.readString();
        url = in.readString();
        saveDir = in.readString();
        fileName = in.readString();
        totalSize = in.readLong();
        downloadSize = in.readLong();
        isPauseByUser = in.readByte() != 0;
        type = in.readInt();
        networkType = in.readInt();
        finishedPercent = in.readInt();
        finishedFilePath = in.readString();
        lastChangedTime = in.readLong();
        createTime = in.readLong();
        // readParcelable needs a class loader to find the nested class. A null object written by
        // writeParcelable comes back as null.
        downloadApkInfo = in.readParcelable(DownloadApkInfo.class.getClassLoader());
        downloadVideoInfo = in.readParcelable(DownloadVideoInfo.class.getClassLoader());
    }

    /**
     * The order of writes here defines the Parcel layout. Changing it without changing the
     * constructor the same way shifts every later read and scrambles the values. Sizes and times
     * are longs, so byte counts beyond the int range still fit.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
        dest.writeString(saveDir);
        dest.writeString(fileName);
        dest.writeLong(totalSize);
        dest.writeLong(downloadSize);
        dest.writeByte((byte) (isPauseByUser ? 1 : 0));
        dest.writeInt(type);
        dest.writeInt(networkType);
        dest.writeInt(finishedPercent);
        dest.writeString(finishedFilePath);
        dest.writeLong(lastChangedTime);
        dest.writeLong(createTime);
        // Nested objects are written together with their class name so the reader can choose the
        // right CREATOR; flags are passed through unchanged.
        dest.writeParcelable(downloadApkInfo, flags);
        dest.writeParcelable(downloadVideoInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownloadCoreBean> CREATOR = new Creator<DownloadCoreBean>() {
        @Override
        public DownloadCoreBean createFromParcel(Parcel in) {
            return new DownloadCoreBean(in);
        }

        @Override
        public DownloadCoreBean[] newArray(int size) {
            return new DownloadCoreBean[size];
        }
    };

    /**
     * Leaves all fields at Java defaults: null strings and extensions, zero sizes, type, percent
     * and times, and not paused.
     */
    public DownloadCoreBean() {

    }

    /**
     * 下载类型
     *
     * @param type     下载类型
     * @param url      下载的url
     * @param fileName 文件的名字
     */
    public DownloadCoreBean(int type, String url, String fileName) {
        // Only type, url and fileName are set. saveDir, sizes and extensions must be set
        // separately, and getId returns the url until an id or an APK package name is set.
        this.type = type;
        this.url = url;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public boolean isPauseByUser() {
        return isPauseByUser;
    }

    public void setPauseByUser(boolean pauseByUser) {
        isPauseByUser = pauseByUser;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public int getFinishedPercent() {
        return finishedPercent;
    }

    public void setFinishedPercent(int finishedPercent) {
        this.finishedPercent = finishedPercent;
    }

    public String getFinishedFilePath() {
        return finishedFilePath;
    }

    public void setFinishedFilePath(String finishedFilePath) {
        this.finishedFilePath = finishedFilePath;
    }

    public long getLastChangedTime() {
        return lastChangedTime;
    }

    public void setLastChangedTime(long lastChangedTime) {
        this.lastChangedTime = lastChangedTime;
    }

    public DownloadApkInfo getDownloadApkInfo() {
        return downloadApkInfo;
    }

    public void setDownloadApkInfo(DownloadApkInfo downloadApkInfo) {
        this.downloadApkInfo = downloadApkInfo;
    }

    public DownloadVideoInfo getDownloadVideoInfo() {
        return downloadVideoInfo;
    }

    public void setDownloadVideoInfo(DownloadVideoInfo downloadVideoInfo) {
        this.downloadVideoInfo = downloadVideoInfo;
    }

    /**
     * 返回id，为空时依次使用apk的包名、url
     *
     * @return
     */
    public String getId() {
        // TextUtils.isEmpty treats both null and "" as empty, so an empty explicit id also falls
        // through. For example, id "" with an APK info whose package name is "pkg.name" returns
        // "pkg.name"; with no APK info, or with an empty package name, the url is returned, and
        // that url can itself be null.
        if (!TextUtils.isEmpty(id)) {
            return id;
        } else if (downloadApkInfo != null) {
            String pkg_name = downloadApkInfo.getPackage_name();
            if (!TextUtils.isEmpty(pkg_name)) return pkg_name;
        }
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Prints the raw id field, not the fallback from getId, so id can show as null here while
     * getId returns a package name or url.
     */
    @Override
    public String toString() {
        return "DownloadCoreBean{ " +
                "finishedPercent=" + finishedPercent +
                ", createTime=" + createTime +
                ", fileName='" + fileName + '\'' +
                ", id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", saveDir='" + saveDir + '\'' +
                ", totalSize=" + totalSize +
                ", downloadSize=" + downloadSize +
                ", isPauseByUser=" + isPauseByUser +
                ", type=" + type +
                ", networkType=" + networkType +
                ", finishedFilePath='" + finishedFilePath + '\'' +
                ", lastChangedTime=" + lastChangedTime +
                ", downloadApkInfo=" + downloadApkInfo +
                ", downloadVideoInfo=" + downloadVideoInfo +
                '}';
    }
}

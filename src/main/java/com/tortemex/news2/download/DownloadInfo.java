/*
 * A mutable record for one download plus a change listener carried with it. isCompleted and
 * isFinished both compare the int status with the ordinal of STATE_COMPLETED.
 */
package com.tortemex.news2.download;

/** One cached download (video or audio): what to fetch, where it is saved, and its state (a DownloadTask.Status ordinal). */
public class DownloadInfo {

    private String id;
    private String url;
    private String title;
    private String thumbnail;
    private String type;
    private String mediaType;
    private String audioId;
    private String createTime;
    private String duration;
    private String image;
    /**
     * Set through setFilePath; it is a separate field from savePath and fileName, and nothing here
     * derives one from the others.
     */
    private String filePath;
    /**
     * savePath and fileName have getters but no setters in this class.
     */
    private String savePath;
    private String fileName;
    /**
     * Because this holds an ordinal, reordering the DownloadTask.Status constants changes what any
     * stored number means.
     */
    private int status;
    /**
     * Defaults to false; this class has no setter for it.
     */
    private boolean deleted;
    /**
     * Null until setListener is called.
     */
    private unnamed.DownloadChangeListener listener;

    public String getAudioId() {
        return audioId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getImage() {
        return image;
    }

    public String getSavePath() {
        return savePath;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCompleted() {
        // True only for that exact ordinal; any other number, including -1 or one past the last
        // constant, reads as not completed.
        return status == DownloadTask.Status.STATE_COMPLETED.ordinal();
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isFinished() {
        // Delegates, so the two checks can never disagree.
        return isCompleted();
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public unnamed.DownloadChangeListener getListener() {
        return listener;
    }

    public void setListener(unnamed.DownloadChangeListener listener) {
        this.listener = listener;
    }
}

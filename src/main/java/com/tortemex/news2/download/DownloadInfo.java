package com.tortemex.news2.download;

public class DownloadInfo {

    // ---- generated members
    public static String getAudioId() {
        return null;
    }

    public void getCreateTime() {
        
    }

    private long duration;

    public long getDuration() {
        return duration;
    }

    public void getFileName() {
        
    }

    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public static void getImage() {
        
    }

    private Object savePath;

    public Object getSavePath() {
        return savePath;
    }

    public void getStatus() {
        
    }

    private String title;

    public String getTitle() {
        return title;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    public static boolean isCompleted() {
        return false;
    }

    private Object deleted;

    public Object isDeleted() {
        return deleted;
    }

    private boolean finished;

    public boolean isFinished() {
        return finished;
    }

    private String id;

    public void setId(String arg0) {
        this.id = arg0;
    }

    private String mediaType;

    public void setMediaType(String arg0) {
        this.mediaType = arg0;
    }

    private String type;

    public void setType(String arg0) {
        this.type = arg0;
    }

    public void setUrl(String arg0) {
        this.url = arg0;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    private unnamed.DownloadChangeListener listener;

    public unnamed.DownloadChangeListener getListener() {
        return listener;
    }

    public void setListener(unnamed.DownloadChangeListener listener) {
        this.listener = listener;
    }
}

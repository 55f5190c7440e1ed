package com.tortemex.news2.bean;

public class CollectionSyncBean {

    private int ctime;

    public int getCtime() {
        return ctime;
    }

    private String docid;

    public String getDocid() {
        return docid;
    }

    private String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    private String type;

    public String getType() {
        return type;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    public void setDocid(String arg0) {
        this.docid = arg0;
    }

    public void setThumbnail(String arg0) {
        this.thumbnail = arg0;
    }

    public void setTitle(String arg0) {
        this.title = arg0;
    }

    public void setType(String arg0) {
        this.type = arg0;
    }

    public void setUrl(String arg0) {
        this.url = arg0;
    }

    /** Builds a collection item: writeCollectItem().id(..).type(..).url(..).title(..).thumbnail(..).write(). */
    public static Writer writeCollectItem() {
        return new Writer();
    }

    public static class Writer {
        private final CollectionSyncBean item = new CollectionSyncBean();

        public Writer id(String id) {
            item.setDocid(id);
            return this;
        }

        public Writer type(String type) {
            item.setType(type);
            return this;
        }

        public Writer url(String url) {
            item.setUrl(url);
            return this;
        }

        public Writer title(String title) {
            item.setTitle(title);
            return this;
        }

        public Writer thumbnail(String thumbnail) {
            item.setThumbnail(thumbnail);
            return this;
        }

        public CollectionSyncBean write() {
            return item;
        }
    }
}

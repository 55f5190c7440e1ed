/*
 * Describes one collected item for syncing: an id, type, url, title, thumbnail and an int time.
 * Items are built through the static writeCollectItem, whose Writer fills a single bean through
 * chained calls and hands that same bean back from write.
 */
package com.tortemex.news2.bean;

public class CollectionSyncBean {

    /**
     * There is no setter for this field, so an item built through Writer keeps 0 here.
     */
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

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Builds a collection item: writeCollectItem().id(..).type(..).url(..).title(..).thumbnail(..).write(). */
    public static Writer writeCollectItem() {
        // Each call makes a fresh Writer with a fresh bean, so separate items need separate
        // writeCollectItem calls.
        return new Writer();
    }

    public static class Writer {
        /**
         * Each Writer owns exactly one bean: every call fills this same object and write returns
         * it rather than a copy. Reusing a Writer therefore yields the same instance, and later
         * calls also change an item already returned.
         */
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

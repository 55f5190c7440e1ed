/*
 * Holds one content item handed to the Flutter side as plain, serializable, mutable properties. An
 * instance can start empty, be copied from a CollectionSyncBean, or be built from docid, type,
 * url, title, thumbnail and ctime. A wider constructor delegates to that six-value constructor and
 * then adds source, publish time, video length and slide count. Only source and publish time fall
 * back to an empty string when read; every other getter returns the field as stored, so unset
 * strings read as null and unset ints as 0.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * Portal到Flutter平台的参数结构
 *
 */
public class FlutterItemBean implements Serializable {

    /**
     * Fixing the serial version keeps earlier serialized instances readable after compatible field
     * changes; changing the value makes them fail to deserialize.
     */
    private static final long serialVersionUID = 3273599708321539332L;

    private int ctime;
    private String title, docid, type, url, thumbnail;
    private String guid, id;
    /**
     * The numeric database key is exposed as getDatabaseId/setDatabaseId. It is separate from the
     * string id and the guid, and nothing here keeps the three in step.
     */
    private int db_id;


    private String publish_time, source, timestamp, queryString, crowd_id, ext_one, ext_two, ext_three, push_date, documentId, weburl, sharesummary,timeTag;
    private int video_length, slide_count, push_count;


    public FlutterItemBean() {
    }

    /**
     * Copies only docid, type, url, title, thumbnail and ctime from the sync bean; every other
     * field keeps its default. A null bean throws NullPointerException on the first getter call.
     */
    public FlutterItemBean(CollectionSyncBean bean) {
        this.docid = bean.getDocid();
        this.type = bean.getType();
        this.url = bean.getUrl();
        this.title = bean.getTitle();
        this.thumbnail = bean.getThumbnail();
        this.ctime = bean.getCtime();
    }

    public FlutterItemBean(String docid, String type, String url, String title, String thumbnail, int ctime) {
        this.title = title;
        this.docid = docid;
        this.type = type;
        this.url = url;
        this.thumbnail = thumbnail;
        this.ctime = ctime;
    }

    public FlutterItemBean(String docid, String type, String url, String title, String thumbnail, int ctime, String source, String publish_time, int video_length, int slide_count) {
        // Chaining to the six-argument constructor first sets the shared fields in one place, so
        // the four extra values are only layered on top.
        this(docid, type, url, title, thumbnail, ctime);
        this.source = source;
        this.publish_time = publish_time;
        this.video_length = video_length;
        this.slide_count = slide_count;
    }

    public int getDatabaseId() {
        return db_id;
    }

    public void setDatabaseId(int id) {
        this.db_id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getCtime() {
        return ctime;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * A null source reads as "" so callers can display or concatenate it without a null check. The
     * field itself stays null, so a later read still sees the fallback.
     */
    public String getSource() {
        return source == null ? "" : source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Follows the same null-to-empty rule as getSource; an unset publish time reads as "".
     */
    public String getPublish_time() {
        return publish_time == null ? "" : publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Without the ten-argument constructor or this setter, the length stays at the int default 0.
     */
    public int getVideo_length() {
        return video_length;
    }

    public void setVideo_length(int video_length) {
        this.video_length = video_length;
    }

    public int getSlide_count() {
        return slide_count;
    }

    public void setSlide_count(int slide_count) {
        this.slide_count = slide_count;
    }

    public int getPush_count() {
        return push_count;
    }

    public void setPush_count(int push_count) {
        this.push_count = push_count;
    }

    public String getPush_date() {
        return push_date;
    }

    public void setPush_date(String push_date) {
        this.push_date = push_date;
    }

    public String getCrowd_id() {
        return crowd_id;
    }

    public void setCrowd_id(String crowd_id) {
        this.crowd_id = crowd_id;
    }

    public String getExt_one() {
        return ext_one;
    }

    public void setExt_one(String ext_one) {
        this.ext_one = ext_one;
    }

    public String getExt_two() {
        return ext_two;
    }

    public void setExt_two(String ext_two) {
        this.ext_two = ext_two;
    }

    public String getExt_three() {
        return ext_three;
    }

    public void setExt_three(String ext_three) {
        this.ext_three = ext_three;
    }

    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    public String getSharesummary() {
        return sharesummary;
    }

    public void setSharesummary(String sharesummary) {
        this.sharesummary = sharesummary;
    }

}

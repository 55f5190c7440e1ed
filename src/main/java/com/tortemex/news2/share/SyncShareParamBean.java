/*
 * Holds the parameters of a shared document for syncing: document id, title and type, link, a
 * static id, sub_id, sub_name, sub_type and a thumbnail. All nine fields are strings that start
 * null; each is set and read through its own accessor with no check or conversion.
 */
package com.tortemex.news2.share;

import java.io.Serializable;

public class SyncShareParamBean implements Serializable {

    private String docId;
    private String docTitle;
    /**
     * Field names mix camelCase and underscore forms, and each accessor name follows its field as
     * written, so renaming a field changes its accessor names too.
     */
    private String doc_type;
    private String link;
    private String staticId;
    private String sub_id;
    private String sub_name;
    private String sub_type;
    private String thumbnail;

    /**
     * The no-argument constructor sets nothing, so every field stays null until the caller sets
     * the values it needs.
     */
    public SyncShareParamBean() {
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocTitle() {
        return docTitle;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public String getDoc_type() {
        return doc_type;
    }

    public void setDoc_type(String doc_type) {
        this.doc_type = doc_type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getStaticId() {
        return staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public String getSub_type() {
        return sub_type;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

}

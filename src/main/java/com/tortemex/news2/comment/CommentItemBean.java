/*
 * Holds one comment read from a JSON object: its text, author, date, origin and the document it
 * belongs to. In code, fields are assigned only by the static parser, since the class has no
 * setters; the rest of the class is getters.
 */
package com.tortemex.news2.comment;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One comment of a comment list, read from the list's JSON.
 */
public class CommentItemBean implements Serializable {

    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
     * compatible field changes still read back stored comments.
     */
    private static final long serialVersionUID = 1L;

    private String comment_id;
    private String comment_contents;
    private String uname;
    private String user_id;
    private String faceurl;
    private String comment_date;
    private String uptimes;
    private String ip_from;
    private String doc_url;
    private String doc_name;

    /** The comment of one JSON object; null when it has no comment_id. */
    public static CommentItemBean parserCommentItemBean(JSONObject json) throws JSONException {
        // optString gives an empty string for a missing key, so an absent or empty comment_id
        // yields null, as does a null object.
        if (json == null || TextUtils.isEmpty(json.optString("comment_id"))) {
            return null;
        }
        CommentItemBean item = new CommentItemBean();
        item.comment_id = json.getString("comment_id");
        item.comment_contents = json.optString("comment_contents");
        item.uname = json.optString("uname");
        item.user_id = json.optString("user_id");
        item.faceurl = json.optString("faceurl");
        item.comment_date = json.optString("comment_date");
        // uptimes falls back to "0" when missing; the other optional fields fall back to an empty
        // string, never null.
        item.uptimes = json.optString("uptimes", "0");
        item.ip_from = json.optString("ip_from");
        item.doc_url = json.optString("doc_url");
        item.doc_name = json.optString("doc_name");
        return item;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getComment_contents() {
        return comment_contents;
    }

    public String getUname() {
        return uname;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public String getComment_date() {
        return comment_date;
    }

    public String getUptimes() {
        return uptimes;
    }

    public String getIp_from() {
        return ip_from;
    }

    public String getDoc_url() {
        return doc_url;
    }

    public String getDoc_name() {
        return doc_name;
    }
}

/*
 * Holds one comment message entry: the writer's guid, nickname and pictures, the comment's own
 * text, time and images, the parent comment's text and images, and the document it sits under with
 * its name, share url and thumbnail. All data sits in private fields with one getter and one
 * setter each, and nothing is computed. A value that was never set stays null for objects and 0
 * for numbers.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.CommentImgBean;
import java.io.Serializable;

/** One reply to the user's comment, with the parent comment and the article it belongs to. */
public class UserCommentMsgBeanItem implements Serializable {
    /**
     * A field of its own beside comment_id; the code sets up no link between the two ids.
     */
    private String id;
    private String guid;
    private String nickname;
    private String userimg;
    private String imgurl;
    /**
     * A long rather than an int, so large values fit; an unset value reads 0.
     */
    private long ctime;
    private String comment_id;
    private String content;
    private String doc_id;
    private String doc_name;
    private String doc_shareurl;
    private String artical_thumbnail;
    private String parent_contents;
    /**
     * The setter keeps the caller's list and the getter returns that same list, so edits made
     * through either side show in both; the field may be null, which is a different state from an
     * empty list.
     */
    private java.util.List<CommentImgBean> comment_pics;
    private java.util.List<CommentImgBean> parent_comment_pics;
    /**
     * Boxed Integers, so the list may hold null elements, and unboxing such an element into an int
     * throws NullPointerException.
     */
    private java.util.List<Integer> medals;
    /**
     * A plain int that reads 0 when unset; the code gives it no other range.
     */
    private int author_replay;
    private int vip_level;
    /**
     * Java serialization writes each field, so Extension and CommentImgBean, and the list classes
     * used, must themselves be serializable, or writing this object throws
     * NotSerializableException.
     */
    private Extension link;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDoc_id() {
        return doc_id;
    }

    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public void setDoc_name(String doc_name) {
        this.doc_name = doc_name;
    }

    public String getDoc_shareurl() {
        return doc_shareurl;
    }

    public void setDoc_shareurl(String doc_shareurl) {
        this.doc_shareurl = doc_shareurl;
    }

    public String getArtical_thumbnail() {
        return artical_thumbnail;
    }

    public void setArtical_thumbnail(String artical_thumbnail) {
        this.artical_thumbnail = artical_thumbnail;
    }

    public String getParent_contents() {
        return parent_contents;
    }

    public void setParent_contents(String parent_contents) {
        this.parent_contents = parent_contents;
    }

    public java.util.List<CommentImgBean> getComment_pics() {
        return comment_pics;
    }

    public void setComment_pics(java.util.List<CommentImgBean> comment_pics) {
        this.comment_pics = comment_pics;
    }

    public java.util.List<CommentImgBean> getParent_comment_pics() {
        return parent_comment_pics;
    }

    public void setParent_comment_pics(java.util.List<CommentImgBean> parent_comment_pics) {
        this.parent_comment_pics = parent_comment_pics;
    }

    public java.util.List<Integer> getMedals() {
        return medals;
    }

    public void setMedals(java.util.List<Integer> medals) {
        this.medals = medals;
    }

    public int getAuthor_replay() {
        return author_replay;
    }

    public void setAuthor_replay(int author_replay) {
        this.author_replay = author_replay;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }
}

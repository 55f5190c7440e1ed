/*
 * One comment as the server sends it, also usable as an item of the module list. It carries the
 * writer (uname, faceurl, user_id, community role, user_role medal data, the ExtraBean in ext2),
 * the text, pictures and times, and the article it belongs to (article_id, doc name and url). It
 * also holds state flags such as like, hot and delete. Other comments hang off it in two ways:
 * parent is a list of this same type, and children is a CommentsBean with its own list and count.
 * Except for isTop, each accessor just reads or writes its field.
 */
package com.tortemex.news2.comment.new_comment;

import com.tortemex.news2.comment.CommentImgBean;

import java.util.List;

/**
 * Subclass of the module list's item base, so it can sit in that list's data; the row type comes
 * from the override below.
 */
public class CommentNewItemBean extends com.tortemex.news2.module_list.data.BaseItemAttribute {

    /** In a comment list a comment is a comment row (78): the comment, its replies and the more button. */
    @Override
    protected int getDefaultAdapterType() {
        return 78;
    }

    /**
     * Nested comments with their own count; null until setChildren, so readers must check it
     * before calling getComments on it.
     */
    private com.tortemex.news2.comment.new_comment.CommentsBean children;

    public com.tortemex.news2.comment.new_comment.CommentsBean getChildren() {
        return children;
    }

    /**
     * Defaults to 0; the class has no setter for it.
     */
    private int commentStartPos;

    public int getCommentStartPos() {
        return commentStartPos;
    }

    private String comment_contents;

    public String getComment_contents() {
        return comment_contents;
    }

    private String comment_date;

    public String getComment_date() {
        return comment_date;
    }

    /**
     * comment_id is declared further down beside its setter. In this class a field's declaration
     * often sits far from its getter, so search by name before adding a field.
     */
    public String getComment_id() {
        return comment_id;
    }

    /**
     * Nested class below holding just a title; defaults to null, and no setter exists here.
     */
    private CommunityRole community_role;

    public CommunityRole getCommunity_role() {
        return community_role;
    }

    private String create_time;

    public String getCreate_time() {
        return create_time;
    }

    private String doc_name;

    public String getDoc_name() {
        return doc_name;
    }

    private String doc_url;

    private String ip_from;

    public void setIp_from(String ip_from) {
        this.ip_from = ip_from;
    }

    public String getDoc_url() {
        return doc_url;
    }

    /**
     * Null until setExt2 is called, so getExt2 may return null.
     */
    private ExtraBean ext2;

    public ExtraBean getExt2() {
        return ext2;
    }

    public void setExt2(ExtraBean ext2) {
        this.ext2 = ext2;
    }

    private String faceurl;

    public String getFaceurl() {
        return faceurl;
    }

    private String fhtId;

    public String getFhtId() {
        return fhtId;
    }

    private String floor;

    public String getFloor() {
        return floor;
    }

    /**
     * Kept apart from children.getCount(); nothing in this class keeps the two numbers in step.
     */
    private int localChildCommentsCount;

    public int getLocalChildCommentsCount() {
        return localChildCommentsCount;
    }

    /**
     * main_id, like parents_comment_id and uname, is declared lower down next to its setter.
     */
    public String getMain_id() {
        return main_id;
    }

    private String pageType;

    public String getPageType() {
        return pageType;
    }

    /**
     * Same type as this class, so comments nest: each parent entry may carry its own parent list
     * and children.
     */
    private List<CommentNewItemBean> parent;

    public List<CommentNewItemBean> getParent() {
        return parent;
    }

    public String getParents_comment_id() {
        return parents_comment_id;
    }

    private List<CommentImgBean> pics;

    public List<CommentImgBean> getPics() {
        return pics;
    }

    public void setPics(List<CommentImgBean> pics) {
        this.pics = pics;
    }

    private String quote_id;

    public String getQuote_id() {
        return quote_id;
    }

    private String reply_uid;

    public String getReply_uid() {
        return reply_uid;
    }

    private String reply_uname;

    public String getReply_uname() {
        return reply_uname;
    }

    private String statisticId;

    public String getStatisticId() {
        return statisticId;
    }

    public String getUname() {
        return uname;
    }

    private String uptimes;

    public String getUptimes() {
        return uptimes;
    }

    private String user_id;

    public String getUser_id() {
        return user_id;
    }

    /**
     * Leads to the commenter's medal data through User_role.getIfengnews(); null until set.
     */
    private User_role user_role;

    public User_role getUser_role() {
        return user_role;
    }

    public void setUser_role(User_role user_role) {
        this.user_role = user_role;
    }

    /**
     * Every boolean flag defaults to false until its setter runs; delete and hot have no setter in
     * this class.
     */
    private boolean authorTop;

    public boolean isAuthorTop() {
        return authorTop;
    }

    private boolean delete;

    public boolean isDelete() {
        return delete;
    }

    private boolean first;

    public boolean isFirst() {
        return first;
    }

    private boolean hot;

    public boolean isHot() {
        return hot;
    }

    private boolean like;

    public boolean isLike() {
        return like;
    }

    private boolean needBgBuling;

    public boolean isNeedBgBuling() {
        return needBgBuling;
    }

    private boolean needCoverClick;

    public boolean isNeedCoverClick() {
        return needCoverClick;
    }

    /**
     * True only for the exact string "1": null, "0", "true" or " 1" all give false. The string
     * comes from the isTop field set through setIsTop; a field and a method may share a name in
     * Java.
     */
    public boolean isTop() {
        return "1".equals(isTop);
    }

    private boolean userWriteComment;

    public boolean isUserWriteComment() {
        return userWriteComment;
    }

    private String add_time;

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    private String article_id;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setAuthorTop(boolean authorTop) {
        this.authorTop = authorTop;
    }

    public void setChildren(com.tortemex.news2.comment.new_comment.CommentsBean children) {
        this.children = children;
    }

    public void setComment_contents(String comment_contents) {
        this.comment_contents = comment_contents;
    }

    private String comment_id;

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setDoc_name(String doc_name) {
        this.doc_name = doc_name;
    }

    public void setDoc_url(String doc_url) {
        this.doc_url = doc_url;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public void setFhtId(String fhtId) {
        this.fhtId = fhtId;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    private boolean hasMoreComment;

    public void setHasMoreComment(boolean hasMoreComment) {
        this.hasMoreComment = hasMoreComment;
    }

    private String isTop;

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public void setLocalChildCommentsCount(int localChildCommentsCount) {
        this.localChildCommentsCount = localChildCommentsCount;
    }

    private String main_id;

    public void setMain_id(String main_id) {
        this.main_id = main_id;
    }

    public void setNeedBgBuling(boolean needBgBuling) {
        this.needBgBuling = needBgBuling;
    }

    public void setNeedCoverClick(boolean needCoverClick) {
        this.needCoverClick = needCoverClick;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    private String parents_comment_id;

    public void setParents_comment_id(String parents_comment_id) {
        this.parents_comment_id = parents_comment_id;
    }

    public void setReply_uid(String reply_uid) {
        this.reply_uid = reply_uid;
    }

    public void setReply_uname(String reply_uname) {
        this.reply_uname = reply_uname;
    }

    public void setStatisticId(String statisticId) {
        this.statisticId = statisticId;
    }

    private String uname;

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUptimes(String uptimes) {
        this.uptimes = uptimes;
    }

    public void setUserWriteComment(boolean userWriteComment) {
        this.userWriteComment = userWriteComment;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /** The commenter's role in the community, as the comment row names it. */
    public static class CommunityRole implements java.io.Serializable {
        /**
         * Only a getter here; title stays null until something fills it.
         */
        private String title;

        public String getTitle() {
            return title;
        }
    }
}

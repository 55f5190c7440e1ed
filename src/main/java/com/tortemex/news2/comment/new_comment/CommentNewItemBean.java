package com.tortemex.news2.comment.new_comment;

import com.tortemex.news2.comment.CommentImgBean;

import java.util.List;

public class CommentNewItemBean extends com.tortemex.news2.module_list.data.BaseItemAttribute {

    /** In a comment list a comment is a comment row (78): the comment, its replies and the more button. */
    @Override
    protected int getDefaultAdapterType() {
        return 78;
    }

    private com.tortemex.news2.comment.new_comment.CommentsBean children;

    public com.tortemex.news2.comment.new_comment.CommentsBean getChildren() {
        return children;
    }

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

    public String getComment_id() {
        return comment_id;
    }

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

    private int localChildCommentsCount;

    public int getLocalChildCommentsCount() {
        return localChildCommentsCount;
    }

    public String getMain_id() {
        return main_id;
    }

    private String pageType;

    public String getPageType() {
        return pageType;
    }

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

    private User_role user_role;

    public User_role getUser_role() {
        return user_role;
    }

    public void setUser_role(User_role user_role) {
        this.user_role = user_role;
    }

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

    public boolean isTop() {
        return "1".equals(isTop);
    }

    private boolean userWriteComment;

    public boolean isUserWriteComment() {
        return userWriteComment;
    }

    private String add_time;

    public void setAdd_time(String arg0) {
        this.add_time = arg0;
    }

    private String article_id;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String arg0) {
        this.article_id = arg0;
    }

    public void setAuthorTop(boolean arg0) {
        this.authorTop = arg0;
    }

    public void setChildren(com.tortemex.news2.comment.new_comment.CommentsBean arg0) {
        this.children = arg0;
    }

    public void setComment_contents(String arg0) {
        this.comment_contents = arg0;
    }

    private String comment_id;

    public void setComment_id(String arg0) {
        this.comment_id = arg0;
    }

    public void setDoc_name(String arg0) {
        this.doc_name = arg0;
    }

    public void setDoc_url(String arg0) {
        this.doc_url = arg0;
    }

    public void setFaceurl(String arg0) {
        this.faceurl = arg0;
    }

    public void setFhtId(String arg0) {
        this.fhtId = arg0;
    }

    public void setFirst(boolean arg0) {
        this.first = arg0;
    }

    private boolean hasMoreComment;

    public void setHasMoreComment(boolean arg0) {
        this.hasMoreComment = arg0;
    }

    private String isTop;

    public void setIsTop(String arg0) {
        this.isTop = arg0;
    }

    public void setLike(boolean arg0) {
        this.like = arg0;
    }

    public void setLocalChildCommentsCount(int arg0) {
        this.localChildCommentsCount = arg0;
    }

    private String main_id;

    public void setMain_id(String arg0) {
        this.main_id = arg0;
    }

    public void setNeedBgBuling(boolean arg0) {
        this.needBgBuling = arg0;
    }

    public void setNeedCoverClick(boolean arg0) {
        this.needCoverClick = arg0;
    }

    public void setPageType(String arg0) {
        this.pageType = arg0;
    }

    private String parents_comment_id;

    public void setParents_comment_id(String arg0) {
        this.parents_comment_id = arg0;
    }

    public void setReply_uid(String arg0) {
        this.reply_uid = arg0;
    }

    public void setReply_uname(String arg0) {
        this.reply_uname = arg0;
    }

    public void setStatisticId(String arg0) {
        this.statisticId = arg0;
    }

    private String uname;

    public void setUname(String arg0) {
        this.uname = arg0;
    }

    public void setUptimes(String arg0) {
        this.uptimes = arg0;
    }

    public void setUserWriteComment(boolean arg0) {
        this.userWriteComment = arg0;
    }

    public void setUser_id(String arg0) {
        this.user_id = arg0;
    }

    /** The commenter's role in the community, as the comment row names it. */
    public static class CommunityRole implements java.io.Serializable {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}

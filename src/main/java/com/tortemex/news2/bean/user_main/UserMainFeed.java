/*
 * One entry in a user's main-page feed: a post with its title, comment text, share and comment
 * URLs, like count and state, and an optional video. It serves as an ItemModel list row and can be
 * serialized. Most fields only have getters. Only the like count, the like flag and initValue can
 * change after creation, so a like toggle updates this object in place.
 */
package com.tortemex.news2.bean.user_main;

import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.PhVideoUnit;

import java.io.Serializable;

import unnamed.ItemModel;

/**
 * 微头条feed列表item内容
 */
public class UserMainFeed implements ItemModel, Serializable {

    private String guid;
    /**
     * 评论id
     */
    private String comment_id;
    /**
     * 评论内容
     */
    private String comment_contents;
    /**
     * 分享地址
     */
    private String share_url;
    /**
     * 创建时间
     */
    private String add_time;
    /**
     * 创建时间 时间戳格式
     */
    private int create_time;
    /**
     * 微头条标题
     */
    private String title;
    private String thumbnail;
    /**
     * 评论地址
     */
    private String commentsUrl;
    /**
     * Link data for the post, passed through as an Extension and never read inside this class.
     */
    private Extension link;
    /**
     * 该动态点赞数
     */
    private int like;
    /**
     * 该动态类型
     */
    private String type;
    /**
     * 该动态是否点赞
     */
    private boolean isLike = false;
    private int initValue;
    private String docId;
    /**
     * 该贴的视频内容
     */
    private PhVideoUnit phvideo;

    public String getGuid() {
        return guid;
    }

    public String getType() {
        return type;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getComment_contents() {
        return comment_contents;
    }

    public String getAdd_time() {
        return add_time;
    }

    public int getCreate_time() {
        return create_time;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getCommentsUrl() {
        return commentsUrl;
    }

    public Extension getLink() {
        return link;
    }

    /**
     * Exposes the field `like` as a count. The boolean like state is kept separately in isLike.
     */
    public int getLikeNum() {
        return like;
    }

    public void setLikeNum(int likeNum) {
        this.like = likeNum;
    }

    public String getShare_url() {
        return share_url;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        this.isLike = like;
    }

    /**
     * A feed without video yields a new empty PhVideoUnit, so callers need no null check. That
     * unit is not stored, so each such call creates a fresh object and changes made to it are not
     * kept.
     */
    public PhVideoUnit getPhvideo() {
        return phvideo == null ? new PhVideoUnit() : phvideo;
    }

    /**
     * Always 0, so every feed entry asks the list for the same view type.
     */
    @Override
    public int getAdapterType() {
        return 0;
    }

    public int getInitValue() {
        return initValue;
    }

    public void setInitValue(int initValue) {
        this.initValue = initValue;
    }

    public String getDocId() {
        return docId;
    }


}

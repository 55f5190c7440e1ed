/*
 * Holds one comment shown with a channel item: the @JsonKey keys fill the id, nickname, like
 * count, text and avatar fields, while article_id, guid and isLike have no JSON mapping. The
 * getters pass most values through but supply defaults for the count and the text.
 */
package com.tortemex.news2.bean;

import android.text.TextUtils;

import java.io.Serializable;

import unnamed.JsonKey;

public class ChannelFreshComment implements Serializable {

    private static final long serialVersionUID = -7688155197709293084L;

    private String article_id;

    private boolean isLike = false;

    @JsonKey(key = "comment_id")
    private String mCommentID;
    @JsonKey(key = "nickname")
    private String mNickname;
    @JsonKey(key = "like")
    private String mPraiseOrTrampleCount;
    @JsonKey(key = "comment_contents")
    private String mCommentContent;
    @JsonKey(key = "userimg")
    private String mUserHeadURL;

    private String guid;

    public ChannelFreshComment() {
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getCommentID() {
        return mCommentID;
    }

    public String getCommentGuid() {
        return guid;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setPraiseOrTrampleCount(String mPraiseCount) {
        this.mPraiseOrTrampleCount = mPraiseCount;
    }

    public String getPraiseOrTrampleCount() {
        // An empty or null count reads as "0", and any other value is trimmed, so " 12 " gives
        // "12"; the value stays a string and is never parsed.
        return !TextUtils.isEmpty(mPraiseOrTrampleCount) ? mPraiseOrTrampleCount.trim() : "0";
    }

    public String getCommentContent() {
        return TextUtils.isEmpty(mCommentContent) ? "" : mCommentContent;
    }

    public String getUserHeadURL() {
        return mUserHeadURL;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public boolean isLike() {
        return isLike;
    }
}

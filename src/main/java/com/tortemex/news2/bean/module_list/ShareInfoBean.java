/*
 * Holds the data needed to share an article: the text, image and page URL, the share count,
 * tracking and token values, the article and Weibo identifiers, and a NewShareInfoBean with
 * channel details. It is a serializable holder with getters and setters that do no checks. The one
 * exception is the share count, which is stored as text and parsed into an int when read.
 */
package com.tortemex.news2.bean.module_list;

import android.text.TextUtils;

import com.tortemex.news2.share.NewShareInfoBean;

import java.io.Serializable;

/**
 * 分享信息类
 */
public class ShareInfoBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps already-serialized instances readable, as long as the fields
     * stay compatible; changing it makes old data fail to deserialize.
     */
    private static final long serialVersionUID = -3671608491411543033L;
    private String title;// 标题
    private String desc;// 副标题
    private String thumbnail;// 中间栏大图地址
    private String weburl;// 网页url
    /**
     * Kept as raw text exactly as received; getShareCount() turns it into a number on each call.
     */
    private String shareCount;// 分享数
    private String staticId;// 统计ID
    private NewShareInfoBean newShareInfoBean;// 含有分享渠道信息
    private String recomToken;// 后台返回的分享所需的token
    private String simId;
    private String src; // 判断是否是自媒体文章
    /**
     * Starts as "" rather than null, so getDocumentId() returns an empty string until a value is
     * set.
     */
    private String documentId = "";// 文章id
    private String weiboId;// 微博uid
    private String weiboType;//微博类型

    public String getWeiboType() {
		return weiboType;
	}

	public void setWeiboType(String weiboType) {
		this.weiboType = weiboType;
	}

	public NewShareInfoBean getNewShareInfoBean() {
        return newShareInfoBean;
    }

    public void setNewShareInfoBean(NewShareInfoBean newShareInfoBean) {
        this.newShareInfoBean = newShareInfoBean;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    /**
     * Takes the count as a String, while the getter further down returns an int parsed from it.
     */
    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getStaticId() {
        return staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    public String getRecomToken() {
        return recomToken;
    }

    public void setRecomToken(String recomToken) {
        this.recomToken = recomToken;
    }

    public String getSimId() {
        return simId;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * Null or empty text gives 0. Otherwise surrounding spaces are trimmed, so " 12 " gives 12.
     * Text that is not a number, such as "12k", or a value beyond the int range, prints a stack
     * trace and also gives 0. As a result, a 0 here can mean either a real zero or a value that
     * could not be read.
     */
    public int getShareCount() {
        if (!TextUtils.isEmpty(shareCount)) {
            try {
                return Integer.parseInt(shareCount.trim());
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }
    }

    public String getWeiboId() {
        return weiboId;
    }

    public void setWeiboId(String weiboId) {
        this.weiboId = weiboId;
    }

}

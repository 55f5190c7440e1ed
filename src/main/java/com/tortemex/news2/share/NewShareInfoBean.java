/*
 * Serializable bean of server-supplied share settings: a type, title, web url, image, WeChat and
 * QQ mini-program values, a card picture, a Weibo share url and a word-code url. Each field has a
 * plain getter, and all except wordCodeUrl also have a setter. BaseShareUtil keeps one instance
 * per share in its shareInfo field, filled from ShareInfo3 or passed to the longest constructor.
 */
package com.tortemex.news2.share;

import java.io.Serializable;

public class NewShareInfoBean implements Serializable {

	private static final long serialVersionUID = 6607624386271837606L;
	private String type;
	private String shareTitle;
	private String weburl;
	private String img;
	private String wechatMiniProgram;
	private String qqMiniProgram;
	private String cardPluginPic;
	private String weiboshareurl;
	/** The link copied as the room's share code (theatre rooms). */
	private String wordCodeUrl;

	/**
	 * type
	 */
	public String getType() {
		return type;
	}

	/**
	 * type
	 */
	public void setType( String type ) {
		this.type = type;
	}
	/**
	 * shareTitle
	 */
	public String getShareTitle() {
		return shareTitle;
	}

	/**
	 * shareTitle
	 */
	public void setShareTitle( String shareTitle ) {
		this.shareTitle = shareTitle;
	}
	/**
	 * weburl
	 */
	public String getWeburl() {
		return weburl;
	}

	/**
	 * weburl
	 */
	public void setWeburl( String weburl ) {
		this.weburl = weburl;
	}
	/**
	 * wechatMiniProgram
	 */
	public String getWechatMiniProgram() {
		return wechatMiniProgram;
	}

	/**
	 * wechatMiniProgram
	 */
	public void setWechatMiniProgram( String wechatMiniProgram ) {
		this.wechatMiniProgram = wechatMiniProgram;
	}
	/**
	 * qqMiniProgram
	 */
	public String getQqMiniProgram() {
		return qqMiniProgram;
	}

	/**
	 * qqMiniProgram
	 */
	public void setQqMiniProgram( String qqMiniProgram ) {
		this.qqMiniProgram = qqMiniProgram;
	}
	/**
	 * cardPluginPic
	 */
	public String getCardPluginPic() {
		return cardPluginPic;
	}

	/**
	 * cardPluginPic
	 */
	public void setCardPluginPic( String cardPluginPic ) {
		this.cardPluginPic = cardPluginPic;
	}
	/**
	 * image
	 */
	public String getImg() {
		return img;
	}

	/**
	 * image
	 */
	public void setImg( String img ) {
		this.img = img;
	}

	public String getWeiboshareurl() {
		return weiboshareurl;
	}

	public void setWeiboshareurl(String weiboshareurl) {
		this.weiboshareurl = weiboshareurl;
	}

	/**
	 * This class has no setter for this field, so here it can only be read.
	 */
	public String getWordCodeUrl() {
		return wordCodeUrl;
	}
}

/*
 * Holds one image entry of a list item: its URL plus string flags for big, dynamic and gif
 * display.
 */
package com.tortemex.news2.channel.entity;

import java.io.Serializable;

public class ImageList implements Serializable {
	/**
	 *  1 是大图  为其他值时候则是正常图
	 */
	public static final String IMAGE_LABLE_TRUE = "1";

	private String url  ;
	private String isBig;

	private String isDynamic;
	//gif图自动播放控制字段1表示自动播放，0表示不自动播放
	private String gif;



	public String getUrl() {
		return url == null?"":url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getIsBig() {
		return isBig == null?"":isBig;
	}

	public void setIsBig(String bigStyle) {
		this.isBig = bigStyle;
	}

	public String getIsDynamic() {
		return isDynamic == null?"":isDynamic;
	}

	public void setIsDynamic(String isDynamic) {
		this.isDynamic = isDynamic;
	}

	/**
	 * Unlike the other getters, which turn null into "", this returns gif as stored, possibly
	 * null.
	 */
	public String getGif() {
		return gif;
	}

	public void setGif(String gif) {
		this.gif = gif;
	}
}

/*
 * Holds one news list item: title, thumbnail, source, comment counts and URL, display style, link,
 * and optional recommend-channel and zmt info. getAdapterType maps the style's type string to one
 * of three adapter view types. getSmallIconType picks a single small icon by a fixed priority
 * among the zmt info, recommend channel, style tag and source. An unset refresh time reads as the
 * current clock time, and the title colour is looked up by document id.
 */
package com.tortemex.news2.bean;

import android.content.Context;

import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.RecommendChannel;
import com.tortemex.news2.channel.entity.ZmtInfo;

import java.io.Serializable;

import unnamed.TitleColorUtil;

public class IfengHotItemBean implements Serializable {

	private static final long serialVersionUID = -6240586048478688163L;
	protected String title;
	private String thumbnail;
	private String source;
	protected String updateTime;
	private String commentsUrl;
	/**
	 * Defaults to the empty string rather than null, so getTitleColor receives "" when no id was
	 * ever set.
	 */
	private String documentId = "";
	private String type;
	private String comments;
	private String commentsall;
	private boolean hasSlide;
	private ChannelStyle style;
	private Extension link;
	/**
	 * Zero means unset for both this field and refreshTime.
	 */
	private int userDefinedTime = 0;
	private long refreshTime = 0L;
	private boolean isArith = false;
	private RecommendChannel recommendChannel;
    private ZmtInfo zmtInfo;
    private String xtoken;
    private String reftype;
    private String recomToken;

	//大图新闻(bigimg)
	public static final int IFENG_HOT_TYPE_BIG_IMG = 2;
	//滑动图集(slide)
	public static final int IFENG_HOT_TYPE_SLIDE = 1;
	//普通图片
	public static final int IFENG_HOT_TYPE_NORMAL = 0;

	/**
	 * This equals 3, the number of adapter types, and holds only while the three type values stay
	 * contiguous from 0 up to IFENG_HOT_TYPE_BIG_IMG.
	 */
	public static final int IFENG_HOT_TYPE_COUNT = IFENG_HOT_TYPE_BIG_IMG + 1;

    /**
     * These are the return values of getSmallIconType, which returns -1 when no icon applies.
     */
    public static final int IFENG_HOT_TYPE_SMALL_ICON_SOURCE = 0;
    public static final int IFENG_HOT_TYPE_SMALL_ICON_TAG = 1;
    public static final int IFENG_HOT_TYPE_SMALL_ICON_CHANNEL = 2;
    public static final int IFENG_HOT_TYPE_SMALL_ICON_ZMT = 3;

	public int getUserDefinedTime() {
		return userDefinedTime;
	}
	public void setUserDefinedTime(int userDefinedTime) {
		this.userDefinedTime = userDefinedTime;
	}
	public long getRefreshTime() {
		// When refreshTime was never set, each call returns a new clock reading, so two calls on
		// the same bean can return different values.
		if (refreshTime == 0L) {
			return System.currentTimeMillis();
		}
		return refreshTime;
	}

	public void setRefreshTime(long refreshTime) {
		this.refreshTime = refreshTime;
	}

	public boolean isArith() {
		return isArith;
	}

	public void setArith(boolean isArith) {
		this.isArith = isArith;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCommentsUrl() {
		return commentsUrl;
	}

	public void setCommentsUrl(String commentsUrl) {
		this.commentsUrl = commentsUrl;
	}

	public boolean isHasSlide() {
		return hasSlide;
	}

	public void setHasSlide(boolean hasSlide) {
		this.hasSlide = hasSlide;
	}

	public ChannelStyle getStyle() {
		return style;
	}

	public void setStyle(ChannelStyle style) {
		this.style = style;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getCommentsall() {
		return commentsall;
	}

	public void setCommentsall(String commentsall) {
		this.commentsall = commentsall;
	}

	public Extension getLink() {
		return link;
	}

	public void setLink(Extension link) {
		this.link = link;
	}

	public RecommendChannel getRecommendChannel() {
		return recommendChannel;
	}

	public void setRecommendChannel(RecommendChannel recommendChannel) {
		this.recommendChannel = recommendChannel;
	}

    public ZmtInfo getZmtInfo() {
        return zmtInfo;
    }

    public void setZmtInfo(ZmtInfo zmtInfo) {
        this.zmtInfo = zmtInfo;
    }

	public int getTitleColor(Context context) {
		// The colour depends only on documentId, so two items with the same id get the same
		// colour.
		return TitleColorUtil.getColor(context, documentId);
	}

	/**
	 * A null style, "normal", or any unrecognised type gives IFENG_HOT_TYPE_NORMAL. For example
	 * "slides" gives 1, "bigimg" gives 2, and "video" gives 0.
	 */
	public int getAdapterType() {
		int type = IFENG_HOT_TYPE_NORMAL;
		if (style != null && !"normal".equals(style.getType())) {
			if ("slides".equals(style.getType())) {
				type = IFENG_HOT_TYPE_SLIDE;
			} else if ("bigimg".equals(style.getType())) {
				type = IFENG_HOT_TYPE_BIG_IMG;
			}
		}
		return type;
	}

	/**
	 * The first non-null check wins, in this order: zmt info, recommend channel, style tag,
	 * source. An item with both a source and a style tag gets IFENG_HOT_TYPE_SMALL_ICON_TAG (1).
	 * With none of the four it returns -1.
	 */
	public int getSmallIconType() {
		int type = -1;
		if (getZmtInfo() != null) {
			type = IFENG_HOT_TYPE_SMALL_ICON_ZMT;
		} else if (getRecommendChannel() != null) {
			type = IFENG_HOT_TYPE_SMALL_ICON_CHANNEL;
		} else if (getStyle() != null && getStyle().getTag() != null) {
			//标签优先级
			type = IFENG_HOT_TYPE_SMALL_ICON_TAG;
		} else if (getSource() != null) {
			type = IFENG_HOT_TYPE_SMALL_ICON_SOURCE;
		}
		return type;
	}

	/**
	 * reftype and recomToken have no setters in this class and are only read here.
	 */
	public String getReftype() {
		return reftype;
	}

	public String getRecomToken() {
		return recomToken;
	}

	public String getXtoken() {
		return xtoken;
	}

	public void setXtoken(String xtoken) {
		this.xtoken = xtoken;
	}
}

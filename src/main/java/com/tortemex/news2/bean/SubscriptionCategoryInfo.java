/*
 * Holds one subscription channel or category entry as a plain serializable bean. Its fields cover
 * follow state, sharing, images, timestamps and recommendation parameters, plus a list of
 * SubItemInfo children, each with a getter and setter. Beyond storage, getAdapterType turns the
 * stored type and adapterType strings into one of the int codes 0 to 3 for list layout.
 * getTitleColor looks up a read-state color from the first child's first link, and two getters
 * replace null with an empty string. No method touches state other than this object's own fields,
 * so calls need no particular order.
 */
package com.tortemex.news2.bean;

import android.content.Context;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.ChannelItemRenderUtil;

public class SubscriptionCategoryInfo implements Serializable{

	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -4108726606987424942L;
	/**
	 * Int codes returned by getAdapterType, one per list layout, running 0 to 3 with no gaps.
	 */
	public static final int IFENG_SUBS_TYPE_NORMAL = 0;
	public static final int IFENG_SUBS_TYPE_RECS = 1;
	public static final int IFENG_SUBS_TYPE_TITLE = 2;
	public static final int IFENG_SUBS_TYPE_LIVE = 3;
	/**
	 * Equals the number of codes above (0 to 3), so it is one past the largest code; adding a code
	 * means raising this value too.
	 */
	public static final int IFENG_SUBS_TYPE_COUNT = 4;

	/**
	 * Compared against type, not adapterType, in getAdapterType, and a match there wins over any
	 * adapterType value.
	 */
	public static final String SUBS_TYPE_LIVE = "zhibo";

	private String follow_status;

	private String fans_num;

	private String status;

	private String follow_url;

	private String followid;

	private String shareTitle;

	private String shareDesc;

	private String shareUrl;

	private String shareLogo;

	private String useHead;

	private String id;//频道id
	
	private String name;
	
	private String type;//频道类型，按频道业务类型划分，如标准频道、游戏直播频道等
	
	private String online;
	
	private String subType;//订阅类型
	
	private String listUrl;//卡片列表链接地址
	
	/**
	 * Defaults to "0", so getPush returns a value even when no setter has run.
	 */
	private String push = "0";
	
	private String logo;
	private String smalllogo;
	
	private String desc;//描述

	private String headImage;

	private String bigImage;

	private String smallImg;
	
	private String cTime;
	private String uTime;
	
	private String channelUrl;//频道链接串
	
	/**
	 * May stay null; getTitleColor reads its first element without a check.
	 */
	private ArrayList<SubItemInfo> body;//频道下子频道列表
	
	/**
	 * Both default to 0; this class stores them without relating one to the other.
	 */
	private int startPosition = 0;
	private int endPosition = 0;
	
	private String cateTile;//更多订阅－分类标题
	/**
	 * Raw string read back by getAdapter and mapped to an int code by getAdapterType;
	 * setAdapterType is its only writer.
	 */
	private String adapterType;
	private String subSrc;
	
	/**
	 * Together with recomToken, exposed only through a getter; no method in this class assigns
	 * either field.
	 */
	private String reftype; //请求推荐刷新接口类型ref
	private String recomToken; //请求推荐刷新接口token
	
	private String subscriptionChannelRef;
	
	private String hasVideo;
	
	private String lastDocName;
	
	private String artUpdateNum;
	
	private String honorName;
	private String honorImg;

	/**
	 * Serialized along with the rest of the bean, so its runtime type must be serializable for
	 * writeObject to succeed, as must the elements of body.
	 */
	private Extension link;
	
	public String getFollow_url() {
		return follow_url;
	}
	public void setFollow_url(String follow_url) {
		this.follow_url = follow_url;
	}
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getFans_num() {
		return fans_num;
	}
	public void setFans_num(String fans_num) {
		this.fans_num = fans_num;
	}
	public String getFollowid() {
		return followid;
	}
	public void setFollowid(String followid) {
		this.followid = followid;
	}
	public String getFollow_status() {
		return follow_status;
	}
	public void setFollow_status(String follow_status) {
		this.follow_status = follow_status;
	}
	public void setShareLogo(String shareLogo) {
		this.shareLogo = shareLogo;
	}

	public String getShareLogo() {
		return shareLogo;
	}

	public String getShareDesc() {
		return shareDesc;
	}
	
	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}

	public String getShareTitle() {
		return shareTitle;
	}
	
	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}
	
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getUseHead() {
		return useHead;
	}

	public void setUseHead(String useHead) {
		this.useHead = useHead;
	}

	public int getStartPosition() {
		return startPosition;
	}
	public void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}
	public int getEndPosition() {
		return endPosition;
	}
	public void setEndPosition(int endPosition) {
		this.endPosition = endPosition;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getOnline() {
		return online;
	}
	public void setOnline(String online) {
		this.online = online;
	}
	public String getSubType() {
		return subType;
	}
	public void setSubType(String subType) {
		this.subType = subType;
	}
	public String getListUrl() {
		return listUrl;
	}
	public void setListUrl(String listUrl) {
		this.listUrl = listUrl;
	}
	public String getPush() {
		return push;
	}
	public void setPush(String push) {
		this.push = push;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getSmalllogo() {
		return smalllogo;
	}
	public void setSmalllogo(String smalllogo) {
		this.smalllogo = smalllogo;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public String getBigImage() {
		return bigImage;
	}

	public void setBigImage(String bigImage) {
		this.bigImage = bigImage;
	}

	public String getSmallImg() {
		return smallImg;
	}

	public void setSmallImg(String smallImg) {
		this.smallImg = smallImg;
	}

	public String getcTime() {
		return cTime;
	}
	public void setcTime(String cTime) {
		this.cTime = cTime;
	}
	public String getuTime() {
		return uTime;
	}
	public void setuTime(String uTime) {
		this.uTime = uTime;
	}

	public String getChannelUrl() {
		return channelUrl;
	}
	public void setChannelUrl(String channelUrl) {
		this.channelUrl = channelUrl;
	}
	public ArrayList<SubItemInfo> getBody() {
		return body;
	}
	public void setBody(ArrayList<SubItemInfo> body) {
		this.body = body;
	}

	/**
	 * Passes the URL of the first link in the first body item to ChannelItemRenderUtil. body must
	 * be non-null and non-empty, or the call throws NullPointerException or
	 * IndexOutOfBoundsException before any color is computed. The first item's links are read the
	 * same way, also without a check.
	 */
	public int getTitleColor(Context context){
	   return ChannelItemRenderUtil.getReadTitleColor(context, getBody().get(0).getLinks().get(0).getUrl());
	}

	/**
	 * Returns "" rather than null, so callers can compare or concatenate the result directly; the
	 * stored field itself stays null.
	 */
	public String getSubscriptionChannelRef() {
		return subscriptionChannelRef == null ? "" : subscriptionChannelRef;
	}

	public void setSubscriptionChannelRef(String subscriptionChannelRef) {
		this.subscriptionChannelRef = subscriptionChannelRef;
	}

	/**
	 * Same null-to-empty rule as getSubscriptionChannelRef.
	 */
	public String getSubSrc() {
		return subSrc == null ? "" : subSrc;
	}

	public void setSubSrc(String subSrc) {
		this.subSrc = subSrc;
	}

	public String getLastDocName() {
		return lastDocName;
	}

	public void setLastDocName(String lastDocName) {
		this.lastDocName = lastDocName;
	}

	public String getArtUpdateNum() {
		return artUpdateNum;
	}

	public void setArtUpdateNum(String artUpdateNum) {
		this.artUpdateNum = artUpdateNum;
	}

	/**
	 * Maps the stored strings to a layout code in a fixed order. A type equal to SUBS_TYPE_LIVE
	 * returns IFENG_SUBS_TYPE_LIVE whatever adapterType holds. Otherwise "mysub", "recsubs" and
	 * "title" map to 0, 1 and 2. A null or unrecognized adapterType falls through to
	 * IFENG_SUBS_TYPE_NORMAL. So type "x" with adapterType "recsubs" gives 1, while type
	 * SUBS_TYPE_LIVE with the same adapterType gives 3.
	 */
	public int getAdapterType() {
		if(SUBS_TYPE_LIVE.equals(type)) {
			return IFENG_SUBS_TYPE_LIVE;
		}
		// The equals calls are made on the literals, so a null adapterType would fail every match
		// anyway and reach the same default.
		if (adapterType != null) {
			if("mysub".equals(adapterType)) {
				return IFENG_SUBS_TYPE_NORMAL;
			}
			if("recsubs".equals(adapterType)) {
				return IFENG_SUBS_TYPE_RECS;
			}
			if("title".equals(adapterType)) {
				return IFENG_SUBS_TYPE_TITLE;
			}
		}
		return IFENG_SUBS_TYPE_NORMAL;
	}

	/**
	 * Returns the raw adapterType string, which may be null, whereas getAdapterType always returns
	 * a code from 0 to 3.
	 */
	public String getAdapter() {
		return adapterType;
	}
	/**
	 * Stores the argument into adapterType unchanged; an unknown value is accepted and later reads
	 * as IFENG_SUBS_TYPE_NORMAL.
	 */
	public void setAdapterType(String subsType) {
		this.adapterType = subsType;
	}

	public String getCateTile() {
		return cateTile;
	}

	public void setCateTile(String cateTile) {
		this.cateTile = cateTile;
	}

	public String getReftype() {
		return reftype;
	}

	public String getRecomToken() {
		return recomToken;
	}

	public String getHasVideo() {
		return hasVideo;
	}

	public void setHasVideo(String hasVideo) {
		this.hasVideo = hasVideo;
	}

	public String getHonorName() {
		return honorName;
	}

	public void setHonorName(String honorName) {
		this.honorName = honorName;
	}

	public String getHonorImg() {
		return honorImg;
	}

	public void setHonorImg(String honorImg) {
		this.honorImg = honorImg;
	}

	public Extension getLink() {
		return link;
	}

	public void setLink(Extension link) {
		this.link = link;
	}

}

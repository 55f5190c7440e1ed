/*
 * Serializable data holder for one channel list item: id, name, thumbnail, type, comment counts,
 * creation time, the subscription it belongs to, and a list of Extension links. Most accessors
 * return fields as stored, but the two comment-count getters hide zero-like values, the
 * subscription getters turn null into "", and getTitleColor asks ChannelItemRenderUtil for a color
 * based on this item's id. reftype and recomToken have getters but no setters.
 */
package com.tortemex.news2.bean;

import android.content.Context;
import android.text.TextUtils;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.ChannelItemRenderUtil;

/**
 * 应用功能描述：频道item
 */
public class SubItemInfo implements Serializable {

    /**
     * Serialized items stay readable across builds only while this value is unchanged; changing it
     * makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -5592142356601643215L;
    private String id;
    private String name;
    private String thumb;
    private String type;
    private String comments;
    /**
     * Starts as "0", which getCommentsall reports as "" until a real total is set.
     */
    private String commentsall = "0";//评论总数
	private String createtime;
	private String subscriptionName;
	
	private String subscriptionChannelRef;//所在的订阅号ID
	private String subSrc;
	
	private String reftype;//普通Item对应的类型  
	private String recomToken;
    

    public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getSubscriptionName() {
		return subscriptionName;
	}

	public void setSubscriptionName(String subscriptionName) {
		this.subscriptionName = subscriptionName;
	}

	public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getComments() {
        //如果评论数为0 不显示
        if("0".equals(this.comments) || TextUtils.isEmpty(this.comments) || "false".equals(this.comments)){
            return "";
        }else{
            return comments;
        }
    }

    public void setComments(String comments) {
        this.comments = comments;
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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    private ArrayList<Extension> links;

    public ArrayList<Extension> getLinks() {
        return links;
    }

    public void setLinks(ArrayList<Extension> links) {
        this.links = links;
    }

    public int getTitleColor(Context context) {
        // Needs a Context because the color comes from ChannelItemRenderUtil; the item supplies
        // only its id.
        return ChannelItemRenderUtil.getReadTitleColor(context, this.id);
    }

	public String getSubscriptionChannelRef() {
		String subscriptionChannelRef = this.subscriptionChannelRef;
		// Null becomes "" in the returned value only; the stored field stays null.
		if(subscriptionChannelRef == null){
			subscriptionChannelRef = "";
		}
		return subscriptionChannelRef;
	}

	public void setSubscriptionChannelRef(String subscriptionChannelRef) {
		this.subscriptionChannelRef = subscriptionChannelRef;
	}

	public String getSubSrc() {
		String subSrc = this.subSrc;
		if(subSrc == null){
			subSrc = "";
		}
		return subSrc;
	}

	public void setSubSrc(String subSrc) {
		this.subSrc = subSrc;
	}

	public String getCommentsall() {
		//如果评论数为0 不显示
		if(("0".equals(commentsall) || TextUtils.isEmpty(commentsall) || "false".equals(commentsall))){
			return "";
		}else{
			return commentsall;
		}
	
	}

	public void setCommentsall(String commentsall) {
		this.commentsall = commentsall;
	}

	public String getReftype() {
	    return reftype;
	}

    public String getRecomToken() {
        return recomToken;
    }
}

/*
 * Holds the fields of one article list item, such as id, type, title, thumbnail, source, comment
 * counts, times and tokens. A few getters reshape values for the view. Comment counts that are
 * zero, empty or "false" read as "", and some strings turn null into "". Title color, video icon
 * and tag are looked up from the aid, the hasVideo flag and the channel style.
 */
package com.tortemex.news2.bean;

import android.content.Context;
import android.text.TextUtils;

import com.tortemex.news2.channel.entity.ChannelStyle;

import java.io.Serializable;

import unnamed.ListItemStyleUtil;

public class ConvertBean implements Serializable {
    private static final long serialVersionUID = -3059357062355890464L;
    private String aid;
    private String type;
    private String title;
    private String thumbnail;
    private String childcatename;
    private String source;
    private String commentsCount;
    private String cTime;
    private String uTime;
    private String subscriptionChannelRef;
    private String subSrc;
    /**
     * Starts at "0", so getCommentsall returns "" until a real count is set.
     */
    private String commentsall = "0";

    private String reftype;
    private String recomToken;
    private String xtoken;

    private ChannelStyle style;

    /**
     * 0表示没视频，1表示有视频
     */
    private int hasVideo;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getChildcatename() {
        return childcatename;
    }

    public void setChildcatename(String childcatename) {
        this.childcatename = childcatename;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCommentsCount() {
        // Zero, null, empty and the literal "false" all hide the count by returning "". For
        // example, "12" comes back unchanged.
        if("0".equals(commentsCount) || TextUtils.isEmpty(commentsCount) || "false".equals(commentsCount)){
            return "";
        }
        return commentsCount;
    }

    public void setCommentsCount(String commentsCount) {
        this.commentsCount = commentsCount;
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

    public int getTitleColor(Context context) {
        // The color choice is delegated to ListItemStyleUtil, keyed on the article id.
        return ListItemStyleUtil.getTitleColor(context, aid);
    }

    public String getSubscriptionChannelRef() {
        return subscriptionChannelRef==null ?"":subscriptionChannelRef;
    }
    public void setSubscriptionChannelRef(String subscriptionChannelRef) {
        this.subscriptionChannelRef = subscriptionChannelRef;
    }

    public String getSubSrc() {
        return subSrc==null?"":subSrc;
    }
    public void setSubSrc(String subSrc) {
        this.subSrc = subSrc;
    }

    public String getCommentsall() {
        if("0".equals(commentsall) || android.text.TextUtils.isEmpty(commentsall) || "false".equals(commentsall)) {
            return "";
        }
        return commentsall;
    }

    public void setCommentsall(String commentsall) {
        this.commentsall = commentsall;
    }

    public ChannelStyle getStyle() {
        return style;
    }

    public void setStyle(ChannelStyle style) {
        this.style = style;
    }

    public int getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(int hasVideo) {
        this.hasVideo = hasVideo;
    }


    public String getTagResId() {
        // Returns the style's tag string, or null when no style is set, despite the ResId in the
        // name.
        return null != style ? style.getTag() : null;
    }

    public int getSmallIconResId(Context context) {
        // Only hasVideo == 1 yields an icon resource. Every other value returns -1, which callers
        // must treat as no icon.
        return getHasVideo() == 1 ? ListItemStyleUtil.getVideoIconRes(context) : -1;
    }

    public String getReftype() {
        return reftype;
    }

    public void setReftype(String reftype) {
        this.reftype = reftype;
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

/*
 * Serializable bundle of the arguments for one follow action: the ids to follow, its type and
 * source, a statistics id, whether following is allowed, toast preferences, and an image view with
 * two drawable ids for its followed and unfollowed states. The Context, SubscribeCallback and
 * ImageView are transient, so serialization drops them and they come back as null after
 * deserialization; the receiving side must set them again. isCanFollow starts as true, and the two
 * toast flags start as false.
 */
package com.tortemex.news2.bean;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

import unnamed.SubscribeManager.SubscribeCallback;

public class SubParamsBean implements Serializable {
    /**
     * Transient, so an Activity or callback object is not written out with the bean; after
     * deserialization this field and the other transient fields are null.
     */
    private transient Context context;
    private String followId;
    private String id;
    private String type;
    /**
     * Defaults to true, so following is allowed unless setCanFollow(false) is called.
     */
    private boolean isCanFollow = true;
    private transient SubscribeCallback callback;
    private String statisticId;
    private String sourceName;
    private String pType;
    private transient ImageView imageView;
    /**
     * Drawable resource ids; they stay 0 when unset, which is not a valid resource id.
     */
    private int followedImgId;
    private int followImgId;
    private boolean showSuccessToast;
    private boolean needNormalToast;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isCanFollow() {
        return isCanFollow;
    }

    public void setCanFollow(boolean canFollow) {
        isCanFollow = canFollow;
    }

    public SubscribeCallback getCallback() {
        return callback;
    }

    public void setCallback(SubscribeCallback callback) {
        this.callback = callback;
    }

    public String getStatisticId() {
        return statisticId;
    }

    public void setStatisticId(String statisticId) {
        this.statisticId = statisticId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getpType() {
        return pType;
    }

    public void setpType(String pType) {
        this.pType = pType;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public int getFollowedImgId() {
        return followedImgId;
    }

    public void setFollowedImgId(int followedImgId) {
        this.followedImgId = followedImgId;
    }

    public int getFollowImgId() {
        return followImgId;
    }

    public void setFollowImgId(int followImgId) {
        this.followImgId = followImgId;
    }

    public boolean isShowSuccessToast() {
        return showSuccessToast;
    }

    public void setShowSuccessToast(boolean showSuccessToast) {
        this.showSuccessToast = showSuccessToast;
    }

    public boolean isNeedNormalToast() {
        return needNormalToast;
    }

    public void setNeedNormalToast(boolean needNormalToast) {
        this.needNormalToast = needNormalToast;
    }
}

/*
 * Carries the descriptive, pricing, purchase and rating fields of one audio program. Most fields
 * are strings exposed through plain getters and setters. A few getters turn stored strings into
 * ints, falling back to 0 when the text is empty or does not parse. The static constants give the
 * programStatus values for free and paid programs, and AudioRsource also compares its own publish
 * status against them. AudioDetailItem reads this object for names, images, sale type and the
 * per-episode price.
 */
package com.tortemex.news2.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class AudioProgramInfo implements Serializable {

    private static final long serialVersionUID = 7632636683640301137L;

    /**
     * 节目id
     */
    private String programId;
    /**
     * 听的人数
     */
    private String listenNumShow;
    /**
     * 节目描述
     */
    private String programDetails;
    /**
     * 节目名字
     */
    private String programName;
    /**
     * 订阅数
     */
    private String subscribesNumShow;

    /**
     * 资源折扣价格
     */
    private String resourceDiscountPrice;

    /**
     * 资源原价
     */
    private int resourceFinalPrice;

    /**
     * 节目价格
     */
    private int programFinalPrice;
    /**
     * 节目封面
     */
    private String programImg;


    private String shareUrl;
    /**
     * 0：未完结订阅 ,1：已完结
     */
    private String isEnd;

    /**出版社**/
    private String publishingHouse;

    /**参考价格**/
    private String referencePrice;

    /**
     * 0未购买，1已购买
     */
    private int hasPurchased;

    private String buyUrl;

    /**
     * 节目类型：1免费;3;7收费
     */
    private int programStatus;
    /**
     * 星级 0-10
     */
    private String ratingStar;
    /**
     * 主持人
     */
    private String presenter;
    /**
     * 推荐理由
     */
    private String recommendedReason;
    /**
     * 适合
     */
    private String suitable;
    /**
     * 评论
     */
    private String reward;
    /**
     * 最近更新
     */
    private String latestSpoilers;
    /**
     * 购买说明
     */
    private String purchaseNotes;
    /**
     * 0：单集购买，1：整期购买
     * */
    private String saleType;

    /**
     * Raw sale-type string. AudioDetailItem compares it with "1" to detect whole-program purchase.
     */
    public String getSaleType() {
        return saleType;
    }

    public int getProgramStatus() {
        return programStatus;
    }

    /**
     * getResourceFinalPrice and getResourcePrice both return resourceFinalPrice.
     */
    public int getResourceFinalPrice() {
        return resourceFinalPrice;
    }

    public void setResourceFinalPrice(int resourceFinalPrice) {
        this.resourceFinalPrice = resourceFinalPrice;
    }

    public int getProgramFinalPrice() {
        return programFinalPrice;
    }

    private String author;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * @return the programId
     */
    public String getProgramId() {
        return programId;
    }

    /**
     * @return the listenNumShow
     */
    public String getListenNumShow() {
        return listenNumShow;
    }

    /**
     * @return the programDetails
     */
    public String getProgramDetails() {
        return programDetails;
    }

    /**
     * @return the programName
     */
    public String getProgramName() {
        return programName;
    }

    /**
     * @return the subscribesNumShow
     */
    public String getSubscribesNumShow() {
        return subscribesNumShow;
    }

    /**
     * 资源折扣价格
     */
    public String getResourceDiscountPrice() {
        return resourceDiscountPrice;
    }

    /**
     * Same value as getResourceFinalPrice. AudioDetailItem.getSinglePriceFen reads the price
     * through this accessor.
     */
    public int getResourcePrice() {
        return resourceFinalPrice;
    }

    /***
     * @return the programImgUrl
     */
    public String getProgramImg() {
        return programImg;
    }

    /**
     * @param programId the programId to set
     */
    public void setProgramId(String programId) {
        this.programId = programId;
    }

    /**
     * @param listenNumShow the listenNumShow to set
     */
    public void setListenNumShow(String listenNumShow) {
        this.listenNumShow = listenNumShow;
    }

    /**
     * @param programDetails the programDetails to set
     */
    public void setProgramDetails(String programDetails) {
        this.programDetails = programDetails;
    }

    /**
     * @param programName the programName to set
     */
    public void setProgramName(String programName) {
        this.programName = programName;
    }

    /**
     * @param subscribesNumShow the subscribesNumShow to set
     */
    public void setSubscribesNumShow(String subscribesNumShow) {
        this.subscribesNumShow = subscribesNumShow;
    }

    public void setResourceDiscountPrice(String resourceDiscountPrice) {
        this.resourceDiscountPrice = resourceDiscountPrice;
    }

    /**
     * @param programImg the programImg to set
     */
    public void setProgramImg(String programImg) {
        this.programImg = programImg;
    }

    /**
     * @return the shareUrl
     */
    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * @param shareUrl the shareUrl to set
     */
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * @return the isEnd
     */
    public String getIsEnd() {
        return isEnd;
    }

    /**
     * @param isEnd the isEnd to set
     */
    public void setIsEnd(String isEnd) {
        this.isEnd = isEnd;
    }

    /**
     * @return the publishingHouse
     */
    public String getPublishingHouse() {
        return publishingHouse;
    }

    /**
     * Parses referencePrice as an int. Null or empty text gives 0 without parsing. Text such as
     * "12.5" throws, is logged, and also leaves 0.
     */
    public int getReferencePriceFen(){
        int referencePriceFen=0;
        try {
            referencePriceFen = TextUtils.isEmpty(referencePrice)?0:Integer.parseInt(referencePrice);
        }catch (Exception e){
            e.printStackTrace();
        }
        return referencePriceFen;
    }

    /**
     * @return the buyUrl
     */
    public String getBuyUrl() {
        return buyUrl;
    }

    public static final int MAX_RATING_STAR_COUNT = 5;
    public static final int STAR = 10;
    public static final int HALF_STAR = 5;

    /**
     * Only the value 1 counts as purchased; 0 and any other value give false.
     */
    public boolean isPurchased(){
        return hasPurchased==1;
    }

    /**
     * Matches the free value 1 in the programStatus field comment.
     */
    public static final int FREE_PROGRAM = 1;

    /**
     * Matches the paid value 7 in the programStatus field comment. AudioRsource.couldBePurchased
     * compares its publishStatus with this value.
     */
    public static final int PAID_PROGRAM = 7;

    /**
     * Returns the rating as stored, after trimming. Null, empty or non-numeric text gives 0: for
     * example " 8 " gives 8 and "8.5" gives 0. No clamping to a range is done here.
     */
    public int getRatingStar() {
        int rs = 0;
        if (!TextUtils.isEmpty(ratingStar)) {
            try {
                rs = Integer.parseInt(ratingStar.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rs;
    }

    public String getPresenter() {
        return presenter;
    }

    public String getRecommendedReason() {
        return recommendedReason;
    }

    public String getSuitable() {
        return suitable;
    }

    public String getReward() {
        return reward;
    }

    public String getLatestSpoilers() {
        return latestSpoilers;
    }

    public String getPurchaseNotes() {
        return purchaseNotes;
    }
}

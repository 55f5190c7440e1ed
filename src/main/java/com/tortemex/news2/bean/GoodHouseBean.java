/*
 * Holds one house as plain strings and string lists, with a getter and setter for every field and
 * no logic. Fields for both kinds of house share the class and nothing ties a field to a kind, so
 * a reader picks by type and finds the fields that kind does not use left null.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One house of a property-recommendation card: a new building ("dict") or a resale house.
 */
public class GoodHouseBean implements Serializable {

    /**
     * Fixed so that serialized copies keep loading while the class's shape stays compatible;
     * changing it breaks reading copies written before.
     */
    private static final long serialVersionUID = 1L;

    private String type;
    private String href;
    /**
     * Two image fields exist, coverImage and coverImgPath; the class does not say which kind fills
     * which, so a reader may need to check both.
     */
    private String coverImage;
    private String dictName;
    /**
     * Two address fields exist, address and lpAddr, set independently of each other.
     */
    private String address;
    /**
     * Price and its unit stay separate strings, so a price of "12000" and a unit of "per m2" must
     * be joined by whoever shows them.
     */
    private String price;
    private String priceUnit;
    private String saleStatus;
    /**
     * Starts as null rather than empty, so check it before iterating.
     */
    private List<String> specialList;
    private String coverImgPath;
    private String sourceTitle;
    private String buildArea;
    /**
     * Like price, the total and its unit are separate strings that nothing here combines.
     */
    private String totalPrice;
    private String totalPriceUnit;
    private String lpAddr;
    /**
     * Room counts are strings, so any arithmetic on them needs parsing first.
     */
    private String bedroom;
    private String livingroom;
    private String orientation;
    /**
     * Like specialList, a list of strings that starts as null.
     */
    private List<String> houseTagsList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(String saleStatus) {
        this.saleStatus = saleStatus;
    }

    public List<String> getSpecialList() {
        return specialList;
    }

    public void setSpecialList(List<String> specialList) {
        this.specialList = specialList;
    }

    public String getCoverImgPath() {
        return coverImgPath;
    }

    public void setCoverImgPath(String coverImgPath) {
        this.coverImgPath = coverImgPath;
    }

    public String getSourceTitle() {
        return sourceTitle;
    }

    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    public String getBuildArea() {
        return buildArea;
    }

    public void setBuildArea(String buildArea) {
        this.buildArea = buildArea;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTotalPriceUnit() {
        return totalPriceUnit;
    }

    public void setTotalPriceUnit(String totalPriceUnit) {
        this.totalPriceUnit = totalPriceUnit;
    }

    public String getLpAddr() {
        return lpAddr;
    }

    public void setLpAddr(String lpAddr) {
        this.lpAddr = lpAddr;
    }

    public String getBedroom() {
        return bedroom;
    }

    public void setBedroom(String bedroom) {
        this.bedroom = bedroom;
    }

    public String getLivingroom() {
        return livingroom;
    }

    public void setLivingroom(String livingroom) {
        this.livingroom = livingroom;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public List<String> getHouseTagsList() {
        return houseTagsList;
    }

    public void setHouseTagsList(List<String> houseTagsList) {
        this.houseTagsList = houseTagsList;
    }
}

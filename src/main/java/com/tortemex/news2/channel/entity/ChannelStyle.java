/*
 * Holds a list item's display settings as plain fields, nearly all of them text, plus image and
 * feedback-reason lists and two RecomTag objects. Values are stored as given, except in the two
 * String-list setters, which copy. EMPTY_STYLE is one shared static object whose setters still
 * work, so writing to it changes what every holder of it sees.
 */
package com.tortemex.news2.channel.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.tortemex.news2.channel.util.dislikedialog.bean.FeedBackReason;

/**
 * How a list item shows: its view name, images, labels and the switches of its row, as the item's
 * JSON carries them.
 */
public class ChannelStyle implements Serializable {
    /**
     * Fixed at 1, so older serialized styles still read back after fields change. Static fields
     * are not serialized, so a style read back is always a new object and never the EMPTY_STYLE
     * instance; an identity check against EMPTY_STYLE fails for it.
     */
    private static final long serialVersionUID = 1L;

    /** Stands for a missing style, so readers need not test for null. */
    public static final ChannelStyle EMPTY_STYLE = new ChannelStyle();

    private String adMantleTrans;
    /** The colour (#RRGGBB) a forum post row gives the name of its group before the title. */
    private String titleColor;

    /**
     * titleColor has this getter but no setter beside it, so code outside the class can read the
     * colour but has no method here to assign it.
     */
    public String getTitleColor() {
        return titleColor;
    }
    private String address;
    private String attribute;
    private String bottomImgURL;
    private String btn;
    private String distance;
    /**
     * Serializing a style also writes this list, so each FeedBackReason in it must be
     * serializable. The setter keeps the caller's list itself, so later edits to that list show
     * here.
     */
    private ArrayList<FeedBackReason> feedbackreason;
    private String hasUpdate;
    /**
     * height, width, slideCount and sponsorSize are text, not numbers. Nothing here parses them,
     * so a reader must handle null and non-numeric values.
     */
    private String height;
    private String hideToolBar;
    /**
     * Declared as List, so whether it serializes depends on the list object actually stored. The
     * setter keeps that object as given.
     */
    private List<ImageList> imageList;
    /**
     * images and previewImages are ArrayLists filled by copying setters, while their getters hand
     * out the stored list itself.
     */
    private ArrayList<String> images;
    private String isNight;
    private String line;
    private String maph5;
    private ArrayList<String> previewImages;
    /**
     * recomReason and recomTag share the RecomTag type but are separate objects; setting one does
     * not touch the other.
     */
    private RecomTag recomReason;
    private RecomTag recomTag;
    private String rightsIcon;
    private String showMore;
    private String showMoreText;
    private String showShortAll;
    private String slideCount;
    private String sponsorSize;
    private String sponsorlogo;
    private String tag;
    private String topImgURL;
    private String type;
    private String view;
    private String viewType;
    private String width;

    public String getAdMantleTrans() {
        return adMantleTrans;
    }

    public void setAdMantleTrans(String adMantleTrans) {
        this.adMantleTrans = adMantleTrans;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getBottomImgURL() {
        return bottomImgURL;
    }

    public void setBottomImgURL(String bottomImgURL) {
        this.bottomImgURL = bottomImgURL;
    }

    public String getBtn() {
        return btn;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public ArrayList<FeedBackReason> getFeedbackreason() {
        return feedbackreason;
    }

    public void setFeedbackreason(ArrayList<FeedBackReason> feedbackreason) {
        this.feedbackreason = feedbackreason;
    }

    public String getHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(String hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHideToolBar() {
        return hideToolBar;
    }

    public void setHideToolBar(String hideToolBar) {
        this.hideToolBar = hideToolBar;
    }

    public List<ImageList> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageList> imageList) {
        this.imageList = imageList;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        // Copies into a new ArrayList, so later changes to the caller's list do not reach this
        // style; null stays null. Example: passing a two-item list and then clearing it still
        // leaves getImages() with two items.
        this.images = images == null ? null : new ArrayList<>(images);
    }

    public String getIsNight() {
        return isNight;
    }

    public void setIsNight(String isNight) {
        this.isNight = isNight;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getMaph5() {
        return maph5;
    }

    public void setMaph5(String maph5) {
        this.maph5 = maph5;
    }

    public ArrayList<String> getPreviewImages() {
        return previewImages;
    }

    public void setPreviewImages(List<String> previewImages) {
        // Same copy as setImages: null is kept, and anything else becomes this style's own
        // ArrayList. The getter returns that list, so edits made through it do change the style.
        this.previewImages = previewImages == null ? null : new ArrayList<>(previewImages);
    }

    public RecomTag getRecomReason() {
        return recomReason;
    }

    public void setRecomReason(RecomTag recomReason) {
        this.recomReason = recomReason;
    }

    public RecomTag getRecomTag() {
        return recomTag;
    }

    public void setRecomTag(RecomTag recomTag) {
        this.recomTag = recomTag;
    }

    public String getRightsIcon() {
        return rightsIcon;
    }

    public void setRightsIcon(String rightsIcon) {
        this.rightsIcon = rightsIcon;
    }

    public String getShowMore() {
        return showMore;
    }

    public void setShowMore(String showMore) {
        this.showMore = showMore;
    }

    public String getShowMoreText() {
        return showMoreText;
    }

    public void setShowMoreText(String showMoreText) {
        this.showMoreText = showMoreText;
    }

    public String getShowShortAll() {
        return showShortAll;
    }

    public void setShowShortAll(String showShortAll) {
        this.showShortAll = showShortAll;
    }

    public String getSlideCount() {
        return slideCount;
    }

    public void setSlideCount(String slideCount) {
        this.slideCount = slideCount;
    }

    public String getSponsorSize() {
        return sponsorSize;
    }

    public void setSponsorSize(String sponsorSize) {
        this.sponsorSize = sponsorSize;
    }

    public String getSponsorlogo() {
        return sponsorlogo;
    }

    public void setSponsorlogo(String sponsorlogo) {
        this.sponsorlogo = sponsorlogo;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTopImgURL() {
        return topImgURL;
    }

    public void setTopImgURL(String topImgURL) {
        this.topImgURL = topImgURL;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}

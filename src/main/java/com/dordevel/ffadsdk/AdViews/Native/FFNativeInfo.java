/*
 * Mutable holder for one native ad item's display data: ad type, title, tag, image and icon
 * fields, description, copy code, ad id, child view, download flag and express view size. Setters
 * fill it, and FFNativeAd.setUnionMaterial and the listeners' callers read it. The class does no
 * validation. Unset ints and floats stay 0, booleans stay false, and strings, lists and the view
 * stay null.
 */
package com.dordevel.ffadsdk.AdViews.Native;

import android.view.View;

import java.util.ArrayList;

public class FFNativeInfo {
    /**
     * setUnionMaterial reads this as 1 for a single image in kAdImageUrl and 2 for multiple images
     * in kAdimgList. Other values record no material.
     */
    private int adType;
    private String kAdTitle;
    /**
     * Read and written through getkAdTagName and setkAdTagName, whose names differ from the
     * field's.
     */
    private String kAdTag;
    private String kAdImageUrl;   //图片
    private int kAdImageWidth; //图片宽
    private int kAdImageHeight; //图片高
    /**
     * The setter keeps the caller's list object itself, so later changes to that list show through
     * here. setUnionMaterial reads it for ad type 2 and needs it to be non-null there.
     */
    private ArrayList<String> kAdimgList; //多图
    private String kAdDesc; //描述
    private int kAdIconWidth;
    private int kAdIconHeight;
    private String kAdIconUrl;
    private String copycode;
    private String adId;
    private View childView;
    private boolean needDownlaod;
    /**
     * Express view size as floats. Each stays 0 until its setter is called.
     */
    private float expressViewWidth;
    private float expressViewHeight;

    public boolean isNeedDownlaod() {
        return needDownlaod;
    }

    public void setNeedDownlaod(boolean needDownlaod) {
        this.needDownlaod = needDownlaod;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public View getChildView() {
        return childView;
    }

    public String getkAdTitle() {
        return kAdTitle;
    }

    public String getkAdTagName() { return kAdTag; }

    public String getkAdImageUrl() {
        return kAdImageUrl;
    }

    public int getkAdImageWidth() {
        return kAdImageWidth;
    }

    public int getkAdImageHeight() {
        return kAdImageHeight;
    }

    public String getkAdDesc() {
        return kAdDesc;
    }

    public int getAdType() {
        return adType;
    }

    public ArrayList<String> getkAdimgList() {
        return kAdimgList;
    }

    public void setChildView(View childView) {
        this.childView = childView;
    }

    public void setkAdTitle(String kAdTitle) {
        this.kAdTitle = kAdTitle;
    }

    public String getCopycode() {
        return copycode;
    }

    public void setCopycode(String copycode) {
        this.copycode = copycode;
    }

    public void setkAdTagName(String kAdTag) { this.kAdTag = kAdTag; }

    public void setkAdImageUrl(String kAdImageUrl) {
        this.kAdImageUrl = kAdImageUrl;
    }

    public void setkAdImageWidth(int kAdImageWidth) {
        this.kAdImageWidth = kAdImageWidth;
    }

    public void setkAdImageHeight(int kAdImageHeight) {
        this.kAdImageHeight = kAdImageHeight;
    }

    public void setkAdDesc(String kAdDesc) {
        this.kAdDesc = kAdDesc;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setkAdimgList(ArrayList<String> kAdimgList) {
        this.kAdimgList = kAdimgList;
    }

    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public void setExpressViewWidth(float expressViewWidth) {
        this.expressViewWidth = expressViewWidth;
    }

    public float getExpressViewHeight() {
        return expressViewHeight;
    }

    public void setExpressViewHeight(float expressViewHeight) {
        this.expressViewHeight = expressViewHeight;
    }

}

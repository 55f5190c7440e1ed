/*
 * A plain mutable holder with no validation; any field may be null. FFExpressItemProvider copes
 * with a null image list, colours, download or icon text by falling back to a placeholder, a
 * default colour, the ad title or the bare mark.
 */
package com.dordevel.ffadsdk.AdViews.NativeExpress.bean;

import android.view.View;

import java.util.List;

/**
 * What an express ad view is drawn from: its style, title, images, colours and the app to
 * download, or a network's ready view.
 */
public class FFNativeExpressBean {
    /**
     * FFExpressItemProvider never reads this field, so the style has to be chosen by whatever
     * calls one of its render methods.
     */
    private String adStyle;
    private String title;
    /**
     * Single-image styles use the first entry and the group style the first three.
     */
    private List<String> imgList;
    private String iconText;
    /**
     * Indexed like FFExpressItemProvider.ITEM_COLORS_N: 1 is the title colour and 2 the mark
     * colour. An array too short for an index falls back to the default for that index.
     */
    private String[] colors;
    private View childView;
    /**
     * Read only by renderDownload, which falls back to the ad title and "下载" when this is null or
     * its texts are empty.
     */
    private FFNativeDownload download;

    public String getAdStyle() { return adStyle; }
    public void setAdStyle(String adStyle) { this.adStyle = adStyle; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public List<String> getImgList() { return imgList; }
    public void setImgList(List<String> imgList) { this.imgList = imgList; }
    public String getIconText() { return iconText; }
    public void setIconText(String iconText) { this.iconText = iconText; }
    public String[] getColors() { return colors; }
    public void setColors(String[] colors) { this.colors = colors; }
    public View getChildView() { return childView; }
    public void setChildView(View childView) { this.childView = childView; }
    public FFNativeDownload getDownload() { return download; }
    public void setDownload(FFNativeDownload download) { this.download = download; }
}

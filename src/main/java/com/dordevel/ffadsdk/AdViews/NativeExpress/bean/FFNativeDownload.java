package com.dordevel.ffadsdk.AdViews.NativeExpress.bean;

/**
 * What a download ad shows: the app's name, text, icon, score and button text.
 */
public class FFNativeDownload {
    public String title;
    public String desc;
    public String icon;
    public String buttonText;
    public int appscore;
}

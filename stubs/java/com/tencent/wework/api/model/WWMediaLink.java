// Stand-in for the Tencent WeWork (WeCom) open SDK (com.tencent.wework.api), which no registry serves. Only the members the app calls.
package com.tencent.wework.api.model;

public class WWMediaLink {
    public String thumbUrl;
    public String webpageUrl;
    public String title;
    public String description;
    public String appPkg;
    public String appName;
    public String appId;
    public String agentId;
}

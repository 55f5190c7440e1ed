// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves. Only the members the app calls.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
    public MultiImageObject multiImageObject;
}

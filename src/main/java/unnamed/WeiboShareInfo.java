/*
 * Holds the text of a Weibo share together with either a content type or an image URL. Each
 * constructor sets only one of the two and leaves the other null, and there are no setters.
 */
package unnamed;

import com.tortemex.news2.share.WeiboContentType;

public class WeiboShareInfo {

    private String text;
    private WeiboContentType contentType;
    private String imageUrl;

    /**
     * 分享文字信息
     *
     * @param text
     *         分享文字
     * @param type
     *         文字类型
     */
    public WeiboShareInfo(String text, WeiboContentType type) {
        this.text = text;
        contentType = type;
    }

    /**
     * 分享图文信息
     *
     * @param text
     *         content
     * @param imageUrl
     *         图片链接
     */
    public WeiboShareInfo(String text, String imageUrl) {
        this.text = text;
        this.imageUrl = imageUrl;
    }

    public String getText() {
        return text;
    }

    public WeiboContentType getContentType() {
        return contentType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

}

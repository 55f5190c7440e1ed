/*
 * Mutable holder for one share's link, titles, text, pictures and tags. Its getters supply
 * fallbacks, so callers get a default share text when none is set and an empty extra text instead
 * of null. Most fields are public, so direct writes skip the links kept between setters, such as
 * setUrl also copying the link into thumbUrl.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.NewShareInfoBean;

import java.util.ArrayList;

public class ShareInfo2 {
    private NewShareInfoBean shareInfo;
    public String url;
    public String title;
    private String customTitle;
    public String description;
    public String thumbUrl;
    public String coverUrl;
    public ArrayList<String> imageUrls;
    public String sourceName;
    public Bitmap thumbnail;
    public BaseShareUtil.ArticleType articleType;
    private String extraText;
    private String statTag;
    public String shareText;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareText() {
        // A null or empty shareText falls back to a fixed default text.
        if (shareText == null || shareText.length() == 0) {
            return "青鸟分享";
        }
        return shareText;
    }


    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public ArrayList<String> getTags() {
        // Returns the image URL list itself, the same object given to setImageUrls.
        return imageUrls;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getUrl() {
        return url;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    /** The page link; the share platforms read it through getThumbUrl. */
    public void setUrl(String url) {
        // Writing url also overwrites thumbUrl, so a thumbnail link set earlier is lost and
        // setThumbUrl must follow to keep a separate one.
        this.url = url;
        this.thumbUrl = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    /**
     * Falls back in steps: customTitle, then shareText, then the fixed default; e.g. with no
     * custom title and an empty shareText the default text is returned.
     */
    public String getDisplayTitle() {
        if(TextUtils.isEmpty(customTitle)) {
            return getShareText();
        }
        return customTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public BaseShareUtil.ArticleType getArticleType() {
        return articleType;
    }

    public void setArticleType(BaseShareUtil.ArticleType articleType) {
        this.articleType = articleType;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public String getExtraText() {
        // Null becomes an empty string so callers can concatenate it directly.
        return extraText == null ? "" : extraText;
    }

    public void setStatTag(String statTag) {
        this.statTag = statTag;
    }

    public String getStatTag() {
        return statTag;
    }

    public NewShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(NewShareInfoBean shareInfo) {
        this.shareInfo = shareInfo;
    }

}

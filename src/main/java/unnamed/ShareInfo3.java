/*
 * Carries the fields of one share request. They are filled through the nested Builder and copied
 * once into this object by the constructor, and the object has no setters. Several builder methods
 * are aliases that write the same field under another name, so when both are called the later call
 * wins. Values are not checked, so any field may be null.
 */
package unnamed;

import com.tortemex.news2.share.NewShareInfoBean;
import com.tortemex.news2.share.SyncShareParamBean;
import com.tortemex.news2.share.WeiboContentType;

public class ShareInfo3 {
    private final String content;
    private final String title;
    private final String link;
    private final String thumbnail;
    private final String summary;
    private final String qqUrl;
    private final String wxUrl;
    private final String weiboUrl;
    /**
     * Unlike the fields above these are not final, yet nothing in this class reassigns them after
     * construction.
     */
    private SyncShareParamBean syncParam;
    private NewShareInfoBean newShareInfo;
    private String tag;
    private String url;
    private String mediaInfo;
    private WeiboContentType weiboContentType;
    /** What the share statistic tells of the shared page. */
    private String pageType, articleType, weiboContentId;
    /** The category (we-media account) of the shared document. */
    private String cateId;

    /**
     * Copies every builder field at construction, so later builder calls do not change an object
     * already built. The bean objects are shared by reference, not copied.
     */
    public ShareInfo3(Builder builder) {
        content = builder.content;
        title = builder.title;
        link = builder.link;
        thumbnail = builder.thumbnail;
        summary = builder.summary;
        qqUrl = builder.qqUrl;
        wxUrl = builder.wxUrl;
        weiboUrl = builder.weiboUrl;
        syncParam = builder.syncParam;
        newShareInfo = builder.newShareInfo;
        tag = builder.tag;
        url = builder.url;
        mediaInfo = builder.mediaInfo;
        weiboContentType = builder.weiboContentType;
        pageType = builder.pageType;
        articleType = builder.articleType;
        weiboContentId = builder.weiboContentId;
        cateId = builder.cateId;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getSummary() {
        return summary;
    }

    public String getQqUrl() {
        return qqUrl;
    }

    public String getWxUrl() {
        return wxUrl;
    }

    public String getWeiboUrl() {
        return weiboUrl;
    }

    public String getLink() {
        return link;
    }

    public SyncShareParamBean getSyncParam() {
        return syncParam;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public String getMediaInfo() {
        return mediaInfo;
    }

    public WeiboContentType getWeiboContentType() {
        return weiboContentType;
    }

    public NewShareInfoBean getNewShareInfo() {
        return newShareInfo;
    }

    /**
     * Every setter returns the builder for chaining. build may be called more than once, each time
     * making a new object from the current values.
     */
    public static class Builder {
        private String content;
        private String title;
        private String link;
        private String thumbnail;
        private String summary;
        private String qqUrl;
        private String wxUrl;
        private String weiboUrl;
        private SyncShareParamBean syncParam;
        private NewShareInfoBean newShareInfo;
        private String tag;
        private String url;
        private String mediaInfo;
        private WeiboContentType weiboContentType;
        private String pageType, articleType, weiboContentId;
        private String cateId;

        public Builder setCateId(String cateId) {
            this.cateId = cateId;
            return this;
        }

        /** BaseShareUtil reads the document id through getContent, the source through getThumbnail, the channel through getQqUrl. */
        public Builder setDocumentId(String documentId) {
            // Writes the same field as setContent, so the later of the two calls decides the
            // content.
            this.content = documentId;
            return this;
        }

        public Builder setSource(String source) {
            // Shares the thumbnail field with setThumbnail; whichever runs last wins.
            this.thumbnail = source;
            return this;
        }

        public Builder setPageType(String pageType) {
            this.pageType = pageType;
            return this;
        }

        public Builder setArticleType(String articleType) {
            this.articleType = articleType;
            return this;
        }

        public Builder setChannelId(String channelId) {
            // Shares the qqUrl field with setQqUrl; whichever runs last wins.
            this.qqUrl = channelId;
            return this;
        }

        public Builder setWeiboContentId(String weiboContentId) {
            this.weiboContentId = weiboContentId;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        public Builder setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public Builder setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public Builder setQqUrl(String url) {
            qqUrl = url;
            return this;
        }

        public Builder setSyncParam(SyncShareParamBean param) {
            syncParam = param;
            return this;
        }

        public Builder setNewShareInfo(NewShareInfoBean param) {
            newShareInfo = param;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * No field is required, so an untouched builder yields an object whose getters all return
         * null.
         */
        public ShareInfo3 build() {
            return new ShareInfo3(this);
        }

        public Builder setMediaInfo(String mediaInfo) {
            this.mediaInfo = mediaInfo;
            return this;
        }


        public Builder setWeiboContentType(WeiboContentType weiboContentType) {
            this.weiboContentType = weiboContentType;
            return this;
        }

    }

}

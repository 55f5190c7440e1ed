/*
 * Collects a screenshot share's parameters in a Builder and freezes them into final fields, then
 * turns them into ShareInfo3 for the share utilities. Each Builder setter stores one value and
 * returns the builder so calls chain. build copies whatever was set and leaves the rest null.
 * ShareParams has no setters, so a built value keeps its fields.
 */
package unnamed;

import com.tortemex.news2.share.NewShareInfoBean;
import com.tortemex.news2.share.SyncShareParamBean;
import com.tortemex.news2.share.WeiboContentType;

/**
 * What a screenshot share sends along with the picture: the document and its source, the
 * statistics page and article type, channel, title and link, and the Weibo options.
 */
public class ShareParams {

    /**
     * Every field is final and set once, in the constructor, from the builder.
     */
    private final String documentId;
    private final String source;
    private final String statisticType;
    private final String articleType;
    private final String channelId;
    private final String title;
    private final String url;
    private final SyncShareParamBean syncShareParam;
    private final String weiboContentId;
    private final NewShareInfoBean shareInfo;
    private final WeiboContentType weiboContentType;

    /**
     * Copies each builder field once; setting the builder again later does not reach this
     * instance.
     */
    private ShareParams(Builder builder) {
        documentId = builder.documentId;
        source = builder.source;
        statisticType = builder.statisticType;
        articleType = builder.articleType;
        channelId = builder.channelId;
        title = builder.title;
        url = builder.url;
        syncShareParam = builder.syncShareParam;
        weiboContentId = builder.weiboContentId;
        shareInfo = builder.shareInfo;
        weiboContentType = builder.weiboContentType;
    }

    /**
     * The Weibo content id goes out only through this getter; toShareInfo does not pass it on.
     */
    public String getWeiboContentId() {
        return weiboContentId;
    }

    /**
     * The same content as the ShareInfo3 the share utilities read: document id as content, the title
     * (the image share's title and stat type), channel id, title as media info, link, source as thumbnail, statistics page as
     * link type, and the title again as the share text.
     */
    public ShareInfo3 toShareInfo() {
        // The title fills three slots: title, media info and tag. Nothing here checks or defaults
        // a value, so a field never set on the builder reaches ShareInfo3 as null.
        return new ShareInfo3.Builder()
                .setContent(documentId)
                .setThumbnail(source)
                .setLink(statisticType)
                .setTitle(title)
                .setQqUrl(channelId)
                .setMediaInfo(title)
                .setTag(title)
                .setUrl(url)
                .setSyncParam(syncShareParam)
                .setNewShareInfo(shareInfo)
                .setWeiboContentType(weiboContentType)
                .build();
    }

    /**
     * No field is required; each setter overwrites any earlier value for its field.
     */
    public static class Builder {
        private String documentId;
        private String source;
        private String statisticType;
        private String articleType;
        private String channelId;
        private String title;
        private String url;
        private SyncShareParamBean syncShareParam;
        private String weiboContentId;
        private NewShareInfoBean shareInfo;
        private WeiboContentType weiboContentType;

        public Builder documentId(String documentId) {
            this.documentId = documentId;
            return this;
        }

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        public Builder statisticType(String statisticType) {
            this.statisticType = statisticType;
            return this;
        }

        public Builder articleType(String articleType) {
            this.articleType = articleType;
            return this;
        }

        public Builder channelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder syncShareParam(SyncShareParamBean syncShareParam) {
            this.syncShareParam = syncShareParam;
            return this;
        }

        public Builder weiboContentId(String weiboContentId) {
            this.weiboContentId = weiboContentId;
            return this;
        }

        public Builder shareInfo(NewShareInfoBean shareInfo) {
            this.shareInfo = shareInfo;
            return this;
        }

        public Builder weiboContentType(WeiboContentType weiboContentType) {
            this.weiboContentType = weiboContentType;
            return this;
        }

        /**
         * Can be called more than once; each call gives a new ShareParams holding the builder's
         * current values.
         */
        public ShareParams build() {
            return new ShareParams(this);
        }
    }
}

/*
 * Carries the parameters for opening a document detail page as a mutable bean: callers fill it
 * through setters and the page reads it back through getters. Only setAutoPlay returns the
 * instance for chaining. getDetailChannel builds a fallback channel from channelId on first read
 * when none was set.
 */
package unnamed;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.TopBanner;
import com.tortemex.news2.channel.entity.ChannelItemBean;

public class DocDetailParams {
    private Channel channel; // 详情页展示的频道
    private Channel detailChannel; /* 详情页自身频道 */
    private String docId; // 单文档 id
    private String channelId; // 文档频道 id
    private String channelName; // 文档频道名称
    private ChannelItemBean channelItem;
    private TopBanner topBanner; /* 顶通 */
    private String docType;
    private String docUrl; /* 文档地址 */
    private String videoUrl; /* 视频地址 */
    private String subtitle; /* 字幕地址 */
    private String source;
    private String category;
    private String tag;
    private String referrer; // 来源
    private boolean loaded = false;
    /**
     * Defaults to false, so autoplay stays off unless setAutoPlay(true) is called.
     */
    private boolean autoPlay = false; /* 是否自动播放 */
    private String thumbnail;
    private String simId;

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public boolean isAutoPlay() {

        return autoPlay;
    }

    /**
     * Unlike the other setters this returns the instance, so it can be chained right after
     * construction, e.g. new DocDetailParams().setAutoPlay(true).
     */
    public DocDetailParams setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Channel getChannel() {
        return channel;
    }

    /**
     * The channel shown on the page; kept apart from detailChannel, which getDetailChannel may
     * build on its own.
     */
    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * If no detail channel was set, set this before the first getDetailChannel call, because the
     * fallback channel copies the id only once.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public ChannelItemBean getChannelItem() {
        return channelItem;
    }

    public void setChannelItem(ChannelItemBean channelItem) {
        this.channelItem = channelItem;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Passing null here makes the next getDetailChannel call build a new fallback channel.
     */
    public void setDetailChannel(Channel detailChannel) {
        this.detailChannel = detailChannel;
    }

    public TopBanner getTopBanner() {
        return topBanner;
    }

    public void setTopBanner(TopBanner topBanner) {
        this.topBanner = topBanner;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    /**
     * Lazily creates and caches a Channel when none was set, so repeated calls return the same
     * object; later setChannelId calls do not update a channel already cached.
     */
    public Channel getDetailChannel() {
        if (detailChannel == null) {
            // For example, with channelId "123" the new channel gets setId("123") and
            // setName("doc_detail").
            detailChannel = new Channel();
            detailChannel.setId(channelId);
            detailChannel.setName("doc_detail");
        }
        return detailChannel;
    }

}

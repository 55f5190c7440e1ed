package unnamed;

import com.tortemex.news2.IfengNewsApp;

/**
 * How old a channel's cached list is (the list the channel's view model keeps in the custom list
 * cache): a list older than the refresh interval asks for a pull-down, one older than the cache
 * time (or none at all) for a full reload.
 */
public class ChannelDataCache {

    private final String channelName;

    public ChannelDataCache(String channelName) {
        this.channelName = channelName;
    }

    private long age(String cacheKey) {
        long saved = IfengNewsApp.getInstance().getCacheHolder().getCustomListCache().savedAt(cacheKey);
        return saved <= 0 ? Long.MAX_VALUE : System.currentTimeMillis() - saved;
    }

    public boolean needsRefresh(String cacheKey) {
        return age(cacheKey) >= AppConfig.refreshInterval;
    }

    public boolean needsFullRefresh(String cacheKey) {
        boolean full = age(cacheKey) >= AppConfig.cacheTime;
        LogUtil.d("ChannelCustomPage", channelName + " needsFullRefresh " + full);
        return full;
    }
}

/*
 * Each channel gets its own cache key, and its urls are built from the api url passed in. Headers
 * are empty, with a new map on every call.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.tortemex.news2.bean.Channel;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a channel's list requests: its api url with the action, the page and the caller's
 * parameters, then the app's common parameters.
 */
public class ChannelRequest implements ChannelUrlBuilder {

    private final Channel channel;

    public ChannelRequest(Channel channel) {
        this.channel = channel;
    }

    @Override
    public String getCacheKey() {
        // A null channel gives the key "channel_list_" with no id after it.
        return "channel_list_" + (channel == null ? "" : channel.getId());
    }

    @Override
    public String buildUrl(String originUrl, String action, int page, Map<String, String> params) {
        // A null or empty api url gives null, and no url is built.
        if (TextUtils.isEmpty(originUrl)) {
            return null;
        }
        Uri.Builder builder = Uri.parse(originUrl).buildUpon()
                .appendQueryParameter("action", action)
                .appendQueryParameter("page", String.valueOf(page));
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return UrlBuilder.appendBaseParams(builder.build().toString());
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }
}

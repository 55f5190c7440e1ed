package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.plutus.core.model.bean.AdMaterial;

/** A channel's keys for the ad service's "position" (the channel name stands for its key). */
public class ChannelUtil {

    public static String getChannelKey(String channelName) {
        return channelName == null ? "" : channelName;
    }

    public static String[] getChannelKeys(String channelName) {
        return TextUtils.isEmpty(channelName) ? new String[0] : new String[]{channelName};
    }

    public static String joinKeys(String[] keys) {
        return TextUtils.join(",", keys);
    }

    /** The ad service's position for a list ad key: the ad id the channel ad settings give it, else the key. */
    public static String getPosition(String key) {
        AdMaterial config = AppConfig.channelAdConfigs.get(key);
        return config != null && !TextUtils.isEmpty(config.getText()) ? config.getText() : key;
    }

    /** Whether the channel ad settings hold ads for the channel. */
    public static boolean hasAds(String channelId) {
        AdMaterial config = AppConfig.channelAdConfigs.get(channelId);
        return config != null && !TextUtils.isEmpty(config.getText());
    }

    /** The ad service's position of the channel's own ads. */
    public static String getChannelPosition(String channelId) {
        return getPosition(channelId);
    }

    /** Drops from a channel's new rows the empty ones and those already read; the same list comes back. */
    public static java.util.ArrayList<com.tortemex.news2.channel.entity.ChannelItemBean> filter(java.util.ArrayList<com.tortemex.news2.channel.entity.ChannelItemBean> items) {
        if (items != null) {
            items.removeIf(item -> item == null || ChannelFragmentFactory.idSet.contains(item.getDocumentId()));
        }
        return items;
    }
}

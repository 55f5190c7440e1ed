package unnamed;

import android.text.TextUtils;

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
}

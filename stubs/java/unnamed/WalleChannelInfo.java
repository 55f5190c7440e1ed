// Stand-in for the Walle channel library (com.meituan.android.walle), which no registry here serves. Only the members the app calls.
package unnamed;

import java.util.Map;

/** Stands in for Walle's (com.meituan.android.walle) channel info: the channel and the extra values written with it. */
public class WalleChannelInfo {
    private final String channel;
    private final Map<String, String> extraInfo;

    public WalleChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    public String getChannel() {
        return channel;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }
}

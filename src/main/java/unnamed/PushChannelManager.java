package unnamed;

import android.content.Context;

import com.tortemex.news2.NotificationInfo;

/**
 * Makes sure the push notification channel exists before a push notification is shown.
 */
public class PushChannelManager {
    private static final PushChannelManager INSTANCE = new PushChannelManager();
    private String channelId;

    public static PushChannelManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        channelId = NotificationInfo.builder().setChannel(NotificationInfo.NotifyChannel.PUSH).build(context).getChannelId();
    }

    public String getChannelId() {
        return channelId;
    }
}

package unnamed;

import android.content.Context;

/**
 * The follow (subscribe) manager under the name some callers use: it is {@link SubscribeManager}.
 */
public class FollowManager extends SubscribeManager {

    /** Told whether a follow or the follow-list sync went through. */
    public interface FollowCallback extends SubscribeManager.SubscribeCallback {
    }

    /** Brings the followed list in line with the server (see syncFollowsFromServer). */
    public static void syncFollowList(Context context, FollowCallback callback) {
        syncFollowsFromServer(context, callback);
    }
}

package unnamed;

/** Told when the user unfollows a source from a subscription list's item menu. */
public interface SubscribeItemListener {
    void onUnsubscribed(String type, String followId);
}

package unnamed;

/** Told whether the list is being pulled down (true) or up (false). */
public interface PullStateListener {
    void onPullStateChanged(boolean isPullDown);
}

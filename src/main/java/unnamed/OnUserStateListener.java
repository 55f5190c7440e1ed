package unnamed;

/**
 * A screen that follows the logged-in user: it registers with {@link CacheManager} and is handed
 * the user's real-time info as it arrives.
 */
public interface OnUserStateListener extends DataCallback {
    void onUserLogin();

    void enableProfileEdit();

    void onUserInfoChanged();

    void onRealTimeInfo(Object responseObject);

    @Override
    default void onDataReceived(Object data) {
        onRealTimeInfo(data);
    }
}

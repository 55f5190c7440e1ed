package unnamed;

/** Told when the user logs in or out while a subscription list is open. */
public interface LoginStateListener {
    void onLoginStateChanged(boolean isLogin);
}

package unnamed;

import com.tortemex.news2.activity.MySubscriptionNewActivity;

/**
 * The answer of the login check for "my subscriptions": records the user's state under the uid
 * and hands it on to the screen, which then loads the subscription list.
 */
public class SubscriptionLoginCallback implements LoginStateListener {
    private final MySubscriptionNewActivity activity;
    private final String uid;

    public SubscriptionLoginCallback(MySubscriptionNewActivity activity, String uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        LoginState.userStates.put(uid, isLogin);
        if (!activity.isFinishing()) {
            activity.onLoginStateChanged(isLogin);
        }
    }
}

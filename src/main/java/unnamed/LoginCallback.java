package unnamed;

import com.tortemex.news2.activity.MySubscriptionActivity;

/**
 * The answer of the login check for "my subscriptions": records the user's state under the uid;
 * a confirmed login loads the list.
 */
public class LoginCallback implements LoginStateListener {
    private final MySubscriptionActivity activity;
    private final String uid;

    public LoginCallback(MySubscriptionActivity activity, String uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        LoginState.loginStates.put(uid, isLogin);
        if (isLogin && !activity.isFinishing()) {
            MySubscriptionActivity.requestList(activity);
        }
    }
}

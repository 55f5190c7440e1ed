package unnamed;

import android.app.Activity;

/**
 * Holds the sign-in that is under way with a third-party account (Weibo web authorization, Alipay):
 * whom to tell when it succeeds, and the token it gave.
 */
public class ThirdPartyLoginManager {

    /** Told when a third-party sign-in finishes. */
    public interface LoginCallback {
        void onSuccess(String token);

        void onFail();
    }

    private static final ThirdPartyLoginManager INSTANCE = new ThirdPartyLoginManager();

    private LoginCallback callback;
    private String token;

    public static ThirdPartyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public LoginCallback getCallback() {
        return callback;
    }

    public LoginCallback getLoginCallback() {
        return callback;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /** Forgets the stored sign-in of one account type ("sina", "tenqq", "wxchat"). */
    public void removeAccount(String type, Activity activity) {
        QqLoginPrefs.clearLoginData(activity, type);
        if (token != null) {
            token = null;
        }
    }

    /** Signs out of the account the request names: its stored sign-in is forgotten and no one waits for it any more. */
    public void sendLogout(LogoutRequest request) {
        removeAccount(request.type, request.activity);
        callback = null;
    }
}

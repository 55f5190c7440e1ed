package unnamed;

import android.app.Activity;

/** Signing out of one third-party account type ("sina", "tenqq", "wxchat"); handed to {@link ThirdPartyLoginManager#sendLogout}. */
public class LogoutRequest {
    final Activity activity;
    final String type;

    public LogoutRequest(Activity activity, String type) {
        this.activity = activity;
        this.type = type;
    }
}

// Stand-in for the Tencent QQ open SDK (its Tencent API class, here under the name the app uses), which no registry serves. Only the members the app calls.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in and share through the QQ client. Each call starts the client for a result (request codes
 * 11101 login, 10103 share to QQ, 10104 share to QZone); the answer comes back through
 * onActivityResultData as the extras "key_response" (JSON text) or "key_error_code" and
 * "key_error_msg". Without the client a call fails at once with error code -1.
 */
public class SinaShareApi {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    private final QqToken token;
    private final Context context;

    private SinaShareApi(String appId, Context context) {
        this.token = new QqToken(appId);
        this.context = context;
    }

    public static SinaShareApi createInstance(String appId, Context context) {
        return new SinaShareApi(appId, context);
    }

    /**
     * The fileProviderAuthority argument is ignored in this stub, unlike the QQ SDK, which uses it
     * to hand local files to the QQ client through a FileProvider when sharing.
     */
    public static SinaShareApi createInstance(String appId, Context context, String fileProviderAuthority) {
        return new SinaShareApi(appId, context);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QqToken getQQToken() {
        return token;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, "0");
    }

    public void login(Activity activity, String scope, QqUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        params.putString("client_id", token.getAppId());
        start(activity, "login", params, REQUEST_LOGIN, listener);
    }

    public void shareToQQ(Activity activity, Bundle params, QqUiListener listener) {
        start(activity, "shareToQQ", params, REQUEST_QQ_SHARE, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, QqUiListener listener) {
        start(activity, "shareToQzone", params, REQUEST_QZONE_SHARE, listener);
    }

    private void start(Activity activity, String action, Bundle params, int requestCode, QqUiListener listener) {
        // Without the QQ client this stub fails every call at once with error -1. The QQ SDK's
        // login can instead fall back to a web authorization page.
        if (!isQqInstalled(activity)) {
            if (listener != null) {
                listener.onError(new QqUiError(-1, "QQ is not installed", null));
            }
            return;
        }
        Intent intent = new Intent("com.tencent.mobileqq.action." + action);
        intent.setPackage(QQ_PACKAGE);
        intent.putExtras(params);
        intent.putExtra("appid", token.getAppId());
        activity.startActivityForResult(intent, requestCode);
    }

    private static boolean isQqInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, QqUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        return handleResultData(data, listener);
    }

    public static boolean handleResultData(Intent data, QqUiListener listener) {
        if (data == null || listener == null) {
            return false;
        }
        if (data.hasExtra("key_error_code")) {
            listener.onError(new QqUiError(data.getIntExtra("key_error_code", -1),
                    data.getStringExtra("key_error_msg"), data.getStringExtra("key_error_detail")));
            return true;
        }
        String response = data.getStringExtra("key_response");
        if (response == null) {
            return false;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new QqUiError(-4, "bad response", response));
        }
        return true;
    }
}

package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tortemex.news2.bean.UserDeviceInfo;
import com.tortemex.news2.bean.UserInfoBean;
import com.tortemex.news2.bean.UserLoginInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The logged-in user as the account screens use it: saving the login answer into the account
 * preferences, the device description sent with login and bind requests, the login URL and its
 * "collect" field, the user's uid and token on account pages, and logging out.
 */
public class UserInfoUtil {

    /** Stores a login answer; edit tells whether the user may still edit the nickname. */
    public static void saveUserInfo(UserLoginInfo info, boolean edit) {
        if (info == null) {
            return;
        }
        UserAccountPrefs.getInstance().newEditor()
                .setUid(info.getGuid())
                .setToken(info.getToken())
                .setNickname(info.getNickname())
                .setUsername(info.getUsername())
                .setThumbnails(info.getUserimg())
                .setBindPhoneNum(info.getPhone())
                .setWemediaRole(info.getWemedia_role())
                .setWemediaId(info.getWemedia_id())
                .setEdit(edit)
                .save();
    }

    /** The device and user description the login and bind requests carry. */
    public static UserDeviceInfo getDeviceInfo(Context context) {
        UserAccountPrefs prefs = UserAccountPrefs.getInstance();
        UserInfoBean user = new UserInfoBean();
        user.setStatid("-1");
        user.setCommid("-1");
        user.setGuid(prefs.getString("uid"));
        user.setNickname(prefs.getString("nickname"));
        user.setMobile(prefs.getString("user_bind_phone_num"));
        user.setUsername(prefs.getString("username"));
        user.setIMEI("");
        user.setSIM("");
        user.setIMSI("");
        user.setLang("");
        user.setDevice(android.os.Build.MODEL);
        UserDeviceInfo info = new UserDeviceInfo();
        info.setUserInfo(user);
        info.setMacAddress("");
        info.setX("");
        info.setY("");
        info.setSi(encode(new Gson().toJson(user)));
        return info;
    }

    public static UserDeviceInfo buildDeviceInfo(Context context) {
        return getDeviceInfo(context);
    }

    public static UserDeviceInfo getUserDeviceInfo(Context context) {
        return getDeviceInfo(context);
    }

    public static UserDeviceInfo getCurrentUser(Context context) {
        return getDeviceInfo(context);
    }

    public static UserDeviceInfo getUserInfo(Context context) {
        return getDeviceInfo(context);
    }

    public static UserDeviceInfo getBindSource(Context context) {
        return getDeviceInfo(context);
    }

    public static UserDeviceInfo getUserType(Context context) {
        return getDeviceInfo(context);
    }

    /** The app login after the account server accepted the user: guid, token and profile. */
    public static String buildLoginUrl(Context context, String guid, String token, String nickname, String avatar, String username) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("guid", guid);
        params.put("token", token);
        params.put("nickname", nickname);
        params.put("avatar", avatar);
        params.put("username", username);
        return append(AppConfig.LOGIN_URL, params);
    }

    /** The same login as form data, for the re-login of a saved account. */
    public static String buildLoginParams(Context context, String uid, String token, String nickname, String thumbnails, String loginChannel) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("guid", uid);
        params.put("token", token);
        params.put("nickname", nickname);
        params.put("avatar", thumbnails);
        params.put("channel", loginChannel);
        return append("", params);
    }

    /** The "collect" field of a login: how the user logged in and what the account shows. */
    public static String buildCollectParam(String loginType, String shareAccount, String avatar, String nicknameStatus, String account) {
        Map<String, String> collect = new LinkedHashMap<>();
        collect.put("type", loginType);
        collect.put("share_account", shareAccount);
        collect.put("avatar", avatar);
        collect.put("nickname_status", nicknameStatus);
        collect.put("account", account);
        return new Gson().toJson(collect);
    }

    public static String buildCollectData(String loginType, String shareAccount, String avatar, String nicknameStatus, String account) {
        return buildCollectParam(loginType, shareAccount, avatar, nicknameStatus, account);
    }

    /** The url with the logged-in user's uid and token, for account pages and requests. */
    public static String appendUserInfo(String url) {
        if (url == null) {
            return null;
        }
        UserAccountPrefs prefs = UserAccountPrefs.getInstance();
        if (!prefs.isLoggedIn()) {
            return url;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uid", prefs.getString("uid"));
        params.put("token", prefs.getString("token"));
        return append(url, params);
    }

    public static String appendLoginParams(String url) {
        return appendUserInfo(url);
    }

    public static String resolveUrl(String url) {
        return appendUserInfo(url);
    }

    /** Forgets the logged-in user and tells the screens that show the login state, as a login does. */
    public static void logout(Context context) {
        UserAccountPrefs.getInstance().clearAll();
        context.sendBroadcast(new Intent("com.tortemex.news2.login.state"));
    }

    public static void clearLoginInfo(Context context) {
        logout(context);
    }

    private static String append(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        boolean first = url == null || url.isEmpty() || url.endsWith("?") || url.endsWith("&");
        if (!first && url.indexOf('?') < 0) {
            sb.append('?');
            first = true;
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(e.getKey()).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}

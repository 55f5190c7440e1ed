/*
 * Persists per-platform social login data: a type string of "sina", "tenqq" or "wxchat" selects a
 * key prefix ("sina_", "tenqz_" or "wechat_"). Each method then reads, writes or removes fixed
 * keys through a new SharedPrefsStore. For any other type, the save and clear methods do nothing
 * and the getters return an empty string or null. Expiry times are kept apart from those keys, in
 * a private SharedPreferences file named by the type string. In that file, saveExpiresTime,
 * getExpiresTime, isExpired and clearData share one long stored under a key equal to the file
 * name.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class QqLoginPrefs {
    /**
     * 保存分享获取到的token和openId
     *
     * @param type    sina tenqq wxchat
     */
    public static void saveTokenAndOpenId(Context context, String type,String accsesstoken,String openId) {
        // The openId argument is stored under "sina_user_id" for sina but under an "_openid" key
        // for the other two types, and getOpenId reads those same keys back.
        SharedPrefsStore preferencesUtil = new SharedPrefsStore(context);
        if ("sina".equals(type)) {
            preferencesUtil.putValue("sina_accessToken", accsesstoken);
            preferencesUtil.putValue("sina_user_id", openId);
        } else if ("tenqq".equals(type)) {
            preferencesUtil.putValue("tenqz_access_token", accsesstoken);
            preferencesUtil.putValue("tenqz_openid", openId);
        } else if ("wxchat".equals(type)) {
            preferencesUtil.putValue("wechat_access_token", accsesstoken);
            preferencesUtil.putValue("wechat_openid", openId);
        }
    }

    public static void saveUnionId(Context context, String type, String openid) {
        // The value passed as openid is stored as the union id. Sina has no union-id key, so a
        // sina call is ignored like an unknown type, and getUnionId returns null for sina.
        SharedPrefsStore preferencesUtil = new SharedPrefsStore(context);
        if ("tenqq".equals(type)) {
            preferencesUtil.putValue("tenqz_union_id", openid);
        } else if ("wxchat".equals(type)) {
            preferencesUtil.putValue("wechat_union_id", openid);
        }
    }

    public static void saveAnotherCode(Context context, String type, String code) {
        SharedPrefsStore preferencesUtil = new SharedPrefsStore(context);
        // Only WeChat keeps this code. WeChatShare.onResp stores its login code here, and
        // WeChatShare.isEnabled checks whether a value is present.
        if ("wxchat".equals(type)) {
            preferencesUtil.putValue("wechat_anthor_code", code);
        }
    }
    /**
     * 保存分享获取到的username和head
     */
    public static void saveUserNameAndHead(Context context, String type,String username,String head) {
        SharedPrefsStore preferencesUtil = new SharedPrefsStore(context);
        if ("sina".equals(type)) {
            preferencesUtil.putValue("sina_username", username);
            preferencesUtil.putValue("sina_userhead_url", head);
        } else if ("tenqq".equals(type)) {
            preferencesUtil.putValue("tenqz_username", username);
            preferencesUtil.putValue("tenqz_userhead_url", head);
        } else if ("wxchat".equals(type)) {
            preferencesUtil.putValue("wechat_username", username);
            preferencesUtil.putValue("wechat_userhead_url", head);
        }
    }

    public static void saveUserInfoJson(Context context, String info, String type) {
        // Unlike the other savers, info comes before type here. Swapping the two arguments makes
        // type match no branch, so nothing is stored and no error is raised.
        SharedPrefsStore preferencesUtil = new SharedPrefsStore(context);
        if ("sina".equals(type)) {
            preferencesUtil.putValue("sina_userinfo_json", info);
        } else if ("tenqq".equals(type)) {
            preferencesUtil.putValue("tenqz_userinfo_json", info);
        } else if ("wxchat".equals(type)) {
            preferencesUtil.putValue("wechat_userinfo_json", info);
        }
    }

    public static String getUserInfoJson(Context context, String type) {
        SharedPrefsStore preferencesUtil = new SharedPrefsStore(context);
        if ("sina".equals(type)) {
            return preferencesUtil.getValue("sina_userinfo_json");
        } else if ("tenqq".equals(type)) {
            return preferencesUtil.getValue("tenqz_userinfo_json");
        } else if ("wxchat".equals(type)) {
            return preferencesUtil.getValue("wechat_userinfo_json");
        }
        // Unknown types give an empty string here and in getUserHeadUrl, while the other getters
        // return null, so callers must handle both results.
        return "";
    }

    /**
     * 获取分享账号的userHead
     */
    public static String getUserHeadUrl(Context context, String type) {
        SharedPrefsStore preferencesUtil = new SharedPrefsStore(context);
        if ("sina".equals(type)) {
            return preferencesUtil.getValue("sina_userhead_url");
        } else if ("tenqq".equals(type)) {
            return preferencesUtil.getValue("tenqz_userhead_url");
        } else if ("wxchat".equals(type)) {
            return preferencesUtil.getValue("wechat_userhead_url");
        }
        return "";
    }

    public static String getOpenId(Context context, String type) {
        SharedPrefsStore preferencesUtil = new SharedPrefsStore(context);
        if ("sina".equals(type)) {
            return preferencesUtil.getValue("sina_user_id");
        } else if ("tenqq".equals(type)) {
            return preferencesUtil.getValue("tenqz_openid");
        } else if ("wxchat".equals(type)) {
            return preferencesUtil.getValue("wechat_openid");
        }
        return null;
    }

    public static String getUnionId(Context context, String type) {
        SharedPrefsStore preferencesUtil = new SharedPrefsStore(context);
        if ("sina".equals(type)) {
            return null;
        } else if ("tenqq".equals(type)) {
            return preferencesUtil.getValue("tenqz_union_id");
        } else if ("wxchat".equals(type)) {
            return preferencesUtil.getValue("wechat_union_id");
        }
        return null;
    }

    public static String getAnotherCode(Context context, String type) {
        SharedPrefsStore preferencesUtil = new SharedPrefsStore(context);
        if ("wxchat".equals(type)) {
            // Only the wxchat type has a stored code; any other type returns null.
            return preferencesUtil.getValue("wechat_anthor_code");
        }
        return null;
    }


    public static String getUserName(Context context, String type) {
        SharedPrefsStore preferencesUtil = new SharedPrefsStore(context);
        if ("sina".equals(type)) {
            return preferencesUtil.getValue("sina_username");
        } else if ("tenqq".equals(type)) {
            return preferencesUtil.getValue("tenqz_username");
        } else if ("wxchat".equals(type)) {
            return preferencesUtil.getValue("wechat_username");
        }
        return null;
    }


    /**
     * 清空该账号的登录数据
     */
    public static void clearLoginData(Context context, String type) {
        SharedPrefsStore preferencesUtil = new SharedPrefsStore(context);
        // Each branch removes only the token, id, name and head keys; user-info JSON, union ids
        // and the expiry files stay in place. The wxchat branch also removes the refresh token and
        // the auth code that WeChatShare.isEnabled checks.
        if ("sina".equals(type)) {
            preferencesUtil.removeValue("sina_accessToken");
            preferencesUtil.removeValue("sina_user_id");
            preferencesUtil.removeValue("sina_userhead_url");
            preferencesUtil.removeValue("sina_username");
        } else if ("tenqq".equals(type)) {
            preferencesUtil.removeValue("tenqz_access_token");
            preferencesUtil.removeValue("tenqz_openid");
            preferencesUtil.removeValue("tenqz_username");
            preferencesUtil.removeValue("tenqz_userhead_url");
        } else if ("wxchat".equals(type)) {
            preferencesUtil.removeValue("wechat_access_token");
            preferencesUtil.removeValue("wechat_openid");
            preferencesUtil.removeValue("wechat_username");
            preferencesUtil.removeValue("wechat_userhead_url");
            preferencesUtil.removeValue("wechat_refresh_token");
            preferencesUtil.removeValue("wechat_anthor_code");
        }
    }


    /**
     * 获取access token
     */
    public static String getAccessToken(Context context, String type) {
        SharedPrefsStore preferencesUtil = new SharedPrefsStore(context);
        if ("sina".equals(type)) {
            return preferencesUtil.getValue("sina_accessToken");
        } else if ("tenqq".equals(type)) {
            return preferencesUtil.getValue("tenqz_access_token");
        } else if ("wxchat".equals(type)) {
            return preferencesUtil.getValue("wechat_access_token");
        }
        return null;
    }

    public static String getWechatRefreshToken(Context context) {
        SharedPrefsStore preferencesUtil = new SharedPrefsStore(context);
        return preferencesUtil.getValue("wechat_refresh_token");
    }

    public static void saveSinaRefreshToken(Context context, String refreshToken) {
        SharedPrefsStore preferencesUtil = new SharedPrefsStore(context);
        // Stored under its own key, which the sina branch of clearLoginData does not remove.
        preferencesUtil.putValue("sina_refresh_token", refreshToken);
    }


    public static void saveExpiresTime(Context context, long expiresTime, String type) {
        // expiresTime is in seconds and is stored as an absolute time in milliseconds. For
        // example, 7200 at now = 1,000,000 ms stores 8,200,000.
        long expires = System.currentTimeMillis() + expiresTime * 1000;
        SharedPreferences sp = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(type, expires);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate getExpiresTime already sees the new value.
        editor.apply();
    }


    public static void clearData(Context context, String dataSource) {
        SharedPreferences sp = context.getSharedPreferences(dataSource, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Empties the whole file named dataSource, removing the expiry stored there along with any
        // other entries in that file.
        editor.clear();
        editor.apply();
    }

    public static long getExpiresTime(Context context, String dataSource) {
        SharedPreferences sp = context.getSharedPreferences(dataSource, Context.MODE_PRIVATE);
        // -1 stands for no saved expiry, and isExpired treats it as expired.
        return sp.getLong(dataSource, -1);
    }

    public static Boolean isExpired(Context context, String dataSource) {
        long apiTime = QqLoginPrefs.getExpiresTime(context, dataSource);
        if (apiTime == -1) {
            return true;
        } else {
            // Integer division truncates toward zero, so less than a second left counts as
            // expired. With 1,500 ms left the result is 1 and the method returns false; with 999
            // ms it is 0 and returns true; a past time gives a negative value and also returns
            // true.
            long resultTime = (apiTime - System.currentTimeMillis()) / 1000;
            return resultTime <= 0;
        }
    }
}

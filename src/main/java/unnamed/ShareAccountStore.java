/*
 * Static aliases over QqLoginPrefs. Each method passes its arguments unchanged to one inherited
 * method, so the stored values are the same whichever name a caller uses, and pairs such as
 * getAccount and getNickname read the same value.
 */
package unnamed;

import android.content.Context;

/**
 * The third-party account store under the names some callers use: it is {@link QqLoginPrefs},
 * keyed by login type ("sina", "tenqq" or "wxchat").
 */
public class ShareAccountStore extends QqLoginPrefs {

    public static void saveToken(Context context, String type, String accessToken, String openId) {
        saveTokenAndOpenId(context, type, accessToken, openId);
    }

    /**
     * The key comes last here, unlike the methods around it, which take the type second.
     */
    public static void saveExpires(Context context, long expiresTime, String key) {
        saveExpiresTime(context, expiresTime, key);
    }

    public static void saveUserInfo(Context context, String type, String nickname, String avatar) {
        saveUserNameAndHead(context, type, nickname, avatar);
    }

    /**
     * Same as saveUserInfo: the nickname and avatar are stored together under the type.
     */
    public static void saveAccount(Context context, String type, String nickname, String avatar) {
        saveUserNameAndHead(context, type, nickname, avatar);
    }

    public static String getAccount(Context context, String type) {
        return getUserName(context, type);
    }

    public static String getNickname(Context context, String type) {
        return getUserName(context, type);
    }

    public static String getAvatar(Context context, String type) {
        return getUserHeadUrl(context, type);
    }

    /**
     * Returns whatever getAnotherCode holds for the type; it forwards only and checks nothing.
     */
    public static String getCode(Context context, String type) {
        return getAnotherCode(context, type);
    }
}

/*
 * Static helpers around the account stored in UserAccountPrefs. Reads of uid and nickname turn
 * empty values, and the literal "null" in any case, into an empty string. checkLogin gates an
 * action: it opens the login dialog or the bind-phone dialog and returns false until the user is
 * logged in and has at least one binding. getHeadIconRes gives each uid a random default avatar
 * that stays the same while it is cached. validateToken asks the server about the current token
 * and logs the user out on a 401.
 */
package com.tortemex.news2.video_module.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.TokenCheckBean;
import com.tortemex.news2.channel.entity.Extension;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.BindPhoneDialogHelper;
import unnamed.ChannelJumpUtil;
import unnamed.NetworkUtil;
import unnamed.CustomListRequest;
import unnamed.LogUtil;
import unnamed.RandomUtil;
import unnamed.UrlBuilder;
import unnamed.ResponseParsers;
import unnamed.UserAccountPrefs;
import unnamed.UserInfoUtil;
import unnamed.UserSyncHelper;

public class UserUtils {
    public static final String userInfoKey = "USER_INFO";

    public static int getHeadIconRes(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return R.drawable.user_default_head_1;
        }

        // The cache is access-ordered, so this get also marks uid as the most recently used entry.
        Integer iconRes = headIconCache.get(uid);
        if (iconRes != null && iconRes > 0) {
            return iconRes;
        }

        iconRes = R.drawable.user_default_head_1;
        // The value from RandomUtil.randomInt(1, 100) is reduced mod 4 to 0..3, and 0 keeps
        // head_1. For example, 42 % 4 = 2 selects head_3.
        switch (RandomUtil.randomInt(1, 100) % HEAD_ICON_COUNT) {
            case 1:
                iconRes = R.drawable.user_default_head_2;
                break;

            case 2:
                iconRes = R.drawable.user_default_head_3;
                break;

            case 3:
                iconRes = R.drawable.user_default_head_4;
                break;
            default:
                break;
        }

        // Storing the choice keeps the same icon for this uid on later calls. Once the entry is
        // evicted, a fresh random pick may differ.
        headIconCache.put(uid, iconRes);
        return iconRes;
    }

    public static final int HEAD_ICON_COUNT = 4;
    /**
     * Access order (third argument true) plus removeEldestEntry makes an LRU cache. When a put
     * brings the size to 76, the least recently used uid is dropped, leaving 75.
     */
    public static Map<String, Integer> headIconCache = new LinkedHashMap<String, Integer>(100, 0.75F, true){
        @Override
        public boolean removeEldestEntry(Map.Entry<String, Integer> eldest) {
            return size() > 75;
        }
    };

    public static boolean checkLogin(Context context, String fromStatistic) {
        if (!UserAccountPrefs.getInstance().isLogin()) {
            Extension loginExtra = new Extension();
            loginExtra.setType("login_dialog");
            loginExtra.getPageStatisticBean().setRef(fromStatistic);
            // Returns false at once. Nothing here resumes the caller's action after login, so the
            // caller must try again.
            ChannelJumpUtil.jump(context, loginExtra, 1, null, 101);
            return false;
        } else {
            boolean phoneNotValidated = !UserAccountPrefs.getInstance().isPhoneBound();
            boolean emailNotValidated = !UserAccountPrefs.getInstance().isRealNameBound();
            // The user is stopped only when both the phone binding and the real-name binding are
            // missing; either one is enough.
            if (phoneNotValidated && emailNotValidated) {
                BindPhoneDialogHelper.showBindPhoneDialog(context, fromStatistic);
                return false;
            }
            return true;
        }
    }

    public static boolean isLogin() {
        return UserAccountPrefs.getInstance().isLogin();
    }

    public static boolean isNotLogin() {
        return !isLogin();
    }

    public static String getUid() {
        String uid = UserAccountPrefs.getInstance().getInfo("uid");
        if (TextUtils.isEmpty(uid) || uid.equalsIgnoreCase("null")) {
            uid = "";
        }
        return uid;
    }

    public static String getNickname() {
        String nickname = UserAccountPrefs.getInstance().getInfo("nickname");
        if (TextUtils.isEmpty(nickname) || nickname.equalsIgnoreCase("null")){
            nickname = "";
        }
        return nickname;
    }


    /**
     * 验证token
     */
    public static void validateToken(final Activity activity) {
        // No request is sent without an activity, a network connection and a logged-in user.
        if (activity == null || !NetworkUtil.isNetworkAvailable() || !isLogin()) {
            return;
        }
        BeanLoadListener<TokenCheckBean> tokenCheckCallback = new BeanLoadListener<TokenCheckBean>() {

            @Override
            public void loadFail(BeanLoadTask<?,?,TokenCheckBean> request) {
            }

            @Override
            public void loadComplete(BeanLoadTask<?,?,TokenCheckBean> request) {
                if (request == null) {
                    return;
                }
                TokenCheckBean tokenCheckBean = request.getResult();
                if (tokenCheckBean == null) {
                    return;
                }
                // Codes other than "200" and "401", like failed or empty loads, leave the login
                // state untouched.
                String code = tokenCheckBean.getCode();
                /** token 检验成功 */
                if (TextUtils.equals(code, "200")) {
                    UserSyncHelper.syncUserLogin();
                    /** Token失效，强制退出登录 */
                } else if (TextUtils.equals(code, "401")) {
                    UserInfoUtil.logout(activity);
                    // Listeners of the refresh action can tell this logout apart by the
                    // token_validate_bool extra set to true.
                    Intent finishIntent = new Intent("com.tortemex.useraccount.refresh");
                    finishIntent.putExtra("token_validate_bool", true);
                    activity.sendBroadcast(finishIntent);
                    LogUtil.log(userInfoKey, "token is expire,logout");
                }
            }

            @Override
            public void postExecut(BeanLoadTask<?,?,TokenCheckBean> request) {
            }
        };
        String tokenCheckUrl = UrlBuilder.buildUrl(AppConfig.tokenCheckUrl);
        CustomListRequest<?,?,TokenCheckBean> tokenCheckRequest = new CustomListRequest<>(tokenCheckUrl, tokenCheckCallback, TokenCheckBean.class, ResponseParsers.createTokenCheckParser(), 257, false);
        // The outcome arrives through tokenCheckCallback, which acts only in loadComplete.
        IfengNewsApp.getBeanLoader().startLoading(tokenCheckRequest);
    }
}

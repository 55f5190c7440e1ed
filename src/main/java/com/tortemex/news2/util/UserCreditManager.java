package com.tortemex.news2.util;

import android.content.Context;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.UserCreditMessage;

import java.util.HashMap;
import java.util.Map;

import unnamed.FetchUtil;

/**
 * Credit for a signed-in reader's actions (signing in, reading a subscribed column's news): the action's
 * name goes with the page's extra values to the user API through unnamed.UserCreditManager.sendUserCredit.
 */
public class UserCreditManager {

    public enum CreditType {
        addbyLogin, addByViewSubscribeNews
    }

    public static void addCredit(Context context, FetchUtil.ValueCallback2<UserCreditMessage> callback,
                                 Map<String, String> extra, CreditType type) {
        Map<String, String> params = extra == null ? new HashMap<String, String>() : new HashMap<String, String>(extra);
        params.put("type", type.name());
        unnamed.UserCreditManager.sendUserCredit(context, callback, params);
    }

    /** The credit for an action whose page waits for no answer. */
    public static void reportCredit(CreditType type) {
        addCredit(IfengNewsApp.getInstance(), new FetchUtil.ValueCallback2<UserCreditMessage>() {
            @Override
            public void onResult(UserCreditMessage result) {
            }

            @Override
            public void onSuccess(UserCreditMessage result) {
            }

            @Override
            public void onEmpty(UserCreditMessage result) {
            }
        }, null, type);
    }

    /** After signing in from a page: the sign-in credit. */
    public static void refreshCredit(Context context) {
        reportCredit(CreditType.addbyLogin);
    }

    /** The signed-in reader's page: the sign-in credit, once until the next logout clears loginScroeAddedKey. */
    public static void init(com.tortemex.news2.activity.UserHomePageActivity activity) {
        if (!android.preference.PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("loginScroeAddedKey", false)) {
            unnamed.ScoreStore.put(activity, "loginScroeAddedKey", true);
            refreshCredit(activity);
        }
    }
}

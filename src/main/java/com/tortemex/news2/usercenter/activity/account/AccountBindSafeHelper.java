/*
 * Links the signed-in account to a third-party login chosen by BindType, or removes that link, and
 * reports the outcome through a BindListener. bind() points ShareManager at the platform named by
 * getOauthName. If that platform is not yet shareable, bind() starts authorization and runs again
 * once it is authorized; otherwise it calls requestBind. requestBind and requestUnbind build the
 * same base parameters from the stored account and device, encrypt them with UserSecureParam, and
 * send them through the app's bean loader. The response code becomes a fixed result string:
 * binding reports through onBindResult and unbinding through onResult.
 */
package com.tortemex.news2.usercenter.activity.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.usercenter.utils.UserSecureParam;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.DeviceUtil;
import unnamed.QqLoginPrefs;
import unnamed.ResponseParsers;
import unnamed.ShareManager;
import unnamed.ShareResultListener;
import unnamed.ShuMeiSdkController;
import unnamed.UrlBuilder;
import unnamed.UserAccountPrefs;

public class AccountBindSafeHelper {
    /**
     * Used as the context for reading stored third-party credentials and for ShareManager
     * authorization.
     */
    private Activity activity;
    /**
     * The request callbacks call this without a null check, so it must be set before a bind or
     * unbind response arrives; only the authorization-failure path in bind() checks it for null.
     */
    private BindListener listener;

    public void setListener(BindListener listener) {
        this.listener = listener;
    }

    public AccountBindSafeHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each BindType constant has its own case, so the empty default is reached only if a constant
     * is added without a URL here.
     */
    private String getBindUrlName(BindType bindType) {
        switch (bindType) {
            case newWechatBind:
                return AppConfig.wxchatBindUrl;
            case newSinaMicroBlogBind:
                return AppConfig.weiboBindUrl;
            case newTenQQBind:
                return AppConfig.qqBindUrl;
            default:
                return "";
        }
    }

    private String getUnbindUrlName(BindType bindType) {
        switch (bindType) {
            case newWechatBind:
                return AppConfig.wxchatUnbindUrl;
            case newSinaMicroBlogBind:
                return AppConfig.weiboUnbindUrl;
            case newTenQQBind:
                return AppConfig.qqUnbindUrl;
            default:
                return "";
        }
    }


    /**
     * Platform parameters are read from what authorization stored under getOauthName(bindType), so
     * this must run after authorization succeeds; bind() calls it only when ShareManager reports
     * the platform as shareable.
     */
    private void requestBind(final BindType bindType) {
        final String url = UrlBuilder.buildUrl(getBindUrlName(bindType));
        Map<String, String> params = new HashMap<>();
        params.put("guid", UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("uid"));
        params.put("token", UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("token"));
        params.put("deviceid", DeviceUtil.getDeviceId(IfengNewsApp.getInstance()));
        params.put("gv", UrlBuilder.getAppVersion(IfengNewsApp.getInstance()));
        params.put("os", UrlBuilder.getOs());
        params.put("proid", UrlBuilder.getProid());
        // newTenQQBind sends access_token, openid, unionid and appid; newWechatBind sends only a
        // code; newSinaMicroBlogBind sends access_token, appid and the stored open id under the
        // key uids.
        if (bindType == BindType.newTenQQBind) {
            params.put("access_token", QqLoginPrefs.getAccessToken(activity, getOauthName(bindType)));
            params.put("openid", QqLoginPrefs.getOpenId(activity, getOauthName(bindType)));
            params.put("unionid", QqLoginPrefs.getUnionId(activity, getOauthName(bindType)));
            params.put("appid", "YOUR_QQ_APP_ID");
        } else if (bindType == BindType.newWechatBind) {
            params.put("code", QqLoginPrefs.getAnotherCode(activity, getOauthName(bindType)));
        } else if (bindType == BindType.newSinaMicroBlogBind) {
            params.put("access_token", QqLoginPrefs.getAccessToken(activity, getOauthName(bindType)));
            params.put("appid", "YOUR_SINA_APP_ID");
            params.put("uids", QqLoginPrefs.getOpenId(activity, getOauthName(bindType)));
        }
        String digitalUnionId = AppConfig.DIGITAL_UNION_ID;
        if (!TextUtils.isEmpty(digitalUnionId)) {
            params.put("digital_union_id", digitalUnionId);
        }
        if (ShuMeiSdkController.isEnabled()) {
            String nextdata = ShuMeiSdkController.getDeviceId();
            if (!TextUtils.isEmpty(nextdata)) {
                params.put("nextdata", nextdata);
            }
        }
        // If encryption throws, params keeps the unencrypted map and the check below decides
        // whether it is sent.
        try {
            params = UserSecureParam.encryptParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without the secure parameters the request is dropped and the listener gets no callback
        // at all.
        if (!UserSecureParam.hasSecureParams(params)) {
            return;
        }
        BeanLoadTask<?, ?, String> beanLoadTask = new BeanLoadTask<>(
                url,
                new BeanLoadListener<String>() {
                    @Override
                    public void loadComplete(BeanLoadTask<?, ?, String> task) {
                        // Maps the response text to a result. Example:
                        // {"code":"200","data":{"nickname":"abc"}} gives ("abc", "bind_success");
                        // {"code":"200"} with no data object gives ("", "bind_fail"); NotLogin and
                        // OauthAlreadyBinded pass through unchanged; any other code, an empty
                        // code, or text that fails to parse gives "bind_fail".
                        JSONObject jsonObject;
                        try {
                            jsonObject = JSON.parseObject(task.getResult());
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onBindResult("", "bind_fail");
                            return;
                        }
                        if (jsonObject == null) {
                            listener.onBindResult("", "bind_fail");
                            return;
                        }
                        String code = jsonObject.getString("code");
                        if (TextUtils.isEmpty(code)) {
                            listener.onBindResult("", "bind_fail");
                            return;
                        }
                        if (TextUtils.equals("200", code)) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            if (dataObject != null) {
                                // A null or empty nickname is reported as an empty string, never
                                // as null.
                                String nickname = TextUtils.isEmpty(dataObject.getString("nickname")) ? "" : dataObject.getString("nickname");
                                listener.onBindResult(nickname, "bind_success");
                            } else {
                                listener.onBindResult("", "bind_fail");
                            }
                        } else if (TextUtils.equals(code, "NotLogin")) {
                            listener.onBindResult("", "NotLogin");
                        } else if (TextUtils.equals(code, "OauthAlreadyBinded")) {
                            listener.onBindResult("", "OauthAlreadyBinded");
                        } else {
                            listener.onBindResult("", "bind_fail");
                        }
                    }

                    @Override
                    public void loadFail(BeanLoadTask<?, ?, String> task) {
                        // Network or loader failures are reported in the same way as a rejected
                        // bind.
                        listener.onBindResult("", "bind_fail");
                    }

                    @Override
                    public void postExecut(BeanLoadTask<?, ?, String> task) {

                    }
                },
                String.class,
                ResponseParsers.createPassthroughTextParser(),
                257,
                false);
        beanLoadTask.setCacheable(true).setParams(params);
        IfengNewsApp.getBeanLoader().execute(beanLoadTask);
    }

    /**
     * The returned name is both the key under which QqLoginPrefs holds each platform's credentials
     * and the platform name given to ShareManager and ShareResultListener, so bind() and
     * requestBind look up the same entry.
     */
    private String getOauthName(BindType bindType) {
        switch (bindType) {
            case newWechatBind:
                return "wxchat";
            case newSinaMicroBlogBind:
                return "sina";
            case newTenQQBind:
                return "tenqq";
            default:
                return "";
        }
    }

    /**
     * Sends the same base parameters as requestBind but no platform credentials; the BindType only
     * selects the unbind URL.
     */
    public void requestUnbind(final BindType bindType) {
        final String url = UrlBuilder.buildUrl(getUnbindUrlName(bindType));
        Map<String, String> params = new HashMap<>();
        params.put("guid", UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("uid"));
        params.put("token", UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("token"));
        params.put("deviceid", DeviceUtil.getDeviceId(IfengNewsApp.getInstance()));
        params.put("gv", UrlBuilder.getAppVersion(IfengNewsApp.getInstance()));
        params.put("os", UrlBuilder.getOs());
        params.put("proid", UrlBuilder.getProid());
        String digitalUnionId = AppConfig.DIGITAL_UNION_ID;
        if (!TextUtils.isEmpty(digitalUnionId)) {
            params.put("digital_union_id", digitalUnionId);
        }
        if (ShuMeiSdkController.isEnabled()) {
            String nextdata = ShuMeiSdkController.getDeviceId();
            if (!TextUtils.isEmpty(nextdata)) {
                params.put("nextdata", nextdata);
            }
        }
        try {
            params = UserSecureParam.encryptParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!UserSecureParam.hasSecureParams(params)) {
            return;
        }
        BeanLoadTask<?, ?, String> beanLoadTask = new BeanLoadTask<>(
                url,
                new BeanLoadListener<String>() {
                    @Override
                    public void loadComplete(BeanLoadTask<?, ?, String> task) {
                        // The whole mapping is in one try block, so any exception while reading
                        // the response also ends in onResult("bind_fail").
                        try {
                            JSONObject jsonObject = JSON.parseObject(task.getResult());
                            if (jsonObject == null) {
                                listener.onResult("bind_fail");
                                return;
                            }
                            String code = jsonObject.getString("code");
                            if (TextUtils.isEmpty(code)) {
                                listener.onResult("bind_fail");
                                return;
                            }
                            // A successful unbind is reported as "bind_success". NotLogin,
                            // AccountNotFound and NotAllowToUnbindOauth pass through unchanged,
                            // and every other code becomes "bind_fail".
                            if (TextUtils.equals("200", code)) {
                                listener.onResult("bind_success");
                            } else if (TextUtils.equals(code, "NotLogin")) {
                                listener.onResult("NotLogin");
                            } else if (TextUtils.equals(code, "AccountNotFound")) {
                                listener.onResult("AccountNotFound");
                            } else if (TextUtils.equals(code, "NotAllowToUnbindOauth")) {
                                listener.onResult("NotAllowToUnbindOauth");
                            } else {
                                listener.onResult("bind_fail");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onResult("bind_fail");
                        }
                    }

                    @Override
                    public void loadFail(BeanLoadTask<?, ?, String> task) {
                        listener.onResult("bind_fail");
                    }

                    @Override
                    public void postExecut(BeanLoadTask<?, ?, String> task) {

                    }
                },
                String.class,
                ResponseParsers.createPassthroughTextParser(),
                257,
                false);
        beanLoadTask.setCacheable(true).setParams(params);
        IfengNewsApp.getBeanLoader().execute(beanLoadTask);
    }

    public void bind(final BindType bindType) {
        ShareManager shareManager = ShareManager.getInstance();
        ///清理platform，然后重新设置
        shareManager.clearPlatform();
        shareManager.setPlatform(getOauthName(bindType), activity);
        // When the platform is already shareable, the request goes out at once; for newWechatBind,
        // notifyListener also receives a ShareResultListener.
        if (shareManager.isShareable()) {
            requestBind(bindType);
            if (bindType == BindType.newWechatBind) {
                shareManager.notifyListener(new ShareResultListener(activity, getOauthName(bindType)));
            }
        } else {
            // On success onAuthorized runs bind() again, which finds the platform shareable this
            // time and sends the request; on failure onLoginFailed is called if a listener is set.
            shareManager.shareWithListener(new ShareResultListener(activity, getOauthName(bindType)) {

                @Override
                public void onAuthorized(Context context) {
                    super.onAuthorized(context);
                    bind(bindType);
                }

                @Override
                public void onNotAuthorized(Context context) {
                    super.onNotAuthorized(context);
                    if (listener != null) {
                        listener.onLoginFailed("登录失败");
                    }
                }
            });
        }
    }

    public enum BindType {
        newWechatBind,
        newSinaMicroBlogBind,
        newTenQQBind
    }

    /**
     * Only onLoginFailed must be implemented. The two result methods do nothing by default, so a
     * caller that only binds can override just onBindResult, and one that only unbinds can
     * override just onResult.
     */
    public interface BindListener {
        void onLoginFailed(String msg);

        default void onBindResult(String nickName, String result) {

        }

        default void onResult(String result) {

        }
    }

}

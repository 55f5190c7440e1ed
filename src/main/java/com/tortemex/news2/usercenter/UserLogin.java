/*
 * Signs a user in according to a chosen login type and carries the result through to a stored
 * session. dispatchLogin sends account and SMS logins to an encrypted form post followed by a
 * profile fetch, sends third-party types through platform authorization and a token-based platform
 * login, and sends the register types to a credential exchange. When saveMode is FLAG_SAVE_USER,
 * each successful path hands a UserAccountCallbackUnit to prepareAvatar, then to an optional
 * avatar download and upload, then to finishLogin, which stores uid and token and reports
 * onLoginComplete. Results reach the caller only through LoginCallback, and each step is chained
 * from the previous step's load callback rather than by returned values.
 */
package com.tortemex.news2.usercenter;

import unnamed.ResponseParsers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.ThirdAccountLoginBean;
import com.tortemex.news2.bean.UserAccountCallbackUnit;
import com.tortemex.news2.bean.UserData;
import com.tortemex.news2.bean.UserLoginBean;
import com.tortemex.news2.usercenter.utils.UserSecureParam;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.ShareCallback;
import unnamed.ShareResultListener;
import unnamed.ShareManager;
import unnamed.ShareAccountStore;
import unnamed.LoginRequestBuilder;
import unnamed.IoUtils;
import unnamed.ResultCallback;
import unnamed.UserAccountManager;
import unnamed.UserInfoUtil;
import unnamed.UrlBuilder;
import unnamed.UserAccountPrefs;
import unnamed.UserCreditManager;
import unnamed.ImageLoader;
import unnamed.BitmapLoadCallback;
import unnamed.ImageUploadHelper;
import unnamed.BeanRequest;
import unnamed.BeanLoadCallback;
import unnamed.DeviceUtil;

/**
 * 登录逻辑
 */
public class UserLogin {

    /**
     * Used as the context for platform stores, image upload and string resources, so it must be
     * non-null on every third-party or nickname-fallback path.
     */
    private final Activity activity;
    private final LoginType loginType;
    private final String account;
    /**
     * Read only on the Ifeng and SmsLogin path, where it is URL-encoded and then sent inside the
     * encrypted parameters.
     */
    private final transient String password;
    /**
     * May be null: every notification below checks it first, so a null callback runs the login
     * silently.
     */
    private final LoginCallback callback;
    /**
     * Compared against FLAG_SAVE_USER only; any other value, including FLAG_NO_SAVE, skips
     * prepareAvatar and finishLogin, so onLoginComplete is never reported.
     */
    private final int saveMode; //1保存用户信息 2不保存用户信息

    /**
     * Both captcha values are sent only when captchaCode is non-empty; captchaId alone is ignored.
     */
    private String captchaId;
    private String captchaCode;
    /**
     * Holds the platform credential that a register type exchanges for a session;
     * loginByCredential appends it to the request URL.
     */
    private String credential; //第三方账号绑定时临时凭证

    /**
     * Default mode set by newTask; it enables the avatar and finishLogin stages.
     */
    static int FLAG_SAVE_USER = 1;
    static int FLAG_NO_SAVE = 2;

    /**
     * Every server response in this class is treated as success only when its code equals this
     * string exactly.
     */
    private final String successCode = "200";
    /**
     * Carries at most one local avatar file to uploadAvatar; prepareAvatar clears it before
     * adding, so earlier paths never accumulate.
     */
    private List<String> imagePaths = new LinkedList<String>();

    /**
     * Ifeng and SmsLogin post account and password, Wechat, SinaMicroBlog and TenQQ authorize with
     * the platform first, and the three new*Register values exchange a stored credential.
     */
    public enum LoginType {
        Ifeng,
        Wechat,
        SinaMicroBlog,
        TenQQ,
        SmsLogin,
        newWechatRegister,
        newSinaMicroBlogRegister,
        newTenQQRegister,
    }

    /**
     * Receives every outcome of one login; which method fires depends on the path, and only
     * finishLogin's success reports onLoginComplete.
     */
    public interface LoginCallback {
        /**
         * 登录成功
         */
        void onLoginSuccess(UserAccountCallbackUnit result);

        /**
         * Called last, after uid, token and bound phone numbers have been saved; bean can be null
         * if the final request parsed to nothing.
         */
        void onLoginComplete(UserLoginBean bean, UserAccountCallbackUnit result);

        /**
         * 第三方登录时，用户未绑定
         */
        void onBindRequired(LoginType loginType, String credential);

        /**
         * Receives a non-200 account-login response as its UserAccountCallbackUnit, or on a failed
         * platform login the failed request's bean, which may be null.
         */
        void onLoginResult(Object loginResult);

        void onError(String message);
    }

    /**
     * Starts a builder that defaults to FLAG_SAVE_USER, so logins created this way run the full
     * save chain.
     */
    public static LoginRequestBuilder newTask(@NonNull Activity activity) {
        return new LoginRequestBuilder(activity, FLAG_SAVE_USER);
    }

    public UserLogin(Activity activity, LoginCallback callback, LoginType loginType, String account,
              String password, String captchaId, String captchaCode,
              int saveMode, String credential) {
        this.activity = activity;
        this.callback = callback;
        this.loginType = loginType;
        this.account = account;
        this.password = password;
        this.captchaId = captchaId;
        this.captchaCode = captchaCode;
        this.saveMode = saveMode;
        this.credential = credential;
    }


    public void login() {
        dispatchLogin();
    }


    /**
     * Routes by type; SmsLogin and a null type fall through to loginRemote, which for null sends
     * nothing and reports nothing.
     */
    void dispatchLogin() {
        if (loginType == LoginType.Ifeng) {
            loginRemote();
        } else if (loginType == LoginType.newWechatRegister
                || loginType == LoginType.newSinaMicroBlogRegister
                || loginType == LoginType.newTenQQRegister) {
            loginByCredential(credential);
        } else if (loginType == LoginType.Wechat
                || loginType == LoginType.SinaMicroBlog
                || loginType == LoginType.TenQQ) {
            authorizeThird();
        } else {
            loginRemote();
        }
    }

    /**
     * Binds ShareManager to this type's platform; if it is already shareable the platform login
     * starts at once, otherwise authorization runs and a granted result re-enters this method to
     * take the shareable branch.
     */
    void authorizeThird() {
        ShareManager shareManager = ShareManager.getInstance();
        // Clears any platform left from an earlier login so the shareable check reflects only this
        // platform.
        shareManager.clearPlatform();
        shareManager.setPlatform(getPlatformName(), activity);

        if (shareManager.isShareable()) {
            // 1.授权登录
            loginRemote();

            // Wechat alone also pushes a result listener after the login request is queued.
            if (loginType == LoginType.Wechat) {
                shareManager.notifyListener(new ShareResultListener(activity, getPlatformName()));
            }
        } else {
            // 1. 授权
            shareManager.shareWithListener(new ShareResultListener(activity, getPlatformName()) {

                @Override
                public void onAuthorized(Context context) {
                    super.onAuthorized(context);
                    // Re-enters to recheck shareability now that authorization has been granted.
                    authorizeThird();
                }

                @Override
                public void onNotAuthorized(Context context) {
                    super.onNotAuthorized(context);
                    if (callback != null) callback.onError("登录失败");
                }
            });
        }
    }

    /**
     * Rejects an empty credential before any request, reporting a generic failure.
     */
    void loginByCredential(String credential) {
        if (TextUtils.isEmpty(credential)) {
            if (callback != null) callback.onError("登录失败");
            return;
        }
        // The credential is appended to the built login URL as a raw query value.
        String url = UrlBuilder.buildUrl(AppConfig.LOGIN_BY_CREDENTIAL_URL) + "&credential=" + this.credential;
        BeanRequest beanRequest = new BeanRequest(
                url,
                new BeanLoadCallback<ThirdAccountLoginBean>() {
                    @Override
                    public void loadComplete(BeanRequest<?, ?, ThirdAccountLoginBean> beanRequest) {
                        ThirdAccountLoginBean thirdAccountLoginBean = beanRequest.getBean();
                        if (null == thirdAccountLoginBean) {
                            // A null bean is handled like a transport failure, giving the generic
                            // error message.
                            loadFail(null);
                            return;
                        }
                        final ThirdAccountLoginBean.DataBean mData = thirdAccountLoginBean.getData();
                        if (null != mData && TextUtils.equals(thirdAccountLoginBean.getCode(), successCode)) {
                            // Marks a first login, because this path signs in an account that has
                            // just been registered.
                            UserAccountPrefs.getInstance().saveBoolean("is_first_login", true); //记录第一次登陆
                            UserAccountCallbackUnit unit = new UserAccountCallbackUnit();
                            // toUserData never returns null, so the token can always be attached
                            // even when user_info is missing.
                            UserData data = toUserData(mData.getUser_info());
                            data.setToken(mData.getToken());
                            unit.setData(data);

                            // Success is reported before the avatar and finishLogin stages, so
                            // onLoginSuccess can arrive while saving is still in progress.
                            if (callback != null) callback.onLoginSuccess(unit);

                            if (saveMode == FLAG_SAVE_USER)
                                prepareAvatar(unit); //登陆成功
                        } else {
                            String errorMsg = thirdAccountLoginBean.getMsg();
                            // Falls back to the generic message when the server sends no msg.
                            errorMsg = TextUtils.isEmpty(errorMsg) ? "登录失败" : errorMsg;

                            if (null != callback) callback.onError(errorMsg);
                        }

                    }

                    @Override
                    public void postExecut(BeanRequest<?, ?, ThirdAccountLoginBean> beanRequest) {

                    }

                    @Override
                    public void loadFail(BeanRequest<?, ?, ThirdAccountLoginBean> beanRequest) {
                        if (callback != null) callback.onError("登录失败");
                    }
                }, ThirdAccountLoginBean.class,
                ResponseParsers.createThirdAccountLoginParser(),
                257);
        // Caching is disabled so each credential exchange goes to the server.
        beanRequest.setForceRefresh(false)
                .setCacheEnabled(false);

        IfengNewsApp.getBeanLoader().load(beanRequest);
    }

    /**
     * The Ifeng and SmsLogin types post the encrypted account and password. Any other non-null
     * type calls the platform login URL built from stored tokens. A null type sends nothing.
     */
    void loginRemote() {
        // One URL serves account and SMS logins; the platform types build their own URL instead.
        String url = UrlBuilder.buildUrl(AppConfig.LOGIN_URL);

        if (loginType == LoginType.Ifeng || loginType == LoginType.SmsLogin) {
            String encodedAccount = "";
            String encodedPassword = "";
            try {
                // If encoding throws, both values stay empty strings and the request still
                // proceeds with empty credentials.
                encodedAccount = URLEncoder.encode(account, "UTF-8");
                encodedPassword = URLEncoder.encode(password, "UTF-8");

            } catch (Exception e) {
                e.printStackTrace();
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("account", encodedAccount);
            params.put("password", encodedPassword);
            params.put("proid", UrlBuilder.getProid());
            params.put("deviceid", DeviceUtil.getDeviceId(IfengNewsApp.getInstance()));
            params.put("os", UrlBuilder.getOs());
            params.put("gv", DeviceUtil.getAppVersion(IfengNewsApp.getInstance()));

            // Captcha fields are added only when a code was entered, so a first attempt without a
            // captcha sends neither.
            if (!TextUtils.isEmpty(captchaCode)) {
                params.put("captcha_code", captchaCode);
                params.put("captcha_id", captchaId);
            }

            try {
                // Encryption replaces the plain map; if it throws, the plain map remains and the
                // check below decides whether to send.
                params = UserSecureParam.encryptParams(params);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Stops before any network call when the map lacks the secure fields, reporting the
            // generic failure.
            if (!UserSecureParam.hasSecureParams(params)) {
                if (callback != null) callback.onError("登录失败");
                return;
            }

            BeanRequest<?, ?, UserAccountCallbackUnit> request = new BeanRequest<>(
                    url,
                    new BeanLoadCallback<UserAccountCallbackUnit>() {

                        @Override
                        public void loadComplete(BeanRequest<?, ?, UserAccountCallbackUnit> request) {
                            if (request != null && request.getBean() != null) {

                                UserAccountCallbackUnit unit = request.getBean();

                                // A 200 response gives only a token; the full profile comes from
                                // loadUserInfo, which continues the chain.
                                if (TextUtils.equals(unit.getCode(), successCode)) {
                                    UserData data = unit.getData();
                                    // A 200 response without data ends the login with no callback
                                    // at all.
                                    if (data != null) {
                                        loadUserInfo(data.getToken());
                                    }
                                } else {
                                    if (callback != null) {
                                        // Non-success codes pass the whole unit to the caller,
                                        // which may show a captcha or a server message.
                                        callback.onLoginResult(unit);
                                    }
                                }

                            }
                        }

                        @Override
                        public void postExecut(BeanRequest<?, ?, UserAccountCallbackUnit> request) {

                        }

                        @Override
                        public void loadFail(BeanRequest<?, ?, UserAccountCallbackUnit> request) {
                            // When the failed request carries a bean, its message is used.
                            if(request != null && request.getBean() != null){
                                if (callback != null) {
                                    callback.onError(request.getBean().getMessage());
                                }
                            } else if (callback != null) {
                                callback.onError("登录失败");
                            }
                        }
                    },
                    UserAccountCallbackUnit.class,
                    ResponseParsers.createUserAccountCallbackParser(),
                    257);
            // Unlike the other login requests, this one has caching enabled.
            request.setParams(params)
                    .setForceRefresh(false)
                    .setCacheEnabled(true);

            IfengNewsApp.getBeanLoader().load(request);
        }else if(loginType != null){
            // Uses the tokens that platform authorization left in ShareAccountStore.
            String authUrl = buildThirdLoginUrl();
            BeanRequest beanRequest = new BeanRequest(authUrl,
                    new BeanLoadCallback<ThirdAccountLoginBean>() {
                        @Override
                        public void loadComplete(BeanRequest<?, ?, ThirdAccountLoginBean> beanRequest) {
                            ThirdAccountLoginBean thirdAccountLoginBean = beanRequest.getBean();
                            if (null == thirdAccountLoginBean) {
                                loadFail(null);
                                return;
                            }
                            ThirdAccountLoginBean.DataBean mData = thirdAccountLoginBean.getData();
                            if (null != mData && TextUtils.equals(thirdAccountLoginBean.getCode(), successCode)) {
                                // A registered platform account is signed in directly; an
                                // unregistered one gets a credential the caller needs for binding
                                // or registration.
                                if (mData.isRegistered()) {
                                    ThirdAccountLoginBean.DataBean.UserInfoBean userInfo = mData.getUser_info();
                                    UserAccountCallbackUnit unit = new UserAccountCallbackUnit();
                                    UserData data = toUserData(userInfo);
                                    data.setToken(mData.getToken());
                                    unit.setData(data);

                                    // 保存账号
                                    if (loginType == LoginType.Wechat) {
                                        // Keeps the Wechat nickname and avatar under the wxchat
                                        // key for later use on this device.
                                        ShareAccountStore.saveAccount(activity, "wxchat", userInfo.getNickname(), userInfo.getAvatar());
                                    }
                                    // This path never calls onLoginSuccess; with FLAG_NO_SAVE the
                                    // caller hears nothing after a successful platform login.
                                    if (saveMode == FLAG_SAVE_USER)
                                        prepareAvatar(unit);
                                } else {
                                    // Hands over the server credential, which a later login with a
                                    // new*Register type exchanges for a session.
                                    if (null != callback) callback.onBindRequired(loginType, mData.getCredential());
                                }
                            } else {
                                String errorMsg = thirdAccountLoginBean.getMsg();
                                errorMsg = TextUtils.isEmpty(errorMsg) ? "登录失败" : errorMsg;

                                if (null != callback) callback.onError(errorMsg);
                            }
                        }

                        @Override
                        public void postExecut(BeanRequest<?, ?, ThirdAccountLoginBean> beanRequest) {

                        }

                        @Override
                        public void loadFail(BeanRequest<?, ?, ThirdAccountLoginBean> beanRequest) {
                            // Reports failure through onLoginResult, not onError, with the failed
                            // request's bean or null.
                            if (null != callback) callback.onLoginResult(beanRequest != null ? beanRequest.getBean() : null);
                        }
                    }, ThirdAccountLoginBean.class, ResponseParsers.createThirdAccountLoginParser(), 257, false);
            beanRequest.setCacheEnabled(false);

            IfengNewsApp.getBeanLoader().load(beanRequest);
        }
    }

    /**
     * Fills the platform URL template in placeholder order. For Wechat the five placeholders
     * receive the stored code, device id, app version, os and proid; Sina takes seven and QQ
     * eight, starting with access token and openid. Any other type returns the empty template
     * unchanged.
     */
    private String buildThirdLoginUrl() {
        String temp = ShareAccountStore.getCode(activity, getPlatformName());
        String accessToken = ShareAccountStore.getAccessToken(activity, getPlatformName());
        String openId = ShareAccountStore.getOpenId(activity, getPlatformName());
        String unionId = ShareAccountStore.getUnionId(activity, getPlatformName());
        // A missing unionId becomes an empty string so the QQ query carries an empty unionid
        // value.
        unionId = TextUtils.isEmpty(unionId) ? "" : unionId;
        String template = getAuthUrlTemplate();

        if (loginType == LoginType.Wechat) {
            template = String.format(template, temp,
                    DeviceUtil.getDeviceId(IfengNewsApp.getInstance()),
                    UrlBuilder.getAppVersion(IfengNewsApp.getInstance()),
                    UrlBuilder.getOs(),
                    UrlBuilder.getProid());
        } else if (loginType == LoginType.TenQQ) {
            template = String.format(template, accessToken,
                    openId, unionId, "YOUR_QQ_APP_ID",
                    DeviceUtil.getDeviceId(IfengNewsApp.getInstance()),
                    UrlBuilder.getAppVersion(IfengNewsApp.getInstance()),
                    UrlBuilder.getOs(),
                    UrlBuilder.getProid());
        } else if(loginType == LoginType.SinaMicroBlog){
            template = String.format(template, accessToken,
                    openId, "YOUR_SINA_APP_ID",
                    DeviceUtil.getDeviceId(IfengNewsApp.getInstance()),
                    UrlBuilder.getAppVersion(IfengNewsApp.getInstance()),
                    UrlBuilder.getOs(),
                    UrlBuilder.getProid());
        }

        return template;
    }

    /**
     * Copies the platform user fields into UserData; a null userInfo yields an empty UserData
     * rather than null.
     */
    private UserData toUserData(ThirdAccountLoginBean.DataBean.UserInfoBean userInfo) {
        UserData data = new UserData();

        if (userInfo != null) {
            data.setGuid(userInfo.getGuid());
            data.setImage(userInfo.getAvatar());
            data.setMobile(userInfo.getMobile());
            data.setNickname(userInfo.getNickname());
            data.setMail(userInfo.getMail());
            data.setNicknameStatus(userInfo.getNickname_status());
            data.setUserStatus(userInfo.getUser_status());
            data.setUserDesc(userInfo.getDesc());
            data.setRealname_mobile(userInfo.getRealname_mobile());
        }

        return data;
    }

    /**
     * Fetches the full profile for a token returned by the account login, then continues the same
     * success chain as the platform paths.
     */
    void loadUserInfo(final String token) {
        // The token is put into the URL template first, and buildUrl adds the common parameters
        // afterwards.
        String url = String.format(AppConfig.USER_INFO_URL, token);

        ResultCallback resultCallback = new ResultCallback() {

            @Override
            public void onFailure(String message) {
                if (callback != null) callback.onError(message);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object object) {

                // A result that is not a unit, or a unit with no data, ends the login with no
                // callback.
                if (object instanceof UserAccountCallbackUnit) {
                    UserAccountCallbackUnit unit = (UserAccountCallbackUnit) object;
                    if (unit.getData() != null) {
                        // The profile response does not supply the token, so the login token is
                        // copied onto the data before any later step reads it.
                        unit.getData().setToken(token);

                        if (callback != null) callback.onLoginSuccess(unit);

                        if (saveMode == FLAG_SAVE_USER)
                            prepareAvatar(unit); // 进入到登陆成功环节
                    }
                }

            }

            @Override
            public void onMessage(String msg) {
                if (callback != null) callback.onError(msg);
            }

            @Override
            public void onUpdate(Object object) {
                // An update is reported as an error with an empty message.
                if (callback != null) callback.onError("");
            }
        };

        UserAccountManager.getInstance().executeRequest(0, UrlBuilder.buildUrl(url), resultCallback, UserAccountCallbackUnit.class);
    }

    /**
     * unit and its data must be non-null, since the first line reads the image. Uploading happens
     * only when the server has no avatar, the type is not Ifeng, and a stored platform avatar
     * exists. For example, a Wechat user with an empty server image and a stored Wechat avatar
     * gets that avatar downloaded and uploaded.
     */
    private void prepareAvatar(final UserAccountCallbackUnit unit) {
        String imageUrl = unit.getData().getImage();
        boolean needUpload;

        // 没有头像时使用第三方账号头像
        if (TextUtils.isEmpty(imageUrl) && loginType != LoginType.Ifeng
                && !TextUtils.isEmpty(imageUrl = ShareAccountStore.getAvatar(activity, getPlatformName()))) {
            needUpload = true;
        } else {
            needUpload = false;
        }

        // The token is saved here, ahead of the upload, and without a token the upload is skipped.
        if (unit != null && unit.getData() != null && !TextUtils.isEmpty(unit.getData().getToken())) {
            UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance())
                    .saveString("token", unit.getData().getToken());
        } else {
            needUpload = false;
        }

        if (!needUpload) {
            finishLogin(unit);
        } else {
            ImageLoader.loadFile(imageUrl, new BitmapLoadCallback() {
                @Override
                public void onSuccess(String path) {
                    if (TextUtils.isEmpty(path)) {
                        finishLogin(unit);
                        return;
                    }
                    // Copies the downloaded file to a .jpg-suffixed path, and that copy is what
                    // gets uploaded.
                    String localPath = path + ".jpg";
                    IoUtils.copyFile(path, localPath);
                    imagePaths.clear();
                    imagePaths.add(localPath);
                    uploadAvatar(unit);
                }

                @Override
                public void onFailure() {
                    // A failed download still completes the login, just without an avatar.
                    finishLogin(unit);
                }
            });
        }
    }

    /**
     * An upload error is not fatal: both outcomes go on to finishLogin, and only a non-empty
     * returned URL replaces the image.
     */
    private void uploadAvatar(final UserAccountCallbackUnit unit) {
        ImageUploadHelper.uploadImages(activity, imagePaths, new ImageUploadHelper.ImageUploadListener() {
            @Override
            public void onSuccess(String avatarUrl) {
                if (!TextUtils.isEmpty(avatarUrl)) {
                    unit.getData().setImage(avatarUrl);
                }
                finishLogin(unit);
            }

            @Override
            public void onError(int i, String s) {
                finishLogin(unit);
            }
        });
    }

    /**
     * Sends the avatar URL to the credit service; both outcomes are ignored, so failures here
     * never affect the login.
     */
    private void syncRemote(String imgUrl) {
        UserCreditManager.updateUserImage(imgUrl, new UserCreditManager.UploadCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    /**
     * Registers the session with the final login endpoint and, on load, saves uid, token and phone
     * numbers before reporting onLoginComplete. unit and its data must be non-null.
     */
    void finishLogin(final UserAccountCallbackUnit unit) {
        final String guid = unit.getData().getGuid();
        final String token = unit.getData().getToken();
        final String nickname = resolveNickname(unit);
        final String avatarUrl = decodeAvatarUrl(unit);
        final String username = resolveUsername(unit);
        final String sign  = unit.getData().getUserDesc();
        final String realNamePhoneNun = unit.getData().getRealname_mobile();
        // This local string shadows the loginType field and holds the server-side type name.
        final String loginType;

        String account = this.account;
        final String mobile = unit.getData().getMobile();
        final String shareAcount = ShareAccountStore.getAccount(activity, getPlatformName());

        final String accountStatus = unit.getData().getNicknameStatus();

        // Platform types report the bound mobile as the account; Ifeng and SmsLogin keep the typed
        // account.
        if ("sina".equals(getPlatformName())) {
            loginType = "sinawb";
            account = unit.getData().getMobile();
        } else if ("wxchat".equals(getPlatformName())) {
            loginType = "weixin";
            account = unit.getData().getMobile();
        } else if ("tenqq".equals(getPlatformName())) {
            loginType = "qq";
            account = unit.getData().getMobile();
        } else {
            loginType = "ifeng_sso"; //登录类型
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("collect", UserInfoUtil.buildCollectParam(loginType, shareAcount, avatarUrl, accountStatus, account));
        // The introduction parameter is sent only when the user has a description.
        if(!TextUtils.isEmpty(sign)){
            params.put("introduction", sign);
        }

        // This local callback shadows the listener field, so the field is reached through
        // UserLogin.this.
        BeanLoadCallback callback = new BeanLoadCallback<UserLoginBean>() {
            @Override
            public void loadComplete(BeanRequest<?, ?, UserLoginBean> beanRequest) {
                UserLoginBean bean = beanRequest.getBean();
                //保存用户信息
                UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance())
                        .saveString("uid", guid);
                UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance())
                        .saveString("token", token);

                // Called after uid and token are saved.
                UrlBuilder.initCommonParams(IfengNewsApp.getInstance());

                syncRemote(avatarUrl);

                // Each phone number is saved only when present, so an empty value keeps any number
                // stored earlier.
                if (!TextUtils.isEmpty(mobile)) {
                    UserAccountPrefs.getInstance().newEditor()
                            .setBindPhoneNum(mobile).save();
                }

                if(!TextUtils.isEmpty(realNamePhoneNun)){
                    UserAccountPrefs.getInstance().newEditor().setRealNamePhoneNum(realNamePhoneNun).save();
                }

                if (UserLogin.this.callback != null) {
                    UserLogin.this.callback.onLoginComplete(bean, unit);
                }
            }

            @Override
            public void postExecut(BeanRequest<?, ?, UserLoginBean> beanRequest) {

            }

            @Override
            public void loadFail(BeanRequest<?, ?, UserLoginBean> beanRequest) {
                // On failure, uid from this step is not saved, though the token may already be
                // stored by prepareAvatar.
                if (UserLogin.this.callback != null) UserLogin.this.callback.onError("登陆失败");
            }
        };

        String loginUrl = UserInfoUtil.buildLoginUrl(activity, guid, unit.getData().getToken(), nickname, avatarUrl, username);
        BeanRequest request = new BeanRequest<>(loginUrl, callback, UserLoginBean.class, ResponseParsers.createUserLoginParser(), 257, false);
        request.setCacheEnabled(true);
        request.setParams(params);

        IfengNewsApp.getBeanLoader().load(request);
    }

    String resolveNickname(UserAccountCallbackUnit unit) {
        String nickname = unit.getData().getNickname();

        if (TextUtils.isEmpty(nickname)) {
            if (loginType == LoginType.Ifeng) {
                String account = this.account;
                if (StringUtil.isValuedEmailStr(account)) {
                    nickname = account.substring(0, account.indexOf("@"));
                } else {
                    nickname = "手机用户" + account.substring(account.length() - 4, account.length());
                }
            } else {
                nickname = ShareAccountStore.getNickname(activity, getPlatformName());
            }

            if (TextUtils.isEmpty(nickname)) {
                nickname = activity.getResources().getString(R.string.no_nickname);
            }
        }

        return nickname;
    }

    /**
     * Returns the URL-decoded server image, or an empty string when the image is empty or decoding
     * throws.
     */
    private String decodeAvatarUrl(UserAccountCallbackUnit unit) {
        String imgUrl = "";
        String urlAfter = unit.getData().getImage();

        try {
            if (!TextUtils.isEmpty(urlAfter))
                imgUrl = URLDecoder.decode(urlAfter, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgUrl;
    }

    /**
     * An empty server username falls back to the typed account for Ifeng and to an empty string
     * for every other type.
     */
    private String resolveUsername(UserAccountCallbackUnit unit) {
        String username = unit.getData().getUsername();

        if (TextUtils.isEmpty(username)) {
            if (loginType == LoginType.Ifeng) {
                username = account;
            } else {
                username = "";
            }
        }
        return username;
    }

    /**
     * loginType must be non-null, since the switch on a null enum throws; Ifeng and SmsLogin map
     * to an empty name.
     */
    String getPlatformName() {
        String platform = "";

        switch (loginType) {
            case Wechat:
            case newWechatRegister:
                platform = "wxchat";
                break;
            case SinaMicroBlog:
            case newSinaMicroBlogRegister:
                platform = "sina";
                break;
            case TenQQ:
            case newTenQQRegister:
                platform = "tenqq";
                break;
        }
        return platform;
    }

    /**
     * The placeholder counts, five for Wechat, seven for Sina and eight for QQ, must match the
     * argument lists in buildThirdLoginUrl.
     */
    private String getAuthUrlTemplate() {
        switch (loginType) {
            case Wechat:
                return AppConfig.WECHAT_LOGIN_URL + "?code=%s&deviceid=%s&gv=%s&os=%s&proid=%s";
            case SinaMicroBlog:
                return AppConfig.SINA_LOGIN_URL + "?access_token=%s&weibo_uid=%s&appid=%s&deviceid=%s&gv=%s&os=%s&proid=%s";
            case TenQQ:
                return AppConfig.TENQQ_LOGIN_URL + "?access_token=%s&openid=%s&unionid=%s&appid=%s&deviceid=%s&gv=%s&os=%s&proid=%s";
            default:
                return "";
        }
    }
}

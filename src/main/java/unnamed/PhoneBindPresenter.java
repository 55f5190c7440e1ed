/*
 * Binds a phone number to the current account in one of three ways: with an SMS code, with an SMS
 * code plus a third-party credential, or with an SMS code plus an auth token. After a third-party
 * login succeeds, it also binds that third-party account. Captcha results enter through
 * onCaptchaCheck, which may first ask the server whether the phone is taken; a lazily created
 * SmsVerifyPresenter then sends the code. The code length reported in onSmsResult is stored and
 * used to reject wrong-length codes before any bind request. Successful binds save the bound
 * phone, sync user data and disable submit, and failures end in showBindError.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.BindBean;
import com.tortemex.news2.bean.ThirdAccountLoginBean;
import com.tortemex.news2.bean.UserAccountCallbackUnit;
import com.tortemex.news2.bean.UserLoginBean;
import com.tortemex.news2.bean.UserLoginInfo;
import com.tortemex.news2.usercenter.UserLogin;
import com.tortemex.news2.usercenter.utils.UserSecureParam;
import com.calrebex.news.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机绑定 Presenter，用于处理手机绑定逻辑
 */
public class PhoneBindPresenter extends BaseLoginPresenter<PhoneBindView> implements SmsVerifyPresenter.SmsCallback {

    /**
     * Created lazily by getSmsHelper while a view is attached, and reused afterwards.
     */
    private SmsVerifyPresenter smsHelper;
    /**
     * Expected SMS code length. It starts at 6 and is replaced by the length passed to onSmsResult
     * once that method's phone and view checks pass, failed results included. A code is accepted
     * only when its length equals this value, so with 6 a five-digit code is rejected.
     */
    private int codeLength = 6;

    public PhoneBindPresenter(Activity activity, PhoneBindView view) {
        super(activity, view);
    }

    /**
     * When an image code is required and validatePhone accepts it, the inherited sending flag
     * sends the code at once. Without that flag, verifyResult decides whether to first check if
     * the phone already exists or to send directly. Without an image code a non-empty phone is
     * enough, and every other case re-enables the SMS button.
     */
    @Override
    public void onCaptchaCheck(@Nullable String imgCode, boolean needImageCode, boolean verifyResult) {
        if (needImageCode) {
            if (validatePhone(imgCode)) {
                if (sending) {//绑定模式直接发送验证码
                    sendSmsCode();
                } else {
                    if (verifyResult) {//先检查手机号是否已存在
                        bindPhoneNumber();
                    } else {
                        sendSmsCode();
                    }
                }
                return;
            }
        } else {
            if (!TextUtils.isEmpty(getPhone())) {
                sendSmsCode();
                return;
            }
        }
        if (isViewAttached()) {
            view.setSmsButtonEnabled(true);
        }
    }

    /**
     * Needs the activity, so it returns null while no view is attached.
     */
    private SmsVerifyPresenter getSmsHelper() {
        if (smsHelper == null && isViewAttached()) {
            smsHelper = new SmsVerifyPresenter(getActivity(), this);
        }
        return smsHelper;
    }

    /**
     * 检查手机号是否已存在，未存在时发送验证码
     */
    private void bindPhoneNumber() {
        // The check-phone result arrives only through the callbacks: onFailure means the phone
        // cannot be bound, onMessage goes on to send the code, and onSuccess does nothing.
        UserAccountManager.getInstance().executeRequest(
                1,
                UrlBuilder.buildUrl(String.format(AppConfig.checkPhoneUrl, getPhone())),
                new ResultCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onUpdate(Object msg) {
                    }

                    @Override
                    public void onSuccess(Object msg) {
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        if (isViewAttached()) {
                            // An empty message or the server's already-exists text is replaced by
                            // the localized already-exists resource; other messages are shown as
                            // received, and the SMS button is re-enabled.
                            if (TextUtils.isEmpty(errorMsg) || TextUtils.equals(errorMsg, "手机号已存在")) {//手机号已存在，无法绑定
                                errorMsg = getActivity().getString(R.string.ifeng_phone_number_already_exists_and_cannot_be_bound);
                            }
                            view.showErrorMessage(errorMsg);
                            view.setSmsButtonEnabled(true);
                        }
                    }

                    @Override
                    public void onMessage(String msg) {
                        sendSmsCode();
                    }
                }, UserAccountCallbackUnit.class);
    }

    /**
     * 根据条件选择操作
     */
    private void sendSmsCode() {
        // Returns without sending when the helper is null because no view is attached. A captcha
        // requirement shows the graphic code dialog with the phone preset and re-enables the
        // button; otherwise the SMS is requested at once.
        SmsVerifyPresenter helper = getSmsHelper();
        if (helper == null) {
            return;
        }
        if (helper.isCaptchaRequired()) {
            helper.setMobile(getPhone());
            if (isViewAttached()) {
                helper.showGraphCode();
                view.setSmsButtonEnabled(true);
            }
        } else {
            helper.sendSms(getPhone());
        }
    }

    /**
     * Runs the base handling, then sends the credential through requestByCert. With a view
     * attached, an empty credential shows the binding-failure text and stops before the request.
     */
    @Override
    public void onThirdLoginResult(UserLogin.LoginType loginType, @Nullable String credential) {
        super.onThirdLoginResult(loginType, credential);
        if (isViewAttached()) {
            if (TextUtils.isEmpty(credential)) {
                view.showError(getActivity().getString(R.string.ifeng_binding_failure));
                return;
            }
        }
        requestByCert(credential);
    }

    /**
     * Only a code whose length equals codeLength starts the bind request; an empty or wrong-length
     * code shows the code-mismatch message instead. The code and phone are joined into one
     * query-style string, encrypted with the default cipher into the secure_params POST field, and
     * the parsed BindBean goes to handleBindResponse.
     */
    @Override
    public void onSmsCodeSent(String smsCode) {
        if (!TextUtils.isEmpty(smsCode) && smsCode.length() == codeLength) { // 验证码有效时请求绑定手机号接口

            String url = UserInfoUtil.resolveUrl(UrlBuilder.buildUrl(AppConfig.bindPhoneUrl));
            Map<String, String> params = new HashMap<String, String>();
            String bindInfo = "smscode=" + smsCode + "&mobile=" + getPhone();
            params.put("secure_params", DesCipher.getDefaultCipher().encrypt(bindInfo));
            BeanLoadTask<?, ?, BindBean> bindLoadTask = new BeanLoadTask<>(UrlBuilder.buildUrl(url),
                    new BeanLoadListener<BindBean>() {

                        @Override
                        public void postExecut(BeanLoadTask<?, ?, BindBean> task) {

                        }

                        @Override
                        public void loadFail(BeanLoadTask<?, ?, BindBean> task) {
                            showBindError(null);
                        }

                        @Override
                        public void loadComplete(BeanLoadTask<?, ?, BindBean> task) {
                            handleBindResponse(task);
                        }
                    }, BindBean.class, ResponseParsers.createBindParser(), 257, false);

            bindLoadTask.setPost(true).setParams(params);
            IfengNewsApp.getBeanLoader().startLoading(bindLoadTask);
            return;
        }
        showBindError("手机验证码不匹配");
    }

    /**
     * Binds the phone for a third-party account. After the same length check as onSmsCodeSent, the
     * code, phone and uuid are appended to the third-party bind URL as query parameters; with code
     * 123456, for example, the URL ends in &sms_code=123456&phone=<phone>&credential=<uuid>.
     */
    @Override
    public void onPasswordError(String code, String uuid) {
        if (TextUtils.isEmpty(code) || code.length() != codeLength) {
            showBindError("手机验证码不匹配");
            return;
        }
        String url = UserInfoUtil.resolveUrl(UrlBuilder.buildUrl(AppConfig.thirdPartyBindPhoneUrl)) + "&sms_code=" + code + "&phone=" + getPhone() + "&credential=" + uuid;
        BeanLoadTask<?, ?, ThirdAccountLoginBean> bindLoadTask = new BeanLoadTask<>(url,
                new BeanLoadListener<ThirdAccountLoginBean>() {
                    @Override
                    public void postExecut(BeanLoadTask<?, ?, ThirdAccountLoginBean> task) {

                    }

                    @Override
                    public void loadFail(BeanLoadTask<?, ?, ThirdAccountLoginBean> task) {
                        showBindError(null);
                    }

                    @Override
                    public void loadComplete(BeanLoadTask<?, ?, ThirdAccountLoginBean> task) {
                        // A response without data does nothing. Otherwise a UserLoginInfo is
                        // filled from user_info when present, with nickname_status parsed to an
                        // int. For Wechat logins the name and avatar are also cached under wxchat,
                        // and the info is saved before finishBinding.
                        ThirdAccountLoginBean bean = task.getResult();
                        if (bean.getData() != null) {
                            UserLoginInfo info = new UserLoginInfo();
                            if (bean.getData().getUser_info() != null) {
                                info.setGuid(bean.getData().getUser_info().getGuid());
                                info.setPhone(bean.getData().getUser_info().getMobile());
                                info.setNickname(bean.getData().getUser_info().getNickname());
                                info.setNicknameStatus(IntParser.parseInt(bean.getData().getUser_info().getNickname_status()));
                                info.setToken(bean.getData().getToken());
                                info.setUserimg(bean.getData().getUser_info().getAvatar());
                                info.setUsername(bean.getData().getUser_info().getUsername());
                                if (loginType == UserLogin.LoginType.Wechat) {
                                    QqLoginPrefs.saveUserNameAndHead(activity, "wxchat", bean.getData().getUser_info().getNickname(), bean.getData().getUser_info().getAvatar());
                                }
                            }
                            UserInfoUtil.saveUserInfo(info, true);
                            finishBinding();
                        }
                    }
                }, ThirdAccountLoginBean.class, ResponseParsers.createThirdAccountLoginParser(), 257, false);
        IfengNewsApp.getBeanLoader().startLoading(bindLoadTask);
    }

    /**
     * 处理绑定结果
     */
    private void handleBindResponse(BeanLoadTask<?, ?, BindBean> task) {
        // Reads op_code: 101 means bound and calls finishBinding in both modes. With the sending
        // flag set, 102 shows op_msg as a toast, stores the phone as the real-name phone and
        // re-enables submit, and any other code shows the default error. Without the flag, any
        // code other than 101 shows op_msg, or the default text when op_msg is empty. Any
        // exception ends in the default error.
        try {
            BindBean bean = task.getResult();
            BindBean.DataBean result = bean.getData();
            if (bean == null || result == null) {
                showBindError(null);
            } else if (sending) {
                if (result.getOp_code() == 101) {
                    finishBinding();
                } else if (result.getOp_code() == 102) {
                    String msg = result.getOp_msg();
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.with(activity).show(msg);
                    }
                    if (isViewAttached()) {
                        UserAccountPrefs.getInstance().newEditor().setRealNamePhoneNum(getPhone()).save();
                        view.setSubmitEnabled(true);
                    }
                } else {
                    showBindError(null);
                }
            } else {
                if (result.getOp_code() == 101) {
                    finishBinding();
                } else {
                    String msg = result.getOp_msg();
                    showBindError(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showBindError(null);
        }
    }

    /**
     * Shared success path: starts the bind-check request, syncs user data, stores the phone as the
     * bound number and disables submit.
     */
    private void finishBinding() {
        requestBindCheck();
        UrlBuilder.syncUserData(IfengNewsApp.getInstance());
        UserAccountPrefs.getInstance().newEditor().setBindPhoneNum(getPhone()).save();
        if (isViewAttached()) {
            view.setSubmitEnabled(false);
        }
    }

    /**
     * 使用验证码和授权码绑定手机号
     *
     * @param smsCode   验证码
     * @param authToken 授权码
     */
    @Override
    public void onAuthDataReceived(String smsCode, String authToken) {
        // Same length check as the other bind paths; on a mismatch the method returns before
        // building any request.
        if (TextUtils.isEmpty(smsCode) || smsCode.length() != codeLength) {
            showBindError("手机验证码不匹配");
            return;
        }
        // The parameters carry the stored uid and token, the product and device ids, the phone,
        // the code and the auth token.
        Map<String, String> params = new HashMap<>();
        params.put("guid", UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("uid"));
        params.put("token", UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("token"));
        params.put("proid", UrlBuilder.getProductId());
        params.put("deviceid", DeviceUtil.getDeviceId(IfengNewsApp.getInstance()));
        params.put("mobile", getPhone());
        params.put("sms", smsCode);
        params.put("authtoken", authToken);

        // The union id is added only when non-empty, and the ShuMeiSdkController device id only
        // when that controller is enabled and returns one.
        final String unionId = AppConfig.DIGITAL_UNION_ID;
        if (!TextUtils.isEmpty(unionId)) {
            params.put("digital_union_id", unionId);
        }
        if (ShuMeiSdkController.isEnabled()) {
            String nextData = ShuMeiSdkController.getDeviceId();
            if (!TextUtils.isEmpty(nextData)) {
                params.put("nextdata", nextData);
            }
        }
        // The stored uid is also appended to the URL as guid.
        String verifyUrl = UrlBuilder.buildUrl(AppConfig.quickBindPhoneUrl) + "&guid=" + UserAccountPrefs.getInstance().getString("uid");
        try {
            // If encryption throws, params keeps the unencrypted map and hasSecureParams decides
            // what happens next. A map without secure params ends the method with no request and
            // no message.
            params = UserSecureParam.encryptParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!UserSecureParam.hasSecureParams(params)) {
            return;
        }
        BeanLoadTask<?, ?, String> bindLoadTask = new BeanLoadTask<>(verifyUrl,
                new BeanLoadListener<String>() {

                    @Override
                    public void postExecut(BeanLoadTask<?, ?, String> task) {

                    }

                    @Override
                    public void loadFail(BeanLoadTask<?, ?, String> task) {
                        showBindError(null);
                    }

                    @Override
                    public void loadComplete(BeanLoadTask<?, ?, String> task) {

                        // Success here means code 200. Any other code shows the server's msg, and
                        // a missing field or an unparseable body shows the default error. Unlike
                        // finishBinding, this success path does not start the bind-check request.
                        String result = task.getResult();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            if (code != 200) {//错误
                                String message = jsonObject.getString("msg");
                                showBindError(message);
                            } else {//绑定成功
                                UrlBuilder.syncUserData(IfengNewsApp.getInstance());
                                UserAccountPrefs.getInstance().newEditor().setBindPhoneNum(getPhone()).save();
                                if (isViewAttached()) {
                                    view.setSubmitEnabled(false);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showBindError(null);
                        }

                    }
                }, String.class, ResponseParsers.createPassthroughTextParser(), 257, false);

        bindLoadTask.setPost(true).setParams(params);

        IfengNewsApp.getBeanLoader().startLoading(bindLoadTask);

    }

    /**
     * Here a successful third-party login leads to an account bind rather than a plain login.
     */
    @Override
    protected void handleLoginSuccess(UserLoginBean response, boolean smsLogin) {
        final UserLoginInfo info = response.getUserinfo();
        bindThirdPartyAccount(info);
    }

    /**
     * Both cases go to showBindError, so the flag has no effect and an empty hint shows the
     * default text.
     */
    @Override
    protected void handleLoginError(boolean registerMode, @Nullable String hint) {
        showBindError(hint);
    }

    /**
     * 显示绑定错误的信息
     */
    private void showBindError(@Nullable String hint) {
        // Does nothing without a view; an empty or null hint becomes the binding-failure resource
        // text.
        if (isViewAttached()) {
            String defHint = getActivity().getString(R.string.ifeng_binding_failure);
            hint = TextUtils.isEmpty(hint) ? defHint : hint;
            view.showError(hint);
        }
    }

    /**
     * 绑定后请求情况进行其他操作
     */
    private void requestBindCheck() {
        // Fire-and-forget POST: the phone is encrypted into secure_params as in the bind request,
        // and with a null listener the response is never read.
        Map<String, String> params = new HashMap<>();
        String bindInfo = "mobile=" + getPhone();
        params.put("secure_params", DesCipher.getDefaultCipher().encrypt(bindInfo));
        String url = UserInfoUtil.resolveUrl(UrlBuilder.buildUrl(AppConfig.bindCheckUrl));
        BeanLoadTask<?, ?, String> bindLoadTask = new BeanLoadTask<>(url, null, String.class,
                ResponseParsers.createPassthroughTextParser(), 257, false);
        bindLoadTask.setPost(true).setParams(params);
        IfengNewsApp.getBeanLoader().startLoading(bindLoadTask);
    }


    /**
     * Handles the UI as the login presenter does, but records no statistic, and it stores
     * codeLength so the later bind paths check codes against the length the server reported.
     */
    @Override
    public void onSmsResult(boolean success, String msg, int codeLength) {
        if (TextUtils.isEmpty(getPhone())) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        this.codeLength = codeLength;
        if (success) {
            view.setSmsButtonEnabled(false);
            view.showCountdown(msg, codeLength);
        } else {
            if (TextUtils.isEmpty(msg)) {
                msg = getActivity().getString(R.string.ifeng_sms_sending_failed);
            }
            view.showSmsError(msg);
            view.setSmsButtonEnabled(true);
        }
    }

    @Override
    public void onSmsHandled() {
        view.setSmsButtonEnabled(true);
    }

    /**
     * 绑定第三方账号数据
     */
    private void bindThirdPartyAccount(final UserLoginInfo info) {
        // Needs the user info, the inherited loginType, a token and non-empty names from
        // getLoginTypeName and getPlatformName; if any is missing, the default error is shown
        // before any request. A type other than Wechat, SinaMicroBlog or TenQQ fails here because
        // getPlatformName returns an empty string.
        if (info == null || loginType == null || TextUtils.isEmpty(info.getToken())
                || TextUtils.isEmpty(getLoginTypeName(loginType)) || TextUtils.isEmpty(getPlatformName(loginType))) {
            showBindError(null);
            return;
        }

        // The open id and nickname are read from QqLoginPrefs under the login type name. A missing
        // nickname becomes an empty string, so the nickname slot is not filled with null.
        String uid = QqLoginPrefs.getOpenId(IfengNewsApp.getInstance(), getLoginTypeName(loginType));
        String nick = QqLoginPrefs.getUserName(IfengNewsApp.getInstance(), getLoginTypeName(loginType));
        if (TextUtils.isEmpty(nick)) {
            nick = "";
        }
        // The format arguments are, in order, platform name, open id, nickname and token; Wechat,
        // for example, puts weixin in the first slot.
        String url = String.format(AppConfig.bindThirdAccountUrl, getPlatformName(loginType), uid, nick, info.getToken());
        BeanLoadTask<?, ?, String> bindLoadTask = new BeanLoadTask<>(UrlBuilder.buildUrl(url),
                new BeanLoadListener<String>() {

                    @Override
                    public void postExecut(BeanLoadTask<?, ?, String> task) {

                    }

                    @Override
                    public void loadFail(BeanLoadTask<?, ?, String> task) {
                        showBindError(null);
                    }

                    @Override
                    public void loadComplete(BeanLoadTask<?, ?, String> task) {
                        String result = task.getResult();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            // This endpoint signals success with code 1 and puts error text under
                            // message, whereas the auth-token bind uses 200 and msg. The user info
                            // is saved and refreshed only after the server accepts the bind.
                            if (code != 1) {//错误
                                String message = jsonObject.getString("message");
                                showBindError(message);
                            } else {//绑定成功
                                UserInfoUtil.saveUserInfo(info, true);
                                refreshUserData();
                                UrlBuilder.syncUserData(IfengNewsApp.getInstance());
                                UserAccountPrefs.getInstance().newEditor().setBindPhoneNum(getPhone()).save();
                                if (isViewAttached()) {
                                    view.setSubmitEnabled(false);
                                }
                                AppLogger.verbose("devlog", "新第三方账号绑定成功");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showBindError(null);
                        }
                    }
                }, String.class, ResponseParsers.createPassthroughTextParser(), 257, false);

        IfengNewsApp.getBeanLoader().startLoading(bindLoadTask);
    }

    /**
     * Maps Wechat to weixin, SinaMicroBlog to sina and TenQQ to qzone; any other type gives an
     * empty string, which bindThirdPartyAccount rejects.
     */
    private String getPlatformName(UserLogin.LoginType loginType) {
        switch (loginType) {
            case Wechat:
                return "weixin";
            case SinaMicroBlog:
                return "sina";
            case TenQQ:
                return "qzone";
        }
        return "";
    }

}

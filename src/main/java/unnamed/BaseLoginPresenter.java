/*
 * Shared base for login screens. validatePhone checks the network and the phone number and stores
 * the number. requestByCert then posts that number with a cert. The response listener either
 * reports failure through the abstract handleLoginError or, on code 1, parses the account data and
 * issues a second request whose result goes to handleLoginSuccess. The view and activity held here
 * are cleared by detachView, and isViewAttached guards UI work against that; subclasses supply the
 * two abstract handlers and may override the empty hooks for third-party, captcha, SMS and
 * password results, while the static refreshUserData resyncs user data after a login and
 * broadcasts the login state.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.UserAccountCallbackUnit;
import com.tortemex.news2.bean.UserLoginBean;
import com.tortemex.news2.usercenter.UserLogin;
import com.calrebex.news.R;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录抽象处理类
 */
public abstract class BaseLoginPresenter<V extends BaseLoginPresenter.LoginView> {

    public boolean sending = false;
    // 用户输入的手机号
    private String phone;
    /**
     * Set non-null by the constructor and nulled by detachView, so getActivity can return null
     * after detaching; isViewAttached checks for that.
     */
    protected Activity activity;
    /**
     * May be null from the constructor or after detachView; in the shown code only validatePhone
     * guards its use, through isViewAttached.
     */
    V view;
    // 登录方式
    UserLogin.LoginType loginType;
    // cert 登录请求回调
    private BeanLoadListener<String> loadCallback = new BeanLoadListener<String>() {
        @Override
        public void loadComplete(BeanLoadTask<?, ?, String> beanLoadTask) {
            try {
                String json = beanLoadTask.getResult();
                JSONObject result = new JSONObject(json);
                // Code 1 is success. A missing "code" or "message" key throws JSONException and
                // ends in handleLoginError(true, null).
                int code = result.getInt("code");
                if (code != 1) {
                    String msg = result.getString("message");
                    // A present but empty message falls back to the default text, e.g.
                    // {"code":0,"message":""} reports 登录失败.
                    msg = TextUtils.isEmpty(msg) ? "登录失败" : msg;
                    handleLoginError(true, msg);
                } else {
                    // The same raw JSON is parsed a second time with Gson, into the unit that
                    // completeAccountLogin reads the guid, token, nickname and avatar from.
                    UserAccountCallbackUnit unit = new Gson().fromJson(json, UserAccountCallbackUnit.class);
                    completeAccountLogin(unit);
                    UserCreditManager.sendViewTime(activity, 11, "");
                }
            } catch (JSONException e) {
                handleLoginError(true, null);
                e.printStackTrace();
            }
        }

        @Override
        public void loadFail(BeanLoadTask<?, ?, String> beanLoadTask) {
            handleLoginError(true, null);
        }

        @Override
        public void postExecut(BeanLoadTask<?, ?, String> beanLoadTask) {

        }
    };

    /**
     * A null activity is rejected here, but a null view is accepted and only caught later by
     * isViewAttached.
     */
    public BaseLoginPresenter(@NonNull Activity activity, V view) {
        if (activity == null) {
            throw new NullPointerException();
        }
        this.activity = activity;
        this.view = view;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }

    protected final Activity getActivity() {
        return activity;
    }

    /**
     * 验证手机号码
     *
     * @param phone 手机号码
     */
    final boolean validatePhone(String phone) {
        // When detached it returns false with no message; when offline it only shows a toast; the
        // two phone checks report through view.showError.
        if (!isViewAttached()) {
            return false;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.getInstance(IfengNewsApp.getInstance()).showNoNetworkToast();
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            view.showError(getActivity().getString(R.string.ifeng_phone_number_can_not_be_empty));
            return false;
        } else if (!StringUtil.isValuedChineseCellPhoneNumber(phone)) {
            view.showError(getActivity().getString(R.string.ifeng_please_input_the_correct_cell_phone_number));
            return false;
        }
        // The number is stored only after every check passes, so a failed validation leaves
        // getPhone returning the previous valid number, or null if there was none.
        this.phone = phone;
        return true;
    }

    String getPhone() {
        return phone;
    }


    /**
     * 登录成功回调
     */
    protected abstract void handleLoginSuccess(UserLoginBean userLoginBean, boolean needShowDialog);

    /**
     * 第三方登陆结果
     */
    public void onThirdLoginResult(UserLogin.LoginType loginType, @Nullable String error) {

    }

    /**
     * 获取到验证数据，返回验证状况
     */
    public void onAuthDataReceived(String loginName, String authData) {

    }

    /**
     * 验证码校验
     */
    public void onCaptchaCheck(@Nullable String error, boolean sendCaptchaSuccess, boolean isCaptchaRequired){

    }

    /**
     * 登录失败回调
     * @param reload 是否重新拉取图形验证码
     * @param msg 登录失败原因
     */
    protected abstract void handleLoginError(boolean reload, @Nullable String msg);

    /**
     * 第三方登录失败回调
     */
    public void onThirdLoginFail(UserLogin.LoginType loginType, String msg){

    }

    /**
     * 短信发送结果回调
     */
    public void onSmsCodeSent(String errorInfo){

    }

    /**
     * 密码错误原因回调
     */
    public void onPasswordError(String loginName, String authData){

    }

    /**
     * 判断添加view是否存在
     */
    final boolean isViewAttached() {
        // All three conditions must hold, so this is false once detachView has run or the activity
        // is finishing.
        return view != null && getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * 销毁view
     */
    public void detachView() {
        // The request listeners in this class do not check isViewAttached, so responses arriving
        // after this still reach handleLoginError and handleLoginSuccess.
        view = null;
        activity = null;
    }

    public void setLoginType(UserLogin.LoginType loginType) {
        this.loginType = loginType;
    }

    /**
     * 使用 cert 登录
     */
    void requestByCert(String cert) {
        Map<String, String> postParams = new HashMap<>();
        // The phone stored by validatePhone is sent as "u", so validatePhone must have returned
        // true first; otherwise the value is null.
        postParams.put("u", getPhone());
        postParams.put("cert", cert);

        // The response is kept as raw text so loadCallback can read "code" before the Gson parse.
        BeanLoadTask beanLoadTask = new BeanLoadTask(UrlBuilder.appendParams(AppConfig.AL_REQUEST),
                loadCallback, String.class, ResponseParsers.createRawTextParser(),
                false, 257, true);
        beanLoadTask.setRequestFlag(true).setParams(postParams);
        IfengNewsApp.getBeanLoader().load(beanLoadTask);

    }

    /**
     * activity视图需要实现的功能
     */
    public interface LoginView {

        /**
         * 展示错误信息
         *
         * @param error 错误信息
         */
        void showError(String error);

        /**
         * 展示用户操作信息
         *
         * @param info 信息
         */
        void showErrorMessage(String info);

        /** Shows why the SMS code could not be sent. */
        void showSmsError(String info);

        /**
         * Enables or disables the control that sends the SMS code.
         *
         * @param enabled enabled
         */
        void setSmsButtonEnabled(boolean enabled);

        /**
         * 展示倒计时
         *
         * @param info      提示信息
         */
        void showCountdown(String info, int maxTimes);

    }


    /**
     * A null unit ends the flow silently: neither handleLoginSuccess nor handleLoginError is
     * called.
     */
    private void completeAccountLogin(UserAccountCallbackUnit unit) {
        if (unit == null) {
            return;
        }
        String senderGuid = unit.getData().getGuid();
        String nickName = resolveNickname(unit);
        String headURL = decodeAvatar(unit);
        String userName = resolveUsername(unit);
        String status = unit.getData().getNicknameStatus();  //昵称状态
        String desc = unit.getData().getUserDesc();
        Map<String, String> collectData = new HashMap<>();
        // The collect value combines the decoded avatar, the nickname status and the phone from
        // validatePhone.
        collectData.put("collect", UserInfoUtil.buildCollectData("ifeng_sso", "", headURL, status, getPhone()));

        // The introduction parameter is sent only when the account has a non-empty description.
        if (!TextUtils.isEmpty(desc)) {
            collectData.put("introduction", desc);
        }
        BeanLoadListener<UserLoginBean> userLoginBeanBeanLoadListener = new BeanLoadListener<UserLoginBean>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, UserLoginBean> beanLoadTask) {
                // Success always asks the subclass to show its dialog, and every failure asks for
                // a captcha reload.
                handleLoginSuccess(beanLoadTask.getResult(), true);
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, UserLoginBean> beanLoadTask) {
                handleLoginError(true, null);
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, UserLoginBean> beanLoadTask) {
            }
        };
        // Guid, token and the resolved nickname, avatar and username go into the URL, while
        // collectData is sent as the request parameters.
        String user_login_url = UserInfoUtil.buildLoginUrl(IfengNewsApp.getInstance(),
                senderGuid, unit.getData().getToken(),
                nickName, headURL, userName);
        BeanLoadTask getBeanTask = new BeanLoadTask(user_login_url, userLoginBeanBeanLoadListener,
                UserLoginBean.class, ResponseParsers.createUserLoginParser(),
                257, false);

        getBeanTask.setRequestFlag(true);
        getBeanTask.setParams(collectData);
        IfengNewsApp.getBeanLoader().load(getBeanTask);
    }

    /**
     * With no nickname, the result is 手机用户 plus the last four characters of the mobile, e.g.
     * mobile "12345678" gives 手机用户5678. A null mobile, or one of four characters or fewer, gives
     * just 手机用户.
     */
    private String resolveNickname(UserAccountCallbackUnit unit) {
        String nickName_origin = unit.getData().getNickname();
        if (TextUtils.isEmpty(nickName_origin)) {
            String phoneNumber = unit.getData().getMobile();
            StringBuilder nickName = new StringBuilder();
            nickName.append("手机用户");

            if (phoneNumber == null || (null != phoneNumber && phoneNumber.length() <= 4)) {
                nickName.append("");
            } else {
                nickName.append(phoneNumber.substring(phoneNumber.length() - 4));
            }
            if (TextUtils.isEmpty(nickName.toString())) {
                nickName_origin = IfengNewsApp.getInstance().getResources().getString(R.string.no_nickname);
            } else {
                nickName_origin = nickName.toString();
            }
        }
        return nickName_origin;
    }

    private String decodeAvatar(UserAccountCallbackUnit unit) {
        String headURL = "";
        String image = unit.getData().getImage();
        try {
            if (!TextUtils.isEmpty(image)) {
                headURL = URLDecoder.decode(image, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headURL;
    }

    private String resolveUsername(UserAccountCallbackUnit unit) {
        String userName_origin = unit.getData().getUsername();
        // 如果帐号是空,用手机号代替
        userName_origin = TextUtils.isEmpty(userName_origin) ? getPhone() : userName_origin;
        return userName_origin;
    }

    /**
     * 登陆后刷新用户数据
     */
    public static void refreshUserData() {
        UrlBuilder.refreshParams(IfengNewsApp.getInstance());
        //更新云同步信息
        ChannelSyncHelper.downloadChannels(true);
        // 更新离线消息
        UserMessageManager.getInstance().updateOfflineMessage();

        // 清除缓存
        CacheManager.getInstance().clear();
        UserCenterAdLoader.Companion.getInstance().loadAd();

        // 更新订阅
        AppSettings.setFollowChannelListRefreshNeeded(true);
        SubscribeManager.uploadLocalFollows();
        // The login-state broadcast waits for the follow sync to report back and is sent with the
        // same action on both success and failure, so receivers hear of the login either way.
        SubscribeManager.syncFollowsFromServer(IfengNewsApp.getInstance(), new SubscribeManager.SubscribeCallback() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent();
                intent.setAction("com.tortemex.news2.login.state");
                IfengNewsApp.getInstance().sendBroadcast(intent);
            }

            @Override
            public void onFail() {
                Intent intent = new Intent();
                intent.setAction("com.tortemex.news2.login.state");
                IfengNewsApp.getInstance().sendBroadcast(intent);
            }
        });
    }

    /**
     * Maps the three third-party types to wxchat, sina and tenqq, and any other type to an empty
     * string. A null type throws NullPointerException from the switch.
     */
    protected String getLoginTypeName(UserLogin.LoginType login_type) {
        switch (login_type) {
            case Wechat:
                return "wxchat";
            case SinaMicroBlog:
                return "sina";
            case TenQQ:
                return "tenqq";
            default:
                return "";
        }
    }
}

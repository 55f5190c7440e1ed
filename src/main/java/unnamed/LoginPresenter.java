/*
 * Drives the login screen: it requests SMS codes, logs in with an SMS code or a third-party
 * account, and registers a third-party account when that login fails. Phone and captcha checks
 * arrive through onCaptchaCheck, which hands off to a lazily created SmsVerifyPresenter; its
 * results come back through onSmsResult and onSmsHandled. Third-party logins run as UserLogin
 * tasks whose callbacks end in handleLoginSuccess, handleLoginError or view.onLoginFailed.
 * refPage, the page the user came from, is used as the id or ref of several action and page
 * statistics.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.UserAccountCallbackUnit;
import com.tortemex.news2.bean.UserDeviceInfo;
import com.tortemex.news2.bean.UserLoginBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.usercenter.UserLogin;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 登录界面 Presenter
 */
public class LoginPresenter extends BaseLoginPresenter<LoginPageView> implements SmsVerifyPresenter.SmsCallback {

    /**
     * Created on first use by getSmsHelper and reused for later code requests; it stays null while
     * no view is attached.
     */
    private SmsVerifyPresenter smsHelper;

    /**
     * Sent as the id of the get_code and success_code actions and as the ref of the third-party
     * success page statistics; the constructor replaces this default with whatever the caller
     * passes, null included.
     */
    private String refPage = "";//进入登录页面的来源页面，默认为空字符串
    /**
     * Built once in the constructor and passed to the login tasks started by loginWithThirdParty;
     * registration tasks pass null instead.
     */
    private UserDeviceInfo deviceInfo;

    public LoginPresenter(Activity activity, LoginPageView view, String refPage) {
        super(activity, view);
        this.refPage = refPage;
        this.deviceInfo = UserInfoUtil.buildDeviceInfo(IfengNewsApp.getInstance());
    }

    /**
     * Only statistics recorded after this call use the new source; those already sent keep the old
     * one.
     */
    public void setRefPage(String refPage) {
        this.refPage = refPage;
    }

    /**
     * Decides whether an SMS code may be requested. When an image code is required, validatePhone
     * must accept imgCode; otherwise a non-empty phone is enough, and verifyResult is not read at
     * all. If neither check passes, the SMS button is re-enabled so the user can try again.
     */
    @Override
    public void onCaptchaCheck(@Nullable String imgCode, boolean needImageCode, boolean verifyResult) {
        if (needImageCode) {
            if (validatePhone(imgCode)) {
                startSmsVerification();
                return;
            }
        } else {
            if (!TextUtils.isEmpty(getPhone())) {
                startSmsVerification();
                return;
            }
        }
        if (isViewAttached()) {
            view.setSmsButtonEnabled(true);
        }
    }

    /**
     * The helper needs the activity, so it is built only while a view is attached; callers must
     * handle a null return.
     */
    private SmsVerifyPresenter getSmsHelper() {
        if (smsHelper == null && isViewAttached()) {
            smsHelper = new SmsVerifyPresenter(getActivity(), this);
        }
        return smsHelper;
    }

    /**
     * 开始发送验证信息
     */
    private void startSmsVerification() {
        // With the view detached the helper is null, so nothing is sent and no statistic is
        // recorded.
        SmsVerifyPresenter helper = getSmsHelper();
        if (helper == null) {
            return;
        }
        // If the helper needs a captcha first, it gets the phone and shows the graphic code dialog
        // instead of sending, and the button is re-enabled because no SMS has gone out yet.
        // Otherwise the SMS is requested directly.
        if (helper.isCaptchaRequired()) {
            helper.setMobile(getPhone());
            if (isViewAttached()) {
                helper.showGraphCode();
                view.setSmsButtonEnabled(true);
            }
        } else {
            helper.sendSms(getPhone());
        }
        // Recorded in both branches, so get_code counts requests, not delivered messages;
        // success_code is recorded separately in onSmsResult.
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.get_code).addId(refPage).start();
    }

    /**
     * Dispatches on the login type. SmsLogin needs a non-empty code and goes through
     * loginWithSmsCode, while the three third-party types start an authorization task. Any other
     * type matches no case and does nothing.
     */
    @Override
    public void onThirdLoginResult(UserLogin.LoginType loginType, @Nullable String credential) {
        switch (loginType) {
            case SmsLogin:
                // An empty code is only logged, and the method returns without telling the view.
                if (TextUtils.isEmpty(credential)) {
                    AppLogger.error("devlog", "快捷登录时，验证码参数不能为空");
                    return;
                }
                loginWithSmsCode(credential);
                break;
            case SinaMicroBlog:
            case Wechat:
            case TenQQ:
                loginWithThirdParty(loginType);
                break;
        }
    }

    /**
     * 使用验证码登录
     *
     * @param smsCode 验证码
     */
    private void loginWithSmsCode(String smsCode) {
        // Checks the phone against checkPhoneUrl before logging in; the code is kept in a final
        // local so the anonymous callback can use it.
        final String phone = getPhone();
        final String vCode = smsCode;
        UserAccountManager.getInstance().executeRequest(1,
                UrlBuilder.buildUrl(String.format(AppConfig.checkPhoneUrl, phone)), new ResultCallback() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onUpdate(Object msg) {
                    }

                    // A successful check takes no action, so no login request follows from this
                    // branch.
                    @Override
                    public void onSuccess(Object msg) {
                    }

                    // The failure and message branches both show the waiting dialog and then log
                    // in with the captured code through requestByCert. The dialog needs a view,
                    // but the request is sent either way.
                    @Override
                    public void onFailure(String errorMsg) {
                        if (isViewAttached()) {
                            LoadingDialogManager.getInstance().show(getActivity(), getActivity().getString(R.string.login_wating));
                            LoadingDialogManager.getInstance().begin();
                        }
                        requestByCert(vCode);
                    }

                    @Override
                    public void onMessage(String msg) {
                        if (isViewAttached()) {
                            LoadingDialogManager.getInstance().show(getActivity(), getActivity().getString(R.string.login_wating));
                            LoadingDialogManager.getInstance().begin();
                        }
                        requestByCert(vCode);
                    }
                }, UserAccountCallbackUnit.class);
    }

    /**
     * 通过授权登录
     *
     * @param loginType 授权方式
     */
    private void loginWithThirdParty(final UserLogin.LoginType loginType) {
        // With no view attached there is no activity to start the task from, so the login is
        // dropped before any statistic is recorded.
        if (!isViewAttached()) {
            return;
        }
        // Records the bind-button click for the chosen platform before the task starts.
        reportBindClick(loginType);
        UserLogin.newTask(getActivity())
                .setLoginType(loginType)
                .setAccount(getPhone())
                .setDeviceInfo(deviceInfo)
                .setCallback(new UserLogin.LoginCallback() {
                    @Override
                    public void onLoginComplete(UserLoginBean response, UserAccountCallbackUnit callbackValue) {
                        // Passing false makes handleLoginSuccess skip the phone_success page
                        // statistic for third-party logins.
                        handleLoginSuccess(response, false);
                        reportLoginSuccess(loginType);
                    }

                    @Override
                    public void onError(String hint) {
                        // For WeChat, the hint is cleared when the app is missing or its supported
                        // API level is below the required threshold. handleLoginError then shows
                        // nothing and only closes the dialog.
                        if (TextUtils.equals(getLoginTypeName(loginType), "wxchat")) {//微信登录回调
                            IWXAPI wxAPI = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
                            if (!wxAPI.isWXAppInstalled() || wxAPI.getWXAppSupportAPI() < 0x21020001) {//微信未安装或版本过低，不进行任何提示
                                hint = null;
                            }
                        }
                        handleLoginError(false, hint);
                    }

                    // The task reports through onBindRequired: the dialog is closed, the success
                    // statistics are still recorded, and the view receives the type and
                    // credential.
                    @Override
                    public void onBindRequired(UserLogin.LoginType type, String credential) {
                        LoadingDialogManager.getInstance().dismiss();
                        reportLoginSuccess(loginType);
                        if (isViewAttached()) {
                            view.onLoginFailed(type, credential);
                        }
                    }

                    @Override
                    public void onLoginSuccess(UserAccountCallbackUnit response) {

                    }

                    @Override
                    public void onLoginResult(Object result) {
                        //空实现
                    }
                })
                .start();
    }

    /**
     * Closes the dialog, saves the returned user info, refreshes user data and registers the
     * server merge of collections, all before the view is notified. An account without a bound
     * phone goes to onPhoneNotBound instead of onLoginSuccess. The phone_success page statistic,
     * with ref login_dl, is sent only when smsLogin is true.
     */
    @Override
    protected void handleLoginSuccess(UserLoginBean response, boolean smsLogin) {
        LoadingDialogManager.getInstance().dismiss();
        UserInfoUtil.saveUserInfo(response.getUserinfo(), true);
        refreshUserData();
        CollectionManager.getInstance().registerServerMerge();
        if (isViewAttached()) {
            if (!response.isAccountPhoneBinded()) {//未绑定手机
                view.onPhoneNotBound();
            } else {
                view.onLoginSuccess(false, smsLogin);
            }
        }
        if (smsLogin) {
            PageStatisticBean beans = new PageStatisticBean();
            beans.setId(StatisticUtil.StatisticPageType.phone_success.toString());
            beans.setRef(StatisticUtil.StatisticPageType.login_dl.toString());
            beans.setType(StatisticUtil.StatisticPageType.other.toString());
            PageStatistic.newPageStatistic().addPageStatisticBean(beans).start();
        }
    }

    /**
     * After the base handling, a failed SinaMicroBlog, Wechat or TenQQ login is retried as a
     * registration, using the matching register type and the same uuid; any other type asks the
     * view to reset.
     */
    @Override
    public void onThirdLoginFail(UserLogin.LoginType loginType, String uuid) {
        super.onThirdLoginFail(loginType, uuid);
        switch (loginType) {
            case SinaMicroBlog:
                registerWithThirdParty(UserLogin.LoginType.newSinaMicroBlogRegister, uuid);
                break;
            case Wechat:
                registerWithThirdParty(UserLogin.LoginType.newWechatRegister, uuid);
                break;
            case TenQQ:
                registerWithThirdParty(UserLogin.LoginType.newTenQQRegister, uuid);
                break;
            default:
                if (isViewAttached()) {
                    view.onResetRequested();
                }
                break;
        }
    }

    /**
     * Registers through a UserLogin task that carries the uuid as its token and no device info. On
     * completion the user info is saved, user data is refreshed and the view gets onBindComplete;
     * on error the view is reset. The dialog is shown before the task and closed in both outcomes,
     * and the other callbacks do nothing.
     */
    private void registerWithThirdParty(final UserLogin.LoginType loginType, String uuid) {
        if (!isViewAttached()) {
            return;
        }
        LoadingDialogManager.getInstance().show(getActivity(), getActivity().getString(R.string.login_wating));
        LoadingDialogManager.getInstance().begin();
        UserLogin.newTask(getActivity())
                .setLoginType(loginType)
                .setAccount(getPhone())
                .setToken(uuid)
                .setDeviceInfo((UserDeviceInfo) null)
                .setCallback(new UserLogin.LoginCallback() {
                    @Override
                    public void onLoginComplete(UserLoginBean response, UserAccountCallbackUnit callbackValue) {
                        LoadingDialogManager.getInstance().dismiss();
                        UserInfoUtil.saveUserInfo(response.getUserinfo(), true);
                        refreshUserData();
                        if (isViewAttached()) {
                            view.onBindComplete();
                        }
                    }

                    @Override
                    public void onError(String hint) {
                        LoadingDialogManager.getInstance().dismiss();
                        if (isViewAttached()) {
                            view.onResetRequested();
                        }
                    }

                    @Override
                    public void onLoginSuccess(UserAccountCallbackUnit response) {

                    }

                    @Override
                    public void onBindRequired(UserLogin.LoginType loginType, String accessToken) {
                    }

                    @Override
                    public void onLoginResult(Object result) {

                    }
                }).start();
    }

    @Override
    public void onSmsCodeSent(String smsCode) {

    }

    /**
     * Ignores results when the phone field is empty or the view is gone. On success the button is
     * disabled, msg and codeLength go to the countdown, and success_code is recorded. On failure
     * an empty msg becomes the default sending-failed text and the button is re-enabled for a
     * retry.
     */
    @Override
    public void onSmsResult(boolean success, String msg, int codeLength) {
        if (TextUtils.isEmpty(getPhone())) {
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        if (success) {
            view.setSmsButtonEnabled(false);
            view.showCountdown(msg, codeLength);
            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.success_code).addId(refPage).start();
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
     * Always closes the waiting dialog. A non-empty message goes to view.showError when
     * acountExist is true and to an icon toast otherwise; an empty or null message, such as the
     * cleared WeChat hint, shows nothing.
     */
    @Override
    protected void handleLoginError(boolean acountExist, @Nullable String msg) {
        LoadingDialogManager.getInstance().dismiss();
        if (isViewAttached()) {
            if (!TextUtils.isEmpty(msg)) {
                if (acountExist) {
                    view.showError(msg);
                } else {
                    ToastUtil.with(IfengNewsApp.getInstance()).showWithIcon(R.drawable.toast_save_fail, msg);
                }
            }
        }
    }

    /**
     * Records a btnbind action with the platform code swb, qq or wxgf, and records nothing for
     * other types. These codes differ from those in getStatisticPty; for example TenQQ is qq here
     * but qzone there.
     */
    private void reportBindClick(UserLogin.LoginType loginType) {
        if (loginType == UserLogin.LoginType.SinaMicroBlog) {
            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.btnbind).addPty(StatisticUtil.ActionPty.swb.toString()).builder().runStatistics();
        } else if (loginType == UserLogin.LoginType.TenQQ) {
            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.btnbind).addPty(StatisticUtil.ActionPty.qq.toString()).builder().runStatistics();
        } else if (loginType == UserLogin.LoginType.Wechat) {
            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.btnbind).addPty(StatisticUtil.ActionPty.wxgf.toString()).builder().runStatistics();
        }
    }

    /**
     * Records a login action as type=<code> when the type maps to one, so Wechat gives type=wct.
     * It then sends a page statistic whose id names that platform's success page and whose ref is
     * refPage.
     */
    private void reportLoginSuccess(UserLogin.LoginType loginType) {
        String pty = getStatisticPty(loginType);
        if (!TextUtils.isEmpty(pty)) {
            StatisticUtil.recordAction(StatisticUtil.StatisticRecordAction.login, "type=" + pty);
        }
        PageStatisticBean beans = new PageStatisticBean();
        if (loginType == UserLogin.LoginType.SinaMicroBlog) {
            beans.setId(StatisticUtil.StatisticPageType.weibo_success.toString());
            beans.setRef(refPage);
            beans.setType(StatisticUtil.StatisticPageType.other.toString());
        } else if (loginType == UserLogin.LoginType.TenQQ) {
            beans.setId(StatisticUtil.StatisticPageType.qq_success.toString());
            beans.setRef(refPage);
            beans.setType(StatisticUtil.StatisticPageType.other.toString());
        } else if (loginType == UserLogin.LoginType.Wechat) {
            beans.setId(StatisticUtil.StatisticPageType.wx_success.toString());
            beans.setRef(refPage);
            beans.setType(StatisticUtil.StatisticPageType.other.toString());
        }
        PageStatistic.newPageStatistic().addPageStatisticBean(beans).start();
    }

    /**
     * Maps SinaMicroBlog to swb, TenQQ to qzone and Wechat to wct; any other type gives null, and
     * reportLoginSuccess then records no login action.
     */
    private String getStatisticPty(UserLogin.LoginType loginType) {
        if (loginType == UserLogin.LoginType.SinaMicroBlog) {
            return "swb";
        } else if (loginType == UserLogin.LoginType.TenQQ) {
            return "qzone";
        } else if (loginType == UserLogin.LoginType.Wechat) {
            return "wct";
        }
        return null;
    }

}

/*
 * Callbacks a login screen receives from its presenter: login success with two flags, error hints,
 * failed logins with their credential, reset, bind completion and an unbound phone.
 */
package unnamed;

import com.tortemex.news2.usercenter.UserLogin;

/**
 * 登录界面接口
 */
public interface LoginPageView extends BaseLoginPresenter.LoginView {

    /**
     * 登录成功后回调
     */
    void onLoginSuccess(boolean isFromBind, boolean isBindMode);

    /**
     * 显示提示信息
     */
    void showError(String hint);

    void onLoginFailed(UserLogin.LoginType loginType, String accessToken);

    void onResetRequested();

    void onBindComplete();

    void onPhoneNotBound();

}

/*
 * Gives each LoginPageView callback, and the view methods it inherits, an empty body. A screen can
 * subclass it and override only the callbacks it needs, and any callback it leaves alone simply
 * ignores the presenter's call.
 */
package unnamed;

import com.tortemex.news2.usercenter.UserLogin;

/**
 * 登录页面抽象适配器，为实现登录页面接口的类提供空实现而无需实现不需要的
 */
public abstract class LoginViewAdapter implements LoginPageView {

    @Override
    public void onLoginFailed(UserLogin.LoginType type, String token) {
        //空实现
    }

    @Override
    public void showErrorMessage(String message) {
        //空实现
    }

    @Override
    public void showCountdown(String token, int codeLength) {
        //空实现
    }

    @Override
    public void onLoginSuccess(boolean isFromBind, boolean isBindMode) {
        //空实现
    }

    @Override
    public void showSmsError(String message) {
        //空实现
    }

    @Override
    public void setSmsButtonEnabled(boolean enabled) {
        //空实现
    }

    @Override
    public void showError(String hint) {
        //空实现
    }
    @Override
    public void onResetRequested() {
        //空实现
    }

    @Override
    public void onBindComplete() {
        //空实现
    }

    @Override
    public void onPhoneNotBound() {
        //空实现
    }
}

/*
 * Collects login inputs through chained setters, each of which returns the builder itself. The
 * constructor sets the activity and save mode; every other field stays null until its setter is
 * called and is then passed on as given. start hands the collected values to a new UserLogin and
 * calls its login method, so the setters must be called before start.
 */
package unnamed;

import android.app.Activity;

import com.tortemex.news2.bean.UserDeviceInfo;
import com.tortemex.news2.usercenter.UserLogin;

/**
 * 登录请求创建者
 */
public final class LoginRequestBuilder {
    // required
    private Activity activity;
    private int saveMode;

    // optional
    private String token;
    private UserLogin.LoginCallback callback;
    private String account;
    /**
     * Marked transient, so Java serialization and Gson's default settings both skip the password.
     */
    private transient String password;
    private String captchaId;
    private String captchaCode;
    private UserLogin.LoginType loginType;
    private UserDeviceInfo deviceInfo;

    public LoginRequestBuilder(Activity activity, int saveMode){

        this.saveMode = saveMode;
        this.activity = activity;
    }

    public LoginRequestBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public LoginRequestBuilder setCallback(UserLogin.LoginCallback callback) {
        this.callback = callback;
        return this;
    }

    public LoginRequestBuilder setAccount(String account) {
        this.account = account;
        return this;
    }

    public LoginRequestBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public LoginRequestBuilder setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
        return this;
    }

    public LoginRequestBuilder setCaptchaCode(String captchaCode) {
        this.captchaCode = captchaCode;
        return this;
    }

    public LoginRequestBuilder setLoginType(UserLogin.LoginType loginType) {
        this.loginType = loginType;
        return this;
    }

    public LoginRequestBuilder setDeviceInfo(UserDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    /**
     * Can be called more than once; each call builds a fresh UserLogin from the fields as they are
     * at that moment.
     */
    public void start() {
        if (deviceInfo == null) {
            deviceInfo = UserInfoUtil.getDeviceInfo(activity);
        }
        UserLogin login = new UserLogin(activity, callback, loginType, account, password, captchaId, captchaCode, saveMode, token);
        login.login();
    }
}

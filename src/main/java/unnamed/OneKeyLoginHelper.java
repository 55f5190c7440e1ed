/*
 * Wraps the JVerification one-tap login SDK and the app's follow-up login requests. An instance
 * runs the two SDK steps in order: preLogin() must succeed before loginAuth() can open the
 * authorization page. Both steps report through the AuthCallback set on the instance, where code
 * 7000 and 6000 mean success. Static helpers map SDK operator names to the codes "0", "1" and "2"
 * and pick each code's protocol text, name and page. Other helpers build login request URLs, send
 * a third-party token to the server and store the returned user info in UserAccountPrefs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.LinkedMeBean;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.UserLoginBean;
import com.tortemex.news2.bean.UserLoginInfo;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.usercenter.bean.CreditBean;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class OneKeyLoginHelper {

    public static final String TAG = "bfp";

    /**
     * 授权Callback
     */
    private AuthCallback callback;
    private Context context;


    /*条款url*/
    public static String cmccContractUrl = "https://wap.cmpassport.com/resources/html/contract.html";
    public static String ctccAgreementUrl = "https://ctaccount.21cn.com/agreementList.html?hidetop=true&appKey=";
    public static String cuccDisclaimerUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";

    /*重新拼接数据结果回调*/
    public interface UserInfoCallback {
        void onLoginSuccess(UserLoginBean userLoginBean);
    }

    /**
     * onAuthResult can be called with a null result and an empty message when verification is
     * unavailable, so implementations must handle a null result.
     */
    public interface AuthCallback {
        /**
         * 预取号的回调
         * @param isSuccess
         * @param result key:securityNum, value:operator
         * @param msg
         */
        void onPreLoginResult(boolean isSuccess, KeyValuePair result, String msg);

        /**
         * 点击授权的回调
         * @param isSuccess 是否成功
         * @param result    key:token   value:operator
         * @param msg       状态码对应的提示消息
         */
        void onAuthResult(boolean isSuccess, KeyValuePair result, String msg);
    }

    public OneKeyLoginHelper(Context context) {
        this.context = context;
    }

    /**
     * Needs both the app's own SDK initialization flag and the SDK's device check; if either is
     * false, one-tap login is disabled.
     */
    public static boolean isVerifyEnabled() {
        return JiGuangLoginHelper.isInitialized() && JVerificationInterface.checkVerifyEnable(IfengNewsApp.getInstance());
    }

    public void setCallback(AuthCallback callback) {
        this.callback = callback;
    }

    /**
     * 预取号，使用本组件前，必须先预取号成功，预取号后调用授权页接口才可以成功
     */
    public void preLogin() {
        // Unlike loginAuth(), returns without calling the callback when verification is
        // unavailable.
        if (!isVerifyEnabled()) {
            return;
        }
        // Turns the SDK's LBS setting off before the pre-login request is made.
        JCoreInterface.setImLBSEnable(IfengNewsApp.getInstance(), false);
        //预取号，只有先执行预取号成功后，才能唤起授权页
        JVerificationInterface.preLogin(IfengNewsApp.getInstance(), 5000, new PreLoginListener() {
            @Override
            public void onResult(final int code, final String message, final String operator, final String securityNum) {
                AppLogger.verbose(TAG, "[" + code + "]message=" + message + ",secuityNum=" + securityNum + ",operator=" + operator);
                if (7000 == code) {
                    AppLogger.verbose(TAG, "预取号成功");
                } else {
                    AppLogger.verbose(TAG, "预取号失败");
                }
                if (callback != null) {
                    KeyValuePair result = new KeyValuePair(securityNum, operator);
                    callback.onPreLoginResult(7000 == code, result, message);
                }
            }
        });

    }


    /**
     * 一键登录接口 提交参数，唤起授权页
     */
    public void loginAuth() {
        if (!isVerifyEnabled()) {
            if (callback != null) {
                callback.onAuthResult(false, null, "");
            }
            return;
        }
        // Same 5000 ms timeout as preLogin; the lambda keeps this helper referenced until the SDK
        // answers.
        JVerificationInterface.loginAuth(IfengNewsApp.getInstance(), 5000, (code, message, operator) -> onLoginAuthResult(code, message, operator));
    }

    private void onLoginAuthResult(int code, String message, String operator) {
        AppLogger.verbose(TAG, "[" + code + "]message=" + message + ", operator=" + operator);
        if (6000 == code) {
            AppLogger.verbose(TAG, "授权一键登录成功");
        } else {
            AppLogger.verbose(TAG, "授权一键登录失败");
        }

        if (callback != null) {
            // The key carries the SDK message, which is the token on success according to
            // AuthCallback. The operator is passed as the value, and as the msg argument on success;
            // on failure msg carries the SDK message.
            KeyValuePair result = new KeyValuePair(message, operator);
            callback.onAuthResult(6000 == code, result, 6000 == code ? operator : message);
        }

    }

    /**
     * Maps "CM" to "0", "CT" to "1" and "CU" to "2"; any other name falls back to "0". A null
     * operator throws, because a String switch calls hashCode.
     */
    public static String toOperatorCode(String operator) {
        String codee;
        switch (operator) {
            case "CM":
                codee = "0";
                break;
            case "CT":
                codee = "1";
                break;
            case "CU":
                codee = "2";
                break;
            default:
                codee = "0";
                break;
        }
        return codee;
    }


    /**
     * 设置协议文案
     *
     * @param loginOperator 运营商
     * @param serviceView   运营商服务条款描述显示控件
     * @param numProtocol   运营商协议显示控件
     */
    public static void setProtocolText(String loginOperator, TextView serviceView, TextView numProtocol) {
        // Takes a code from toOperatorCode; for any other code both views keep their current text.
        switch (loginOperator) {
            case "0":
                serviceView.setText(R.string.linkedme_login_service_cmcc);
                numProtocol.setText(R.string.linkedme_login_protocol_cmcc);
                break;
            case "1":
                serviceView.setText(R.string.linkedme_login_service_ctcc);
                numProtocol.setText(R.string.linkedme_login_protocol_ctcc);
                break;
            case "2":
                serviceView.setText(R.string.linkedme_login_service_cucc);
                numProtocol.setText(R.string.linkedme_login_protocol_cucc);
                break;
        }
    }

    /**
     * 通过opertorType获取协议名称
     *
     * @param opertorType 运营商类型
     */
    public static String getProtocolName(Context context, String opertorType) {
        // Returns null for any code other than "0", "1" and "2".
        String protocolName = null;
        switch (opertorType) {
            case "0":
                protocolName = context.getResources().getString(R.string.linkedme_login_protocol_name_cmcc);
                break;
            case "1":
                protocolName = context.getResources().getString(R.string.linkedme_login_protocol_name_ctcc);
                break;
            case "2":
                protocolName = context.getResources().getString(R.string.linkedme_login_protocol_name_cucc);
                break;
        }
        return protocolName;
    }

    public static String buildJgTokenUrl(String jg_token) {
        // The token is URL-encoded as UTF-8; the other values are appended exactly as their
        // helpers return them.
        return AppConfig.JG_TOKEN_LOGIN_URL + "?jg_token=" + StringUtil.encodeGetParamsByUTF_8(jg_token)
                + "&os=" + UrlBuilder.getOs()
                + "&gv=" + UrlBuilder.getAppVersion(IfengNewsApp.getInstance())
                + "&deviceid=" + DeviceUtil.getDeviceId(IfengNewsApp.getInstance())
                + "&proid=" + UrlBuilder.getProid();
    }

    public static String buildCredentialUrl(String credential) {
        // Unlike buildJgTokenUrl, the credential is appended without encoding, so it must already
        // be valid in a query string.
        return AppConfig.LOGIN_BY_CREDENTIAL_URL + "?credential=" + credential
                + "&os=" + UrlBuilder.getOs()
                + "&gv=" + UrlBuilder.getAppVersion(IfengNewsApp.getInstance())
                + "&deviceid=" + DeviceUtil.getDeviceId(IfengNewsApp.getInstance())
                + "&proid=" + UrlBuilder.getProid();
    }

    /**
     * Uses the same mapping as getProtocolUrl; any code other than "0" and "1", null included,
     * opens the third page.
     */
    public void openProtocol(String opertorType, Context context) {
        if ("0".equals(opertorType)) {
            LinkRouter.openWebUrl(context, cmccContractUrl);
        } else if ("1".equals(opertorType)) {
            LinkRouter.openWebUrl(context, ctccAgreementUrl);
        } else {
            LinkRouter.openWebUrl(context, cuccDisclaimerUrl);
        }
    }

    public static String getProtocolUrl(String opertorType) {
        if ("0".equals(opertorType)) {
            return cmccContractUrl;
        } else if ("1".equals(opertorType)) {
            return ctccAgreementUrl;
        } else {
            return cuccDisclaimerUrl;
        }
    }

    /**
     * Copies the server's user info into the account preferences in one editor save and then
     * refreshes user data. A null bean is ignored, and getUserinfo() is expected to be non-null.
     */
    public static void saveUserInfo(UserLoginBean userLoginBean) {
        if (null == userLoginBean) {
            return;
        }
        UserLoginInfo userinfo = userLoginBean.getUserinfo();
        String nickName = userinfo.getNickname();
        String token = userinfo.getToken();
        // A positive nickname status marks the nickname as set; zero or negative means it is not
        // set.
        boolean isNicknameSet = userinfo.getNicknameStatus() > 0;
        String loginChannel = userinfo.getType();
        String user_name = userinfo.getUsername();
        final String uid = userinfo.getGuid();
        final String phoneNumber = userinfo.getPhone();
        final String userImage = userinfo.getUserimg();

        CreditBean credit = userinfo.getCredit();

        String wemedia_role = userinfo.getWemedia_role();
        String wemedia_id = userinfo.getWemedia_id();

        // Title and level stay empty strings when the response has no credit info.
        String title = "";
        String level = "";
        if (credit != null) {
            title = credit.getTitle_1();
            level = credit.getLev();
        }

        UserAccountPrefs.getInstance()
                .newEditor()
                .setEdit(isNicknameSet)
                .setUid(uid)
                .setToken(token)
                .setLoginChannel(loginChannel)
                .setNickname(nickName)
                .setThumbnails(userImage)
                .setUsername(user_name)
                .setWemediaRole(wemedia_role)
                .setWemediaId(wemedia_id)
                .setUserTitle(title)
                .setUserLevel(level)
                .setBindPhoneNum(phoneNumber)
                .save();
        BaseLoginPresenter.refreshUserData();
    }


    /**
     * Posts to the UI thread only when given an Activity; with any other context nothing is shown.
     */
    public static void openUrlOnUi(Context context, String msg) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(() -> showLoginError(msg, context));
        }
    }

    /**
     * A non-empty message is shown as given. Otherwise the generic error is shown when the network
     * is available, and the network error when it is not.
     */
    private static void showLoginError(String msg, Context context) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showText(context, msg);
        } else if (NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showTextRes(context, R.string.linkedme_login_other_error);
        } else {
            ToastUtil.showTextRes(context, R.string.linkedme_login_net_error);
        }
    }


    /**
     * Sends the third-party login token to the server as a POST and passes the parsed
     * UserLoginBean to callback on success; failures are only logged. If data or context is null,
     * no request is made. Nickname, avatar and username come from the three resolve helpers below.
     */
    public static void sendLinkedMeToken(LinkedMeBean.DataBean data, Context context, UserInfoCallback callback) {
        if (data == null) {
            return;
        }
        if (context == null) {
            return;
        }
        String uid = data.getUser_info().getGuid();
        String nickName = resolveNickname(data);
        String iconUrl = decodeAvatar(data);
        String username = resolveUsername(data);
        String nickNameSet = "" + data.getUser_info().getNickname_status();
        String desc = data.getUser_info().getDesc();

        // The POST body carries the collected profile values under "collect", and the description
        // under "introduction" only when it is non-empty.
        Map<String, String> privateMap = new HashMap<>();
        String urlParm = UserInfoUtil.buildCollectParam("ifeng_sso", "", iconUrl, nickNameSet, username);
        privateMap.put("collect", urlParm);
        if (!TextUtils.isEmpty(desc)) {
            privateMap.put("introduction", desc);
        }

        BeanLoadListener<UserLoginBean> beanBeanLoadListener = new BeanLoadListener<UserLoginBean>() {
            @Override
            public void postExecut(BeanLoadTask<?, ?, UserLoginBean> beanLoadTask) {
                AppLogger.verbose(TAG, "sendLinkedToken postExecut ----");
            }

            @Override
            public void loadComplete(BeanLoadTask<?, ?, UserLoginBean> beanLoadTask) {
                AppLogger.verbose(TAG, "sendLinkedToken loadComplete ----");
                if (callback != null) {
                    callback.onLoginSuccess(beanLoadTask.getResult());
                }

            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, UserLoginBean> beanLoadTask) {
                AppLogger.error(TAG, "sendLinkedToken onErr ----");
            }
        };

        String url = UserInfoUtil.buildLoginUrl(context, uid, data.getToken(), nickName, iconUrl, username);

        BeanLoadTask<?, ?, UserLoginBean> beanLoadTask = new BeanLoadTask<>(url, beanBeanLoadListener,
                UserLoginBean.class, ResponseParsers.createUserLoginParser(), 257, false);
        // The POST flag and parameters must be set before startLoading so the task is sent with
        // this map.
        beanLoadTask.setPost(true);
        beanLoadTask.setPostParams(privateMap);
        IfengNewsApp.getBeanLoader().startLoading((BeanLoadTask) beanLoadTask);
    }

    /**
     * When the nickname is empty, it falls back to "手机用户" plus the first four characters of the
     * mobile number, so "12345678901" gives "手机用户1234". A mobile number of four characters or
     * fewer, or a null one, leaves only the prefix.
     */
    public static String resolveNickname(LinkedMeBean.DataBean data) {
        String nickName = data.getUser_info().getNickname();
        String phoneNum;
        if (TextUtils.isEmpty(nickName)) {
            phoneNum = data.getUser_info().getMobile();
            nickName = "手机用户";
            if (phoneNum != null && phoneNum.length() > 4) {
                nickName = nickName + phoneNum.substring(0, 4);
            }
            if (TextUtils.isEmpty(nickName)) {
                nickName = IfengNewsApp.getInstance().getResources().getString(R.string.no_nickname);
            }
        }
        return nickName;
    }

    /**
     * Returns "" when the avatar is empty or decoding throws, so callers never get null.
     */
    public static String decodeAvatar(LinkedMeBean.DataBean data) {
        String iconUrl = "";
        String url = data.getUser_info().getAvatar();
        try {
            if (!TextUtils.isEmpty(url)) {
                iconUrl = URLDecoder.decode(url, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iconUrl;
    }

    /**
     * Falls back to the mobile number, which may itself be null or empty.
     */
    public static String resolveUsername(LinkedMeBean.DataBean data) {
        String username = data.getUser_info().getUsername();
        if (TextUtils.isEmpty(username)) {
            username = data.getUser_info().getMobile();
        }
        return username;
    }


    /**
     * Records one action statistic, getnum_success or getnum_false, for the outcome of the number
     * prefetch.
     */
    public static void recordGetNumResult(boolean success) {
        final String s = success ? StatisticUtil.StatisticRecordAction.getnum_success.toString() : StatisticUtil.StatisticRecordAction.getnum_false.toString();
        ActionStatistic.newActionStatistic().addType(s).start();
    }

    /**
     * Discards the SDK's cached pre-login result.
     */
    public static void clearPreLoginCache() {
        JVerificationInterface.clearPreLoginCache(IfengNewsApp.getInstance());
    }
}

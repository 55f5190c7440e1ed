/*
 * Reports a logged-in user's activity and profile changes to the user-growth backend, and turns
 * the server's replies into dialogs, toasts or callbacks. View-time reports build a map of
 * credentials and device identifiers, encrypt it through UserSecureParam and post it with
 * FetchUtil.FetchTask. A 201 reply goes to showPointsNotice, which picks a level-up dialog or a
 * reward toast. The credit and upgrade requests use the same pattern: check login, add guid and
 * token, fetch, then branch on the response code. Nickname, introduction and avatar edits share
 * uploadUserInfo, which posts through the app's bean loader and maps the reply onto
 * UploadCallback.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.UploadUserInfoBean;
import com.tortemex.news2.bean.UserCreditMessage;
import com.tortemex.news2.bean.UserPointsAndCoinMessage;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.usercenter.utils.UserSecureParam;
import com.calrebex.news.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户积分上报及用户资料修改
 */
public class UserCreditManager {
    /**
     * 播放的位置
     *
     * @param playState  播放状态
     * @param showtime   当前播放条时间的位置
     */
    public static void reportVideoViewTime(Context context, VideoInfo mVideoInfo, int playState, long showtime) {
        //广告布局时长不上报
        if (mVideoInfo == null || VideoUtils.isAdLayout(mVideoInfo.getVideoType())) {
            // Nothing is reported when there is no video info or when the item is an ad layout.
            return;
        }
        // Either player state sends report type 4 with the position in whole seconds, but state
        // 4098 sends only when the position is positive. For example, showtime 65432 ms gives
        // viewtime 65 through integer division.
        if (playState == 4097) {
            sendViewTime(context, 4, "", showtime / 1000);
        } else if (playState == 4098 && showtime > 0) {
            sendViewTime(context, 4, "", showtime / 1000);
        }
    }

    public static void sendViewTime(Context context, int type, String limitId) {
        // This convenience overload reports a viewtime of 0.
        sendViewTime(context, type, limitId, 0);
    }

    /**
     * 浏览时长上报
     */
    public static void sendViewTime(final Context context, final int type, String limitId, final long viewtime) {
        // When the user is logged out, the method returns silently and no request or notice
        // happens.
        if (!UserAccountPrefs.getInstanceFrom(context).isLoggedIn()) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();

        // Credentials come from the application-wide instance, not from the context argument,
        // which is used only for the login check and the notice UI.
        params.put("guid", UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("uid"));
        params.put("token", UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("token"));
        params.put("proid", UrlBuilder.getProductId());
        params.put("deviceid", DeviceUtil.getDeviceId(IfengNewsApp.getInstance()));
        // The optional identifiers below are added only when they are non-empty, so the server
        // never gets empty keys for them.
        String unionId = AppConfig.digitalUnionId;//数字联盟ID
        if (!TextUtils.isEmpty(unionId)) {
            params.put("digital_union_id", unionId);//数字联盟ID
        }

        if (ShuMeiSdkController.isEnabled()) {
            String nextData = ShuMeiSdkController.getDeviceId();
            if (!TextUtils.isEmpty(nextData)) {
                params.put("nextdata", nextData);
            }
        }

        params.put("type", String.valueOf(type));
        params.put("viewtime", String.valueOf(viewtime));
        if (!TextUtils.isEmpty(limitId)) {
            params.put("limit_id", limitId);
        }
        // The endpoint gets the common query parameters. The body parameters are encrypted
        // separately below.
        String url = UrlBuilder.appendCommonParams(AppConfig.viewTimeUrl);

        try {
            // If encryption throws, params stays the plain map and the next check decides whether
            // anything is sent.
            params = UserSecureParam.encryptParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without the secure fields the report is dropped silently and no callback runs.
        if (!UserSecureParam.hasSecureParams(params)) {
            return;
        }

        new FetchUtil.FetchTask<>(params, ResponseParsers.createUserPointsParser(),
                new FetchUtil.Callback2<UserPointsAndCoinMessage>() {
                    @Override
                    public void onSuccess(UserPointsAndCoinMessage result) {
                        // Only code 201 with data leads to a notice. Every other reply, like
                        // onEmpty, is ignored.
                        if (result != null && result.getCode() == 201 && result.getData() != null) {
                            showPointsNotice(context, type, result);
                        }
                    }

                    @Override
                    public void onEmpty(UserPointsAndCoinMessage result) {
                    }
                }, url).execute();
    }

    /**
     * The three branches are checked in priority order: level-up first, then coin task done, then
     * ordinary task done. At most one dialog or toast appears.
     */
    private static void showPointsNotice(Context context, int type, UserPointsAndCoinMessage result) {
        if (result == null || result.getData() == null) {
            return;
        }
        UserPointsAndCoinMessage.Extra extra = result.getData().getExtra();

        if (extra != null && extra.getLevel_up_notice()) {// 升级
            // 升级弹框
            DialogHelper.createUserUpgradeDialog(context, result.getData(), (DialogInterface dialog, int i) -> {
                openLevelUpUrl(extra, context, dialog, i);
            }, (DialogInterface dialog, int i) -> {
                onDialogClick(dialog, i);
            });

        } else if (extra != null && extra.getCoin_done()) {
            // When an ad block is present it takes precedence and shows an ad toast. Otherwise the
            // info block shows a type-2 toast with the coin count.
            UserPointsAndCoinMessage.Ad ad = result.getData().getAd();

            if (ad != null) { //广告浏览
                UserGrowthToast.showAdToast(context, ad.getIcon(),
                        ad.getButton_text(), ad.getDesc(), extra.getCoin_done_jump_url());
            } else {
                UserPointsAndCoinMessage.Info info = result.getData().getInfo();

                if (info != null) {
                    // The coin value is turned into a String here, whereas the experience value
                    // below is already a String.
                    String coin = String.valueOf(result.getData().getCoin());
                    String msg = info.getMsg();
                    UserGrowthToast.showLevelToast(context, 2,
                            coin, msg, extra.getCoin_done_jump_url());
                }
            }
        } else if (extra != null && extra.getIs_done()) { // 普通任务
            UserPointsAndCoinMessage.Info info = result.getData().getInfo();

            if (info != null) {
                // Ordinary tasks show a type-1 toast with experience points and their own jump
                // URL.
                String coin = result.getData().getExp();
                String msg = info.getMsg();
                UserGrowthToast.showLevelToast(context, 1,
                        coin, msg, extra.getIs_done_jump_url());
            }
        }
    }

    private static void openLevelUpUrl(UserPointsAndCoinMessage.Extra extra, Context context,
                                       DialogInterface dialog, int i) {
        // A null or empty jump URL means the dialog button opens nothing.
        String url = extra.getLevel_up_jump_url();

        if (!TextUtils.isEmpty(url)) {
            LinkRouter.openWebUrl(context, url);
        }
    }

    /**
     * Adds guid, token, lev and deviceid to the caller's map, creating one if it is null, and
     * posts it to the setPersonalInfo endpoint. When the user is logged out it returns without
     * calling the callback.
     */
    public static void sendUserCredit(final Context context, final FetchUtil.ValueCallback2<UserCreditMessage> callback, Map<String, String> params) {
        //如果用户没有登录，直接返回
        if (!UserAccountPrefs.getInstanceFrom(context).isLoggedIn()) {
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("guid", UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("uid"));
        params.put("token", UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("token"));
        params.put("lev", UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("userlevel"));
        params.put("deviceid", DeviceUtil.getDeviceId(context));

        // The endpoint path is filled into the AppConfig format string and then expanded by
        // UrlBuilder.buildUrl.
        String url = UrlBuilder.buildUrl(String.format(AppConfig.userApiUrlFormat, "api_user_info", "setPersonalInfo"));
        FetchUtil.FetchTask<UserCreditMessage> task = new FetchUtil.FetchTask<>(params, ResponseParsers.createUserCreditParser(), new FetchUtil.Callback2<UserCreditMessage>() {

            @Override
            public void onSuccess(UserCreditMessage result) {
                AppLogger.info("UserCreditManager", "sendUserCredit onSuccess code= "
                        + result.getCode() + " data=" + result.getData());
                // On 200 with data the cache is refreshed, and the awarded points pick the toast:
                // 10 shows the first-login toast, any other non-zero value shows the
                // profile-completion toast, and 0 shows none. onSuccess is called in all three
                // cases. A 200 reply with null data matches none of the branches, so no callback
                // runs.
                if (result.getCode() == 200 && result.getData() != null) {
                    //接口调用成功后，更新缓存
                    CacheManager.getInstance().refresh();
                    if (10 == result.getData().getPoint()) {
                        AppLogger.verbose("UserCreditManager", "sendUserCredit send success 10");
                        ToastUtil.getInstance(context).showCreditToast("首次登录成功", "" + result.getData()
                                .getPoint(), "财富值 / 经验值");
                    } else if (result.getData().getPoint() != 0) {
                        ToastUtil.getInstance(context).showCreditToast("完善用户资料", "" + result.getData()
                                .getPoint());
                    }
                    callback.onSuccess(result);
                } else if (result.getCode() == 201) {
                    // The dialog and the onSuccess call both need a live Activity context. With
                    // any other context a 201 reply produces no callback at all.
                    if (context instanceof Activity && !((Activity) context).isFinishing()) {
                        Dialog upgradeDialog = new UpgradeDialog(context, R.style.UserUpgrade, result);
                        DialogUtil.showDialogSafely(upgradeDialog);
                        // Making the dialog non-cancelable keeps the back key and outside touches
                        // from dismissing it.
                        upgradeDialog.setCancelable(false);
                        upgradeDialog.setCanceledOnTouchOutside(false);
                        callback.onSuccess(result);
                        AppLogger.info("UserCreditManager", "sendUserCredit send success 201");
                    }
                } else if (result.getCode() == 202) {
                    // Code 202 goes to onSuccess without showing any UI.
                    callback.onSuccess(result);
                } else if (result.getCode() != 202 && result.getCode() != 200) {
                    // Any code other than 200, 201 or 202 goes to onEmpty.
                    callback.onEmpty(result);
                }
            }

            @Override
            public void onEmpty(UserCreditMessage result) {
                // The failure path forwards to the caller. result may be null here, which the log
                // line guards against.
                callback.onEmpty(result);
                AppLogger.info("UserCreditManager", "sendUserCredit onFail "
                        + (result != null ? result.getCode() + result.getErr() + result.getInfo() : ""));
            }
        }, url);
        task.execute();
    }

    /**
     * Asks the upgrade endpoint to act for the logged-in user. It takes no callback, so the reply
     * is only logged.
     */
    public static void sendUserUpgrade(final Context context, Map<String, String> params) {
        AppLogger.verbose("UserCreditManager", "sendUserUpgrade");
        //如果用户没有登录，直接返回
        if (!UserAccountPrefs.getInstanceFrom(context).isLoggedIn()) {
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("guid", UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("uid"));
        params.put("token", UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("token"));
        // Unlike the view-time report, this URL is used as configured, with no common parameters
        // appended.
        String url = AppConfig.userUpgradeUrl;
        AppLogger.verbose("UserCreditManager", "sendUserUpgrade send");
        FetchUtil.FetchTask<UserCreditMessage> task = new FetchUtil.FetchTask<>(params, ResponseParsers.createUserCreditParser(), new FetchUtil.Callback2<UserCreditMessage>() {
            @Override
            public void onSuccess(UserCreditMessage result) {
                AppLogger.verbose("UserCreditManager", "sendUserUpgrade onSuccess "
                        + result.getCode());
                if (result.getCode() != 200) {
                    if (result.getCode() == 201) {

                    } else if (result.getCode() == 202) {

                    } else if (result.getCode() != 202) {

                    }
                }
            }

            @Override
            public void onEmpty(UserCreditMessage result) {
                AppLogger.verbose("UserCreditManager", "sendUserUpgrade onFail "
                        + (result != null ? result.getCode() + result.getErr() + result.getInfo() : ""));
            }
        }, url);
        task.execute();
    }

    /**
     * Asks the upgrade-check endpoint whether the user leveled up. 200 gives no callback. 201
     * shows the upgrade dialog and calls onSuccess, but only for a live Activity. 202 calls
     * onResult. Other codes and failures are only logged.
     */
    public static void sendUserUpgradeCheck(final Context context, final FetchUtil.ValueCallback2<UserCreditMessage> callback, Map<String, String> params) {
        AppLogger.verbose("UserCreditManager", "sendUserUpgradeCheck");
        if (!UserAccountPrefs.getInstanceFrom(context).isLoggedIn()) {
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("guid", UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("uid"));
        params.put("token", UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("token"));
        AppLogger.verbose("UserCreditManager", "sendUserUpgradeCheck send");
        String url = AppConfig.userUpgradeCheckUrl;
        FetchUtil.FetchTask<UserCreditMessage> task = new FetchUtil.FetchTask<>(params, ResponseParsers.createUserCreditParser(), new FetchUtil.Callback2<UserCreditMessage>() {
            @Override
            public void onSuccess(UserCreditMessage result) {
                AppLogger.verbose("UserCreditManager", "sendUserUpgradeCheck onSuccess "
                        + result.getCode());
                if (result.getCode() != 200) {
                    if (result.getCode() == 201) {
                        if (context instanceof Activity && !((Activity) context).isFinishing()) {
                            Dialog upgradeDialog = new UpgradeDialog(context, R.style.UserUpgrade, result);
                            DialogUtil.showDialogSafely(upgradeDialog);
                            upgradeDialog.setCancelable(false);
                            upgradeDialog.setCanceledOnTouchOutside(false);
                            callback.onSuccess(result);
                        }
                    } else if (result.getCode() == 202) {
                        // Code 202 uses onResult, not onSuccess, so callers can tell it apart from
                        // the 201 dialog case.
                        callback.onResult(result);
                    } else if (result.getCode() != 202) {

                    }
                }
            }

            @Override
            public void onEmpty(UserCreditMessage result) {
                AppLogger.verbose("UserCreditManager", "sendUserUpgradeCheck onFail "
                        + (result != null ? result.getCode() + result.getErr() + result.getInfo() : ""));
            }
        }, url);
        task.execute();
    }

    /**
     * Result of a profile edit. onFail always gets a message that can be shown to the user.
     */
    public interface UploadCallback {
        void onSuccess();

        void onFail(String msg);
    }

    /**
     * 修改用户昵称
     *
     * @param nickName 用户昵称
     * @param callback 回调
     */
    public static void updateNickname(String nickName, UploadCallback callback) {
        // The fields passed as null are left out of the request, so only the nickname is changed.
        uploadUserInfo(nickName, null, null, callback);
    }

    /**
     * 修改用户简介
     *
     * @param introduction 用户简介
     * @param callback     回调
     */
    public static void updateIntroduction(String introduction, UploadCallback callback) {
        uploadUserInfo(null, introduction, null, callback);
    }

    /**
     * 更新用户头像
     *
     * @param userImage 用户头像地址
     * @param callback  回调
     */
    public static void updateUserImage(String userImage, UploadCallback callback) {
        uploadUserInfo(null, null, userImage, callback);
    }

    /**
     * Fields that are empty are not sent, so one request can change any subset of the profile. If
     * all three are empty, the POST carries an empty map.
     */
    private static void uploadUserInfo(String nickName, String introduction, String userImage, UploadCallback callback) {
        BeanLoadTask<?, ?, UploadUserInfoBean> task;
        task = new BeanLoadTask<>(getUserInfoUrl(), new BeanLoadListener<UploadUserInfoBean>() {

            @Override
            public void loadComplete(BeanLoadTask<?, ?, UploadUserInfoBean> task) {
                UploadUserInfoBean result = task.getResult();
                // Without a callback the result is ignored, but the request is still made.
                if (callback != null) {
                    handleUploadResult(result, callback);
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, UploadUserInfoBean> task) {
                if (callback != null) {
                    // A load failure gives the same generic "try again later" message as a null
                    // result.
                    callback.onFail("修改失败，请稍后重试");
                }
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, UploadUserInfoBean> task) {

            }
        }, UploadUserInfoBean.class, ResponseParsers.createUploadUserInfoParser(), 257);

        HashMap<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(nickName)) {
            map.put("nickname", nickName);
        }
        if (!TextUtils.isEmpty(introduction)) {
            map.put("introduction", introduction);
        }
        if (!TextUtils.isEmpty(userImage)) {
            map.put("userimg", userImage);
        }
        // The fields are sent as a POST body, and caching is turned off for this task so the edit
        // is not answered from cache.
        task.setPost(true).setParams(map);
        task.setCacheEnabled(false);
        IfengNewsApp.getBeanLoader().load(task);
    }

    /**
     * 处理用户信息的上传结果
     *
     * @param result   上传的结果
     * @param callback 回调
     */
    private static void handleUploadResult(UploadUserInfoBean result, UploadCallback callback) {
        if (result == null) {
            callback.onFail("修改失败，请稍后重试");
            return;
        }
        // 200 means success and 401 means the token has expired. Any other code passes the
        // server's own message to onFail.
        switch (result.getCode()) {
            case 200:
                callback.onSuccess();
                break;
            case 401:
                callback.onFail("token失效，请重新登陆");
                break;
            default:
                callback.onFail(result.getMsg());
        }
    }

    /**
     * The profile-upload endpoint with the common query parameters appended.
     */
    public static String getUserInfoUrl() {
        return UrlBuilder.appendCommonParams(AppConfig.uploadUserInfoUrl);
    }

    private static void onDialogClick(DialogInterface dialog, int i) {
    }
}

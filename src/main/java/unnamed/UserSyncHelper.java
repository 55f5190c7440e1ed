/*
 * Refreshes the stored login on a background thread. It posts the saved token, uid, nickname,
 * thumbnail and username to the bean loader, then writes the returned user info and credit title
 * back into UserAccountPrefs. A separate helper builds a user URL from an id, a URL-encoded name,
 * a level and a login type.
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.UserLoginBean;
import com.tortemex.news2.bean.UserLoginInfo;
import com.tortemex.news2.usercenter.bean.CreditBean;

import java.net.URLEncoder;

public class UserSyncHelper {

    /**
     * The name is URL-encoded as UTF-8, and if encoding throws, for example on a null title, an
     * empty name is used. The arguments fill AppConfig.USER_URL_FORMAT in the order uid, name,
     * level, login type before going to UrlBuilder.buildUrl.
     */
    public static String buildEncodedUrl(String uid, String title, String userLevel, String loginType) {
        String encodeUserName = "";
        try {
            encodeUserName = URLEncoder.encode(title, "UTF-8");
        } catch (Exception e) {
        }
        return UrlBuilder.buildUrl(String.format(AppConfig.USER_URL_FORMAT, uid, encodeUserName, userLevel, loginType));
    }

    /**
     * 同步用户信息
     */
    public static void syncUserLogin() {
        // Each call starts a new thread, so the stored values are read and sent off the caller's
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Without both a token and a uid stored, there is nothing to send and the thread
                // ends.
                if (!UserAccountPrefs.getInstance().isLoggedIn()) {
                    return;
                }

                String token = UserAccountPrefs.getInstance().getString("token");
                String uid = UserAccountPrefs.getInstance().getString("uid");
                String nickname = UserAccountPrefs.getInstance().getString("nickname");
                String thumbnails = UserAccountPrefs.getInstance().getString("thumbnails");
                // This last argument is read from the "username" key.
                String loginChannel = UserAccountPrefs.getInstance().getString("username");

                String postData = UserInfoUtil.buildLoginParams(IfengNewsApp.getInstance(), uid, token, nickname, thumbnails, loginChannel);
                IfengNewsApp.getBeanLoader().
                        load(new BeanLoadTask<>(postData,
                                new BeanLoadListener<UserLoginBean>() {

                                    @Override
                                    public void postExecut(BeanLoadTask<?, ?, UserLoginBean> beanLoadTask) {
                                        // Clears the result when the response or its user info is
                                        // missing, so later callbacks see null instead of a bean
                                        // without user info.
                                        if (beanLoadTask.getResult() == null || beanLoadTask.getResult().getUserinfo() == null) {
                                            beanLoadTask.setResult(null);
                                        }
                                    }

                                    @Override
                                    public void loadComplete(BeanLoadTask<?, ?, UserLoginBean> beanLoadTask) {
                                        // The result must be non-null here, since getUserinfo is
                                        // called on it directly.
                                        UserLoginInfo info = beanLoadTask.getResult().getUserinfo();
                                        if (info != null) {
                                            UserInfoUtil.saveUserInfo(info, false);
                                            CreditBean credit = info.getCredit();
                                            // The title and level are stored only when
                                            // resolveCreditTitle accepts the credit; it fills the
                                            // real title before returning true.
                                            if (resolveCreditTitle(credit)) {
                                                UserAccountPrefs.getInstance().saveString("usertitle", credit.getRealTitle());
                                                UserAccountPrefs.getInstance().saveString("userlevel", credit.getLev());
                                            }

                                        }
                                    }

                                    // A failed load leaves the stored account data unchanged.
                                    @Override
                                    public void loadFail(BeanLoadTask<?, ?, UserLoginBean> beanLoadTask) {

                                    }
                                },
                                UserLoginBean.class, ResponseParsers.createUserLoginParser(),
                                257)

                                .setCacheEnabled(false));
            }
        }).start();
    }

    /**
     * Returns false for a null bean, when both titles are empty, when the level is empty or "0",
     * or when the first title is "-". Otherwise it sets the real title to the second title if that
     * is non-empty, else the first, and returns true. For example title_1 "A", title_2 "" and lev
     * "3" give real title "A" and true.
     */
    private static boolean resolveCreditTitle(CreditBean bean) {
        if (bean == null) {
            return false;
        } else if (TextUtils.isEmpty(bean.getTitle_1()) && TextUtils.isEmpty(bean.getTitle_2())) {
            return false;
        } else if (TextUtils.isEmpty(bean.getLev()) || "0".equals(bean.getLev()) || "-".equals(bean.getTitle_1())) {
            return false;
        } else {
            if (!TextUtils.isEmpty(bean.getTitle_2())) {
                bean.setRealTitle(bean.getTitle_2());
            } else {
                bean.setRealTitle(bean.getTitle_1());
            }
        }
        return true;
    }
}

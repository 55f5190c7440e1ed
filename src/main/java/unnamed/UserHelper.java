/*
 * Login-related helpers: a default avatar picked at random and remembered per user id, a
 * background token check that syncs or logs out by response code, and a gate that opens login or
 * phone binding before an action goes ahead.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.TokenCheckBean;
import com.tortemex.news2.channel.entity.Extension;
import com.calrebex.news.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserHelper {
    /**
     * Access-ordered map, so a get counts as use. Adding a 76th entry evicts the least recently
     * used one, which keeps at most 75.
     */
    private static Map<String, Integer> headCache = new LinkedHashMap<String, Integer>(100, .75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Integer> eldest) {
            return size() > 75;
        }
    };

    public static boolean isLoggedIn() {
        return UserAccountPrefs.getInstance().isLoggedIn();
    }

    public static int getDefaultHeadRes(String uidOrImsi) {
        if (TextUtils.isEmpty(uidOrImsi)) {
            return R.drawable.user_default_head_1;
        }

        Integer integer = headCache.get(uidOrImsi);

        // A cached id keeps its earlier picture, so repeated calls for one user agree until that
        // entry is evicted.
        if (integer != null && integer > 0)
            return integer;

        int result = R.drawable.user_default_head_1;
        // Remainder 1, 2 or 3 picks head 2, 3 or 4, and 0 keeps head 1; a draw of 42 gives 2 and
        // head 3.
        switch (RandomUtil.randomInt(1, 100) % 4) {
            case 1:
                result = R.drawable.user_default_head_2;
                break;
            case 2:
                result = R.drawable.user_default_head_3;
                break;
            case 3:
                result = R.drawable.user_default_head_4;
                break;
            default:
                break;
        }

        headCache.put(uidOrImsi, result);
        return result;
    }

    public static void checkTokenValid(final Activity activity) {
        // No check is made for a null activity, without network, or when logged out.
        if (activity == null) return;
        if (!NetworkUtil.isNetworkAvailable() || !isLoggedIn()) return;

        BeanLoadListener mTokenCheckLoadListener = new BeanLoadListener<TokenCheckBean>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, TokenCheckBean> task) {
                if (task == null) return;
                TokenCheckBean bean = task.getBean();
                if (bean == null) return;
                String code = bean.getCode();

                // Code "200" syncs the login. Code "401" logs out and broadcasts an account
                // refresh with token_validate_bool set to true. Other codes and load failures do
                // nothing.
                if (TextUtils.equals(code, "200")) {
                    UserSyncHelper.syncUserLogin();
                } else if (TextUtils.equals(code, "401")) {
                    UserInfoUtil.logout(activity);
                    Intent intent = new Intent("com.tortemex.useraccount.refresh");
                    intent.putExtra("token_validate_bool", true);
                    activity.sendBroadcast(intent);
                    AppLogger.verbose("USER_INFO", "token is expire,logout");
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, TokenCheckBean> task) {
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, TokenCheckBean> task) {
            }
        };

        String url = UrlBuilder.build(AppConfig.tokenCheckUrl);
        BeanLoadTask<?, ?, TokenCheckBean> task = new BeanLoadTask<>(url, mTokenCheckLoadListener, TokenCheckBean.class,
                ResponseParsers.createTokenCheckParser(), 257, false);
        IfengNewsApp.getBeanLoader().startLoading(task);
    }


    public static boolean requireLogin(Context context, String ref) {

        // Logged-out users get the login dialog with the given ref and request code 101, and the
        // action is blocked.
        if (!UserAccountPrefs.getInstance().isLoggedIn()) {
            Extension extension = new Extension();
            extension.setType("login_dialog");
            extension.getPageStatisticBean().setRef(ref);
            LinkRouter.openExtensionInChannelForResult(context, extension, 1, null, 101);
            return false;
        }

        boolean phoneBoundNot = !UserAccountPrefs.getInstance().isPhoneBound();
        boolean realNameBoundNot = !UserAccountPrefs.getInstance().isRealNameBound();

        // Logged-in users pass when either the phone or the real name is bound. With neither, the
        // bind-phone dialog opens and false is returned.
        if (phoneBoundNot && realNameBoundNot) {
            BindPhoneDialogHelper.showBindPhoneDialog(context, ref);
            return false;
        }
        return true;
    }
}

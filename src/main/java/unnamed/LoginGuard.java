/*
 * Checks the stored login state; if the user is not logged in, it opens a login dialog page tagged
 * with the given ref and returns false so the caller can stop the action that needed an account.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.tortemex.news2.channel.entity.Extension;

/**
 * 登录校验工具类
 *
 */
public class LoginGuard {

    /**
     * 判断是否登录，如果未登录，则提示登录弹窗
     *
     * @param context 上下文
     * @param ref     触发登录的操作参数
     * @return true-已登录，false-未登录
     */
    public static boolean requireLogin(Context context, String ref) {
        if (!UserAccountPrefs.getInstance().isLoggedIn()) {
            // 未登录，跳转至登录dialog页
            Extension extension = new Extension();
            extension.setType("login_dialog");
            extension.getPageStatisticBean().setRef(ref);
            // The dialog is only launched here, so false is returned at once and not after the
            // user logs in.
            LinkRouter.startExtension(context, extension, 1,
                    null, 101, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, new int[0]);
            return false;
        } else {
            return true;
        }
    }
}

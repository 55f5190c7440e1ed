package com.tortemex.news2.usercenter.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calrebex.news.Screens;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.SettingRowsTest;
import com.tortemex.news2.activity.UserHomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.NewsServer;
import stubserver.routes.UserRoutes;
import unnamed.UserAccountPrefs;

/** Phone-and-code login: a wrong or empty number is refused, the code from the SMS logs in, logout ends it. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /** Runs the main looper in small steps until the condition holds, at most ten seconds. */
    static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void logsInWithPhoneAndCodeThenLogsOut() throws Exception {
        NewsServer.start();
        UserRoutes.reset();
        UserAccountPrefs.getInstance().clearAll();
        AccountLoginActivity page = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        EditText phone = page.findViewById(R.id.edt_login_nopasswd_phone);
        View getCode = page.findViewById(R.id.tv_login_nopasswd_getSmscode);
        for (int id : new int[] {R.id.edt_login_nopasswd_phone, R.id.edit_login_nopasswd_smscode, R.id.tv_login_nopasswd_getSmscode,
                R.id.cb_login_nopwd, R.id.btn_account_phone_num_login, R.id.account_pw_login, R.id.weixin_account}) {
            SettingRowsTest.assertShownWithSize(page.findViewById(id));
        }

        getCode.performClick();
        assertTrue(Screens.waitFor(root, "手机号不能为空"));
        phone.setText("12345");
        getCode.performClick();
        assertTrue(Screens.waitFor(root, "请输入有效手机号"));

        phone.setText("13800138000");
        getCode.performClick();
        until(() -> UserRoutes.lastSmsCode("13800138000") != null);
        String code = UserRoutes.lastSmsCode("13800138000");
        assertNotNull(code);
        ((EditText) page.findViewById(R.id.edit_login_nopasswd_smscode)).setText(code);
        ((CheckBox) page.findViewById(R.id.cb_login_nopwd)).setChecked(true);
        page.findViewById(R.id.btn_account_phone_num_login).performClick();
        until(() -> UserAccountPrefs.getInstance().isLoggedIn());
        assertTrue(UserAccountPrefs.getInstance().isLoggedIn());

        UserHomePageActivity home = Robolectric.buildActivity(UserHomePageActivity.class).setup().get();
        home.findViewById(R.id.user_logout_row).performClick();
        assertFalse(UserAccountPrefs.getInstance().isLoggedIn());
    }
}

/*
 * Robolectric tests that drive the login sheet, the phone-binding screens and the share-account
 * page against the stub news server, then check what the app stored and what it showed. Before
 * each test, the server is started, its user routes are reset and the saved account is cleared.
 * Each test therefore builds its own login state, either by logging in through the sheet or by
 * saving a uid and token directly. The shared tap helper clears the click guard's static timestamp
 * before each click, so several taps in quick succession all get through. After each test, the
 * main looper is idled long enough for the login's background replies to arrive before the next
 * test starts.
 */
package com.tortemex.news2.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calrebex.news.Screens;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.AccountBindActivity;
import com.tortemex.news2.video_module.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import stubserver.NewsServer;
import stubserver.routes.UserRoutes;
import unnamed.ChannelSyncHelper;
import unnamed.ClickThrottle;
import unnamed.UserAccountPrefs;

/** The login sheet that asks for a login (phone and SMS code), and binding a phone to the account. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndBindTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Before
    public void setUp() throws Exception {
        // The first test later calls start() again to get hold of the server whose received posts
        // it inspects.
        NewsServer.start();
        UserRoutes.reset();
        // With the account cleared, every test starts logged out; tests that need a user save
        // their own uid and token.
        UserAccountPrefs.getInstance().clearAll();
        // an earlier test's news tab, never paused, still listens: it would redraw its rows when this login's channels land
        ChannelSyncHelper.setChannelListener(null);
    }

    /** The login's own background syncs (channels, subscriptions) answer within this test, not in the next one's set-up. */
    @org.junit.After
    public void settle() throws Exception {
        // Twenty rounds of 100 ms give 2 s of main-looper time. The 50 ms real sleep in each
        // round, 1 s in total, lets replies from background threads be posted before the next
        // idle.
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** A tap the tap guard lets through (each test's clock starts anew near 0). */
    private static void tap(Activity page, int id) throws Exception {
        // The guard's last-click time is a static field, so it is set by reflection on the class,
        // with no instance.
        Field last = ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Assuming the guard compares the time since its last click, a clock near 0, say 500 ms,
        // minus -1000000 gives a gap of 1000500 ms, so the guard lets the click through.
        last.setLong(null, -1000000L);
        page.findViewById(id).performClick();
    }

    @Test
    public void loginSheetRefusesBadNumbersThenLogsInWithTheCodeAndThePhoneShowsBound() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // While logged out, checkLogin returns false and starts the login sheet; the next line
        // takes the intent it started.
        assertFalse(UserUtils.checkLogin(host, "test"));
        Intent opened = shadowOf(host.getApplication()).getNextStartedActivity();
        // Building the sheet from the captured intent passes it whatever extras checkLogin put in.
        LoginDialogActivity page = Robolectric.buildActivity(LoginDialogActivity.class, opened).setup().get();
        android.view.View root = page.getWindow().getDecorView();
        EditText input = page.findViewById(R.id.login_dialog_input);

        tap(page, R.id.login_dialog_ok);
        assertTrue(Screens.waitFor(root, page.getString(R.string.ifeng_phone_number_can_not_be_empty)));
        // An 11-digit number that the sheet still refuses as not a valid mobile number.
        input.setText("23800138000");
        tap(page, R.id.login_dialog_ok);
        assertTrue(Screens.waitFor(root, page.getString(R.string.ifeng_please_input_the_correct_cell_phone_number)));

        input.setText("13800138000");
        tap(page, R.id.login_dialog_ok);
        // The resend text is a format string with the seconds left. Only the part before its first
        // '%' is matched, because the countdown value is not known.
        assertTrue(Screens.waitFor(root, page.getString(R.string.ifeng_resend_with_second).split("%")[0]));
        // The same input field takes the code after the number. The code is read from the stub
        // routes, which record the last code issued for each phone.
        input.setText(UserRoutes.lastSmsCode("13800138000"));
        ((CheckBox) page.findViewById(R.id.cb_login_nopwd_protocol)).setChecked(true);
        tap(page, R.id.login_dialog_ok);
        AccountLoginActivityTest.until(page::isFinishing);
        // 101 is the result code the sheet leaves when the code login succeeds.
        assertEquals(101, shadowOf(page).getResultCode());
        assertTrue(UserAccountPrefs.getInstance().isLoggedIn());
        // the requests sent after the login carry the logged-in user's id in the common uid parameter
        String uid = UserAccountPrefs.getInstance().getString("uid");
        NewsServer server = NewsServer.start();
        // This matches any /view_time post whose query uid equals the stored uid, whenever that
        // post was sent.
        java.util.function.BooleanSupplier sent = () -> server.posts("/view_time").stream()
                .anyMatch(p -> uid.equals(p.query.get("uid")));
        AccountLoginActivityTest.until(sent);
        // The condition is checked again after the wait, so a post that never arrives fails the
        // test.
        assertTrue(sent.getAsBoolean());
        // the linked accounts show the phone the user logged in with as bound
        android.view.View linked = Robolectric.buildActivity(AccountBindActivity.class).setup().get().getWindow().getDecorView();
        // The masked form keeps the first three and last four digits: 13800138000 is shown as
        // 138****8000.
        assertTrue(Screens.waitFor(linked, "138****8000"));
    }

    @Test
    public void phoneIsBoundFromTheAccountPageAndAPlatformUnbound() throws Exception {
        // Saving a uid and token logs the user in without the sheet; no phone is bound yet.
        UserAccountPrefs.getInstance().saveString("uid", "u1");
        UserAccountPrefs.getInstance().saveString("token", "tok1");
        UserRoutes.bindSns("weixin", "Harbour Walker");
        org.robolectric.android.controller.ActivityController<AccountBindActivity> controller =
                Robolectric.buildActivity(AccountBindActivity.class).setup();
        AccountBindActivity page = controller.get();
        android.view.View root = page.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Harbour Walker"));
        // With no phone bound, the phone row shows the account_unbind text instead of a number.
        assertEquals(page.getString(R.string.account_unbind),
                ((android.widget.TextView) page.findViewById(R.id.user_phone_num_txt)).getText().toString());

        tap(page, R.id.phone_num_btn);
        Intent opened = shadowOf(page).getNextStartedActivity();
        BindActivity bind = Robolectric.buildActivity(BindActivity.class, opened).setup().get();
        ((EditText) bind.findViewById(R.id.edt_login_nopasswd_phone)).setText("13800138000");
        tap(bind, R.id.tv_login_nopasswd_getSmscode);
        // The code is requested in the background, so the test waits until the stub has issued a
        // code for this number.
        AccountLoginActivityTest.until(() -> UserRoutes.lastSmsCode("13800138000") != null);
        ((EditText) bind.findViewById(R.id.edit_login_nopasswd_smscode)).setText(UserRoutes.lastSmsCode("13800138000"));
        tap(bind, R.id.btn_account_phone_num_login);
        AccountLoginActivityTest.until(bind::isFinishing);
        assertEquals(301, shadowOf(bind).getResultCode());
        // The account page is paused and resumed, as when the bind screen closes over it, before
        // the masked phone is expected.
        controller.pause().resume();
        assertTrue(Screens.waitFor(root, "138****8000"));

        tap(page, R.id.wxchat_bind_btn);
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The unbind step asks for confirmation first; the latest dialog is that prompt.
        confirm.findViewById(R.id.ok).performClick();
        android.widget.TextView wechat = page.findViewById(R.id.wxchat_user_name_txt);
        // The wait ends once the nickname is gone; the row must then show the unbound text, not be
        // empty.
        AccountLoginActivityTest.until(() -> !"Harbour Walker".contentEquals(wechat.getText()));
        assertEquals(page.getString(R.string.account_unbind), wechat.getText().toString());
    }

    @Test
    public void shareAccountIsUnboundAndTheReminderChoiceKept() throws Exception {
        // The activity is only created, not set up, because it serves only as a context for the
        // saved login preferences.
        Activity app = Robolectric.buildActivity(Activity.class).get();
        unnamed.QqLoginPrefs.saveTokenAndOpenId(app, "sina", "sina-token", "42");
        unnamed.QqLoginPrefs.saveExpiresTime(app, 7200, "sina_expires");
        org.robolectric.android.controller.ActivityController<ShareBindActivity> controller =
                Robolectric.buildActivity(ShareBindActivity.class).setup();
        ShareBindActivity page = controller.get();
        CheckBox sina = page.findViewById(R.id.switch_sina_bind);
        // The saved token and open id make the page show this account as bound.
        assertTrue(sina.isChecked());
        sina.performClick();
        page.findViewById(R.id.switch_share_reminder).performClick();
        // After a pause and resume, the switch still reads unbound and the stored token is gone.
        controller.pause().resume();
        assertFalse(sina.isChecked());
        assertEquals(null, unnamed.QqLoginPrefs.getAccessToken(app, "sina"));
        ShareBindActivity again = Robolectric.buildActivity(ShareBindActivity.class).setup().get();
        // A new page reads the reminder switch back as unchecked, so the tap on it was stored, not
        // just drawn.
        assertFalse(again.<CheckBox>findViewById(R.id.switch_share_reminder).isChecked());
        com.calrebex.news.Tappable.check(again.findViewById(com.calrebex.news.R.id.back)).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void userWithoutPhoneVerifiesItInTheBindSheet() throws Exception {
        UserAccountPrefs.getInstance().saveString("uid", "u2");
        UserAccountPrefs.getInstance().saveString("token", "tok2");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A logged-in user with no phone gets a prompt instead of the login sheet; its OK button
        // opens the bind sheet.
        assertFalse(UserUtils.checkLogin(host, "comment"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent opened = shadowOf(host.getApplication()).getNextStartedActivity();
        BindDialogActivity page = Robolectric.buildActivity(BindDialogActivity.class, opened).setup().get();
        android.view.View root = page.getWindow().getDecorView();
        EditText input = page.findViewById(R.id.login_dialog_input);
        input.setText("13900139000");
        tap(page, R.id.bind_dialog_ok);
        assertTrue(Screens.waitFor(root, page.getString(R.string.ifeng_resend_with_second).split("%")[0]));
        // A code that is surely wrong: 111111 if the server issued 000000, otherwise 000000.
        input.setText("000000".equals(UserRoutes.lastSmsCode("13900139000")) ? "111111" : "000000");
        tap(page, R.id.bind_dialog_ok);
        assertTrue(Screens.waitFor(root, page.getString(R.string.ifeng_binding_failure)));
        input.setText(UserRoutes.lastSmsCode("13900139000"));
        tap(page, R.id.bind_dialog_ok);
        AccountLoginActivityTest.until(page::isFinishing);
        // 301 is the same result code that the bind screen returns after a successful bind.
        assertEquals(301, shadowOf(page).getResultCode());
        assertTrue(UserAccountPrefs.getInstance().isPhoneBound());
    }
}

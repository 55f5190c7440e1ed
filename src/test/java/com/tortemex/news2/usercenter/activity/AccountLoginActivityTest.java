/*
 * Tests AccountLoginActivity against NewsServer under Robolectric. It covers number validation and
 * the SMS code login, and the picture-code dialog that a second request shows after the resend
 * countdown. It also covers the fields' clear buttons, the agreement check on the password
 * keyboard's Done, and UserLogin's SMS login type posting to /login. Tests that reach the server
 * first start it, reset its user routes and clear the stored account, so no earlier login carries
 * over. pictureCodeAfterTheCountdown runs one code request past its countdown and asks again to
 * get the dialog, and tapTheDigits turns the digit positions the server produced into touches on
 * the dialog's picture.
 */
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
import com.tortemex.news2.bean.UserAccountCallbackUnit;
import com.tortemex.news2.bean.UserLoginBean;
import com.tortemex.news2.usercenter.UserLogin;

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

    /** Runs the main looper in small steps until the condition holds, as Screens.until does. */
    static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        Screens.until(condition);
    }

    @Test
    public void anotherCodeAsksForThePictureCodeWhichSendsItOnceTheDigitsAreTapped() throws Exception {
        NewsServer.start();
        UserRoutes.reset();
        UserAccountPrefs.getInstance().clearAll();
        AccountLoginActivity page = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.edt_login_nopasswd_phone)).setText("13800138000");
        GraphCodeDialog dialog = pictureCodeAfterTheCountdown(page.findViewById(R.id.tv_login_nopasswd_getSmscode));
        View card = dialog.getWindow().getDecorView();
        // The dialog's instruction text must appear before its buttons are checked as tappable.
        assertTrue(Screens.waitFor(card, "请依次点击"));
        for (int id : new int[] {R.id.img_grapha_close, R.id.refresh_text, R.id.btn_grapha_confirm}) {
            com.calrebex.news.Tappable.check(card.findViewById(id));
        }
        // tapTheDigits scales by the picture's size, so the wait needs both the server's three
        // digits and a laid-out height; at height zero every tap would land at y = 0.
        until(() -> stubserver.routes.GraphCodes.latestDigits().size() == 3 && dialog.graphView.getHeight() > 0);
        tapTheDigits(com.calrebex.news.Tappable.check(dialog.graphView));
        card.findViewById(R.id.btn_grapha_confirm).performClick();
        // The dialog closes once the taps match; the page's button then shows the resend countdown
        // again.
        until(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "重新发送("));
    }

    /** The picture code asked for, the user closes it, corrects the number and asks again: the code goes to the corrected number. */
    @Test
    public void aNumberCorrectedAfterThePictureCodeIsTheOneItSendsTo() throws Exception {
        NewsServer.start();
        UserRoutes.reset();
        UserAccountPrefs.getInstance().clearAll();
        AccountLoginActivity page = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        EditText phone = page.findViewById(R.id.edt_login_nopasswd_phone);
        View getCode = page.findViewById(R.id.tv_login_nopasswd_getSmscode);
        phone.setText("13800138000");
        GraphCodeDialog dialog = pictureCodeAfterTheCountdown(getCode);
        // Lets the picture load before the dialog is closed.
        Screens.settle();
        dialog.getWindow().getDecorView().findViewById(R.id.img_grapha_close).performClick();
        phone.setText("13800138001");
        // The second request after the correction must reuse the same dialog object, which is why
        // the returned dialog is checked as showing again.
        getCode.performClick();
        Screens.settle();   // the new picture has come
        assertTrue(dialog.isShowing());
        tapTheDigits(dialog.graphView);
        dialog.getWindow().getDecorView().findViewById(R.id.btn_grapha_confirm).performClick();
        until(() -> !dialog.isShowing());
        // The code must be recorded for the corrected number, not the first one.
        assertNotNull(UserRoutes.lastSmsCode("13800138001"));
    }

    /** The code asked for, the resend countdown run out, and asked for again: the picture code that the second ask shows. */
    private static GraphCodeDialog pictureCodeAfterTheCountdown(View getCode) throws InterruptedException {
        getCode.performClick();
        // the page has the answer (its countdown runs), not only the server the code: a later answer would close the picture code
        until(() -> ((android.widget.TextView) getCode).getText().toString().startsWith("重新发送("));
        // Sixty-one one-second steps run a countdown of up to 61 seconds to its end, so the next
        // tap is a new request.
        for (int second = 0; second < 61; second++) {   // the resend countdown, a tick each second
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        getCode.performClick();
        // Waits for the dialog before casting, so the cast below cannot fail.
        until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof GraphCodeDialog);
        return (GraphCodeDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** The user taps the picture's digits as its words name them. */
    private static void tapTheDigits(View picture) {
        for (int[] digit : stubserver.routes.GraphCodes.latestDigits()) {
            // Digit positions are on a 300 by 150 grid and are scaled to the view: on a 600 by 300
            // view a digit at (150, 75) is touched at (300, 150).
            float x = digit[0] * picture.getWidth() / 300f;
            float y = digit[1] * picture.getHeight() / 150f;
            long now = android.os.SystemClock.uptimeMillis();
            // DOWN and UP share one down time, and UP's event time is 50 ms later, so the view
            // receives each touch as a tap.
            picture.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            picture.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    @Test
    public void clearButtonsShowBesideTheFilledFieldsAndEmptyThem() throws Exception {
        AccountLoginActivity page = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        // Each pair holds a field id and the id of its clear button. A 0 in the field slot marks
        // the button that switches to the password panel, which comes before the password pair so
        // that field's clear button can be reached.
        int[][] fieldAndClear = {{R.id.edt_login_nopasswd_phone, R.id.img_login_clear_phone},
                {R.id.edit_login_nopasswd_smscode, R.id.img_account_smscode_clear}, {0, R.id.account_pw_login},
                {R.id.ul_input_user_password, R.id.img_default_clear_passwd}};
        for (int[] pair : fieldAndClear) {
            if (pair[0] == 0) {   // the password panel
                page.findViewById(pair[1]).performClick();
                continue;
            }
            EditText field = page.findViewById(pair[0]);
            // Focus comes before the text, so the field is both focused and filled when its clear
            // button is checked.
            field.requestFocus();
            field.setText("13700137000");
            com.calrebex.news.Tappable.check(page.findViewById(pair[1])).performClick();
            // The clear tap must leave the field empty.
            assertTrue(field.getText().length() == 0);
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
        // Every control on the code-login panel must be shown with a real size before any tap.
        for (int id : new int[] {R.id.edt_login_nopasswd_phone, R.id.edit_login_nopasswd_smscode, R.id.tv_login_nopasswd_getSmscode,
                R.id.cb_login_nopwd, R.id.btn_account_phone_num_login, R.id.account_pw_login, R.id.weixin_account}) {
            SettingRowsTest.assertShownWithSize(page.findViewById(id));
        }

        // An empty number and then a too-short one are each refused with their own message.
        getCode.performClick();
        assertTrue(Screens.waitFor(root, "手机号不能为空"));
        phone.setText("12345");
        getCode.performClick();
        assertTrue(Screens.waitFor(root, "请输入有效手机号"));

        phone.setText("13800138000");
        getCode.performClick();
        // The code is read from the server's record for this number instead of from an SMS.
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
        // Checked right after the logout tap, with no looper idle between.
        assertFalse(UserAccountPrefs.getInstance().isLoggedIn());
    }

    /** Done on the password keyboard with the agreement unticked asks for it first, as the login button does, and logs nobody in. */
    @Test
    public void passwordDoneAsksForTheAgreementFirst() throws Exception {
        NewsServer.start();
        UserRoutes.reset();
        UserAccountPrefs.getInstance().clearAll();
        AccountLoginActivity page = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        // Switches to the password panel, whose account and password fields are filled next.
        page.findViewById(R.id.account_pw_login).performClick();
        ((EditText) page.findViewById(R.id.ul_input_user_account)).setText("13700137000");
        EditText password = page.findViewById(R.id.ul_input_user_password);
        password.setText("secret123");
        // Simulates the keyboard's Done action on the password field without ticking the agreement
        // box.
        password.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The latest toast must be the agreement prompt, and the stored account must stay logged
        // out.
        org.junit.Assert.assertEquals(page.getString(R.string.agree_txt), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(UserAccountPrefs.getInstance().isLoggedIn());
    }

    /** A login of the SMS type posts its phone and code to the server's login, as the password login does. */
    @Test
    public void smsTypeLoginIsPostedToTheServersLogin() throws Exception {
        NewsServer server = NewsServer.start();
        UserRoutes.reset();
        UserAccountPrefs.getInstance().clearAll();
        AccountLoginActivity page = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        // Counts only /login posts whose form carries secure_params; the count taken before the
        // task lets the check ignore posts made earlier.
        java.util.function.LongSupplier posted = () -> server.posts("/login").stream().filter(p -> p.form().containsKey("secure_params")).count();
        long before = posted.getAsLong();
        // Any of the five callbacks sets the flag, so the wait ends on success or error alike;
        // only the new post is asserted.
        java.util.concurrent.atomic.AtomicBoolean answered = new java.util.concurrent.atomic.AtomicBoolean();
        UserLogin.newTask(page).setLoginType(UserLogin.LoginType.SmsLogin).setAccount("13700137000").setPassword("123456")
                .setCallback(new UserLogin.LoginCallback() {
                    public void onLoginSuccess(UserAccountCallbackUnit result) { answered.set(true); }
                    public void onLoginComplete(UserLoginBean bean, UserAccountCallbackUnit result) { answered.set(true); }
                    public void onBindRequired(UserLogin.LoginType loginType, String credential) { answered.set(true); }
                    public void onLoginResult(Object loginResult) { answered.set(true); }
                    public void onError(String message) { answered.set(true); }
                }).start();
        until(answered::get);
        assertTrue(posted.getAsLong() > before);
    }
}

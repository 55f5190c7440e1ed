/*
 * Starts the share answer screen with a result code in its intent, then checks three things: the
 * toast, whether the sign-in manager's callback received the token, and that the screen is
 * finishing. listen() has to run before open(), because the screen acts on the result while it is
 * being created. The manager is a singleton shared across tests, so clear() empties its callback
 * and token after each one.
 */
package com.tortemex.news2.apshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.ThirdPartyLoginManager;

/** The Alipay share answer screen: the result code picks the message, success tells the sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareEntryActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /**
     * Written only by the callback installed in listen(). It stays null when the screen does not
     * report success.
     */
    private String deliveredToken;

    @After
    public void clear() {
        // The manager outlives the test, so a callback left here could fire into the next test's
        // fields.
        ThirdPartyLoginManager.getInstance().setCallback(null);
        ThirdPartyLoginManager.getInstance().setToken(null);
    }

    private ShareEntryActivity open(int errCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareEntryActivity.class);
        intent.putExtra("_alipay_resp_errcode", errCode);
        ActivityController<ShareEntryActivity> controller = Robolectric.buildActivity(ShareEntryActivity.class, intent);
        // Only create() runs. The tests read the toast, the token and isFinishing straight after,
        // so the result is handled during creation.
        return controller.create().get();
    }

    private void listen() {
        ThirdPartyLoginManager manager = ThirdPartyLoginManager.getInstance();
        // The token set here is the value the callback is expected to hand back on success, as
        // "tok-42" in the first test.
        manager.setToken("tok-42");
        manager.setCallback(new ThirdPartyLoginManager.LoginCallback() {
            @Override
            public void onSuccess(String token) {
                deliveredToken = token;
            }

            @Override
            public void onFail() {
            }
        });
    }

    @Test
    public void successTellsTheSignInAndCloses() {
        listen();
        // 0 is the success code here, and -2 in the next test is the cancel code. Each code picks
        // its own toast.
        ShareEntryActivity activity = open(0);
        assertEquals("tok-42", deliveredToken);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelShowsCancelAndTellsNobody() {
        listen();
        ShareEntryActivity activity = open(-2);
        assertNull(deliveredToken);
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}

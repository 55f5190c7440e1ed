/*
 * Feeds two WeChat SDK answers to the app's entry activities as intents built by weChatAnswer.
 * That helper packs each response into a Bundle and adds the envelope extras. A mini-program
 * answer whose extMsg link has a scheme nothing opens must start IfengTabMainActivity with the
 * alive-notification action and then finish. A successful pay answer must send the recharge
 * broadcast with a success result and then finish. Each activity is only created, so the checks
 * see just what creation did.
 */
package com.tortemex.news2.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tortemex.news2.activity.IfengTabMainActivity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat's answer to the app: back from a mini program with a link nothing can open, the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void miniProgramAnswerOpensTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        // A made-up scheme that nothing resolves: the case this test covers.
        resp.extMsg = "nowhere://doc/1";
        // Command 19 is passed for the mini-program answer and 5 for the payment one; each goes
        // into the _wxapi_command_type extra.
        Intent intent = weChatAnswer(resp, WXEntryActivity.class, 19);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();

        // getNextStartedActivity returns the earliest started activity not yet read, so the main
        // screen must be the first thing started.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(IfengTabMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("action.com.ifeng.news2.alive_notification", opened.getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidAnswerTellsTheRechargePage() {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        // errCode 0 is the SDK's success code; the broadcast must carry it as a pay_result of
        // "success".
        resp.errCode = 0;
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class,
                weChatAnswer(resp, WXPayEntryActivity.class, 5)).create().get();
        // The first broadcast the app sent must be the recharge one.
        Intent told = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.tortemex.news2.ACTION_IFENG_RECHARGE", told.getAction());
        assertEquals("success", told.getStringExtra("pay_result"));
        assertTrue(activity.isFinishing());
    }

    /** The intent WeChat sends back with its answer (the SDK checks the envelope). */
    private static Intent weChatAnswer(BaseResp resp, Class<?> to, int command) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle answer = new Bundle();
        // toBundle writes the response's fields into the bundle that becomes the intent's extras.
        resp.toBundle(answer);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // The same content string, SDK version and package go both into their own extras and into
        // the call that fills _mmessage_checksum; changing one without the other makes them
        // disagree.
        return new Intent(app, to).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", command)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
    }
}

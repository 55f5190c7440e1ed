/*
 * A Robolectric test checks that the survey result's share sheet sends the captured picture to the
 * chosen share target. It installs a fake target package, hands the activity a ShareScreenCardBean
 * whose image is served by the stub server, and steps the lifecycle by hand so the picture has
 * loaded before the screen resumes. Then it taps the sheet's target button and inspects the Intent
 * started: its action, its request type and a local image file that must not be empty.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.tortemex.news2.bean.ShareScreenCardBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubserver.NewsServer;
import unnamed.PrivacyDialogUtil;

/** The survey result's share sheet hands the captured result picture to the target chosen (QQ), not to Weibo. */
@RunWith(RobolectricTestRunner.class)
public class ShareSurveyResultShareTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void qqGetsTheResultPicture() throws Exception {
        NewsServer server = NewsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering the target's package with the shadow package manager makes the app see it as
        // installed.
        shadowOf(app.getPackageManager()).installPackage(qq);
        ShareScreenCardBean card = new ShareScreenCardBean();
        card.documentId = "3001";
        card.shareTitle = "调查结果";
        card.shareUrl = "https://news.example/survey/3001";
        card.shareImageUrl = server.baseUrl() + "/images/wall.png";
        Intent intent = new Intent(app, ShareSurveyResultActivity.class)
                .putExtra("com.tortemex.news2.activity.card_share_info", card);
        org.robolectric.android.controller.ActivityController<ShareSurveyResultActivity> opening =
                Robolectric.buildActivity(ShareSurveyResultActivity.class, intent).create().start().postCreate(null);
        ShareSurveyResultActivity survey = opening.get();
        // the sheet opens 900 ms after the screen resumes and captures the result picture shown then: it lands first
        assertTrue(Screens.until(() -> survey.surveyImage.getDrawable() != null));
        opening.resume().visible();
        // Consent is given after resume, and the sheet is waited for until it is showing.
        PrivacyDialogUtil.agreePrivacy();
        assertTrue(Screens.until(() -> survey.shareDialog != null && survey.shareDialog.isShowing()));

        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tenqq_share).performClick();

        Intent toQq = shadowOf(survey).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq.action.shareToQQ", toQq.getAction());
        // The request type must be 5, and imageLocalUrl must name a file the share wrote with
        // content, so a missing or empty capture fails.
        assertEquals(5, toQq.getIntExtra("req_type", 0));
        assertTrue(new File(toQq.getStringExtra("imageLocalUrl")).length() > 0);
    }
}

package com.tortemex.news2.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.tortemex.news2.activity.NewsCardDetailActivity;
import com.tortemex.news2.activity.SinaShareActivity;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.NewsServer;
import unnamed.LinkRouter;
import unnamed.PrivacyDialogUtil;
import unnamed.ShareManager;

/** The article's share sheet hands the article's title and link to the share target chosen (QQ). */
@RunWith(RobolectricTestRunner.class)
public class ShareArticleTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void qqGetsTheTitleAndLink() throws Exception {
        NewsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        Extension link = new Extension();
        link.setType("doc");
        link.setDocumentId("1001");
        LinkRouter.open(app, link);
        NewsCardDetailActivity article = Robolectric.buildActivity(NewsCardDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Screens.waitFor(article.getWindow().getDecorView(), "河畔新桥今日通车");
        PrivacyDialogUtil.agreePrivacy();

        article.findViewById(R.id.card_send_container).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tenqq_share).performClick();
        Screens.waitFor(article.getWindow().getDecorView(), "\u0000");

        Intent toQq = shadowOf(article).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq.action.shareToQQ", toQq.getAction());
        assertEquals("河畔新桥今日通车", toQq.getStringExtra("title"));
        assertTrue(toQq.getExtras().toString(), toQq.getStringExtra("targetUrl").contains("1001"));
    }

    @Test
    public void screenshotShareShowsTheCardAndHandsItsPictureToQq() throws Exception {
        NewsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Extension link = new Extension();
        link.setType("doc");
        link.setDocumentId("5002");   // a short article: its screenshot share is a card over the article
        LinkRouter.open(app, link);
        NewsCardDetailActivity article = Robolectric.buildActivity(NewsCardDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Screens.waitFor(article.getWindow().getDecorView(), "\u0000");
        PrivacyDialogUtil.agreePrivacy();

        article.findViewById(R.id.card_send_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.screen_share).performClick();
        Screens.waitFor(article.getWindow().getDecorView(), "\u0000");
        Dialog card = ShadowDialog.getLatestDialog();
        for (int id : new int[] {R.id.weixin_share, R.id.pengyou_share, R.id.weibo_share, R.id.slide_top_back}) {
            com.calrebex.news.Tappable.check(card.findViewById(id));
        }
        com.calrebex.news.Tappable.check(card.findViewById(R.id.tenqq_share)).performClick();
        Screens.waitFor(article.getWindow().getDecorView(), "\u0000");

        assertTrue(!card.isShowing());
        Intent toQq = shadowOf(article).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq.action.shareToQQ", toQq.getAction());
        assertTrue(toQq.getExtras().toString(), new java.io.File(toQq.getStringExtra("imageLocalUrl")).length() > 0);   // the card as drawn
    }

    /** The screen is recreated (a rotation) while the screenshot card shows: the article comes back, without the card. */
    @Test
    public void aRotationWhileTheScreenshotCardShowsBringsTheArticleBackWithoutTheCard() throws Exception {
        NewsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Extension link = new Extension();
        link.setType("doc");
        link.setDocumentId("5002");
        LinkRouter.open(app, link);
        org.robolectric.android.controller.ActivityController<NewsCardDetailActivity> screen =
                Robolectric.buildActivity(NewsCardDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Screens.waitFor(screen.get().getWindow().getDecorView(), "\u0000");
        PrivacyDialogUtil.agreePrivacy();
        screen.get().findViewById(R.id.card_send_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.screen_share).performClick();
        Screens.waitFor(screen.get().getWindow().getDecorView(), "\u0000");
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tenqq_share) != null);   // the card shows

        Screens.framesComeAgain();   // the new screen's window is attached on a frame
        NewsCardDetailActivity again = screen.recreate().get();
        Screens.waitFor(again.getWindow().getDecorView(), "\u0000");

        assertTrue(!again.isFinishing());
        assertTrue(again.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof com.tortemex.news2.fragment.ShareScreenDialogFragment));
    }

    @Test
    public void weiboGetsTheTitleAndLink() throws Exception {
        NewsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(app.getPackageManager()).installPackage(weibo);
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Extension link = new Extension();
        link.setType("doc");
        link.setDocumentId("1001");
        LinkRouter.open(app, link);
        NewsCardDetailActivity article = Robolectric.buildActivity(NewsCardDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Screens.waitFor(article.getWindow().getDecorView(), "河畔新桥今日通车");
        PrivacyDialogUtil.agreePrivacy();

        article.findViewById(R.id.card_send_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.weibo_share).performClick();
        Intent toShareScreen = shadowOf(article).getNextStartedActivity();
        assertEquals(SinaShareActivity.class.getName(), toShareScreen.getComponent().getClassName());
        SinaShareActivity shareScreen = Robolectric.buildActivity(SinaShareActivity.class, toShareScreen).setup().get();
        Screens.waitFor(shareScreen.getWindow().getDecorView(), "\u0000");

        Intent toWeibo = shadowOf(shareScreen).getNextStartedActivity();
        assertEquals("com.sina.weibo", toWeibo.getPackage());
        assertTrue(toWeibo.getExtras().toString(), toWeibo.getStringExtra("text").contains("河畔新桥今日通车"));
        assertTrue(toWeibo.getExtras().toString(), toWeibo.getStringExtra("actionUrl").contains("1001"));
        ShareManager.getInstance().release();
    }

    @Test
    public void miniProgramItemSharesToWeChatNotWeibo() throws Exception {
        NewsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Extension link = new Extension();
        link.setType("doc");
        link.setDocumentId("1001");
        LinkRouter.open(app, link);
        NewsCardDetailActivity article = Robolectric.buildActivity(NewsCardDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Screens.waitFor(article.getWindow().getDecorView(), "河畔新桥今日通车");
        PrivacyDialogUtil.agreePrivacy();

        article.findViewById(R.id.card_send_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.weixinprogram_share).performClick();
        Screens.waitFor(article.getWindow().getDecorView(), "\u0000");

        assertEquals(null, shadowOf(article).getNextStartedActivity());
        ShareManager chosen = ShareManager.getInstance();
        assertEquals("wxprogram", chosen.getContent());
        assertTrue(chosen.getShareInfo().getThumbUrl().contains("1001"));
        chosen.release();
    }
}

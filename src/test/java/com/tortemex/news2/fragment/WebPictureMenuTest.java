/*
 * Opens a web page from the local news server in AdDetailActivity and fakes a long press on a
 * picture in its WebFragment. It then checks the picture popup: the save and cancel labels match
 * their string resources, both pass Tappable.check, and a tap on cancel leaves neither
 * savePhotoPopup nor backgroundPopup showing.
 */
package com.tortemex.news2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrebex.news.Tappable;
import com.calrebex.news.R;
import com.tortemex.news2.advertise.AdDetailActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stubserver.NewsServer;

/** A long press on a picture of a web page opens the picture menu: save and cancel read as such, cancel closes it. */
@RunWith(RobolectricTestRunner.class)
public class WebPictureMenuTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void longPressOnAPictureShowsSaveAndCancel() throws Exception {
        NewsServer server = NewsServer.start();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AdDetailActivity.class)
                .putExtra("URL", server.baseUrl() + "/web/page.html");
        AdDetailActivity page = Robolectric.buildActivity(AdDetailActivity.class, open).setup().get();
        // The fragment sits in the R.id.web_content container. It is cast to WebFragment to reach
        // its WebView and its popup fields.
        WebFragment fragment = (WebFragment) page.getSupportFragmentManager().findFragmentById(R.id.web_content);
        WebView web = fragment.getWebView();
        // Robolectric's WebView does no hit testing of its own. The hit-test result is therefore
        // set by hand: an image type, with the URL of a picture on the server.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                server.baseUrl() + "/images/feed_picture.png"));
        // With the choreographer paused, frame callbacks run only as the main looper's clock is
        // moved on by idleFor below.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // The listener the fragment registered is called directly, with no touch events involved.
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        // 100 ms of looper time lets any work posted by the long press run before the popup is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertTrue(fragment.savePhotoPopup.isShowing());
        TextView save = fragment.savePhotoPopup.getContentView().findViewById(R.id.save_photo_tv);
        TextView cancel = fragment.savePhotoPopup.getContentView().findViewById(R.id.cancle_tv);
        assertEquals(page.getString(R.string.save_photo), save.getText().toString());
        assertEquals(page.getString(R.string.detail_cancel), cancel.getText().toString());
        Tappable.check(save);
        Tappable.check(cancel);

        cancel.performClick();
        assertFalse(fragment.savePhotoPopup.isShowing());
        assertFalse(fragment.backgroundPopup.isShowing());
    }
}

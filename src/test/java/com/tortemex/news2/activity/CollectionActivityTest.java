/*
 * Tests the collection page through the Flutter method channel it listens on, with the test
 * standing in for the Dart side. A token and uid are stored and an article is added through
 * CollectionManager. get_user_collection must then return the article and delete_user_collection
 * must remove it. A second get must no longer contain it. Delete calls open a confirmation dialog,
 * which call taps after idling the main looper.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calrebex.news.Screens;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.FlutterItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import stubserver.NewsServer;
import stubserver.routes.UserRoutes;
import unnamed.CollectionManager;
import unnamed.UserAccountPrefs;

/** A collected article is listed on the collection page (as its Flutter page asks) and deleted from there. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /**
     * Must equal the channel name the activity registers, or callFromDart reaches no handler.
     */
    private static final String CHANNEL = "method_channel_user_collection";

    /** Plays the Flutter page: calls the activity's channel and waits for its answer. */
    private static String call(CollectionActivity page, String method, Map<String, Object> args) throws Exception {
        // Every answer path fills the reference and the caller polls until it is non-null.
        // String.valueOf turns a null success result into the text "null".
        AtomicReference<String> answer = new AtomicReference<>();
        page.getFlutterEngine().getDartExecutor().callFromDart(CHANNEL, new MethodCall(method, args), new MethodChannel.Result() {
            public void success(Object result) {
                answer.set(String.valueOf(result));
            }

            public void error(String code, String message, Object details) {
                answer.set("error " + message);
            }

            public void notImplemented() {
                answer.set("not implemented");
            }
        });
        // Only delete methods wait on the dialog: "delete_user_collection" enters this branch,
        // "get_user_collection" does not. The looper is idled first so the dialog exists before
        // its confirm button is found.
        if (method.startsWith("delete")) {
            idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        }
        Screens.until(() -> answer.get() != null);
        return answer.get();
    }

    private static void idle() throws InterruptedException {
        // Runs 50 ms of shadow main-looper time, then sleeps 20 ms of real time so work on other
        // threads can move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(20);
    }

    @Test
    public void addsListsAndDeletes() throws Exception {
        NewsServer.start();
        UserRoutes.reset();
        // The token and uid are stored before the page is built, so its requests carry them.
        UserAccountPrefs.getInstance().saveString("token", "tok");
        UserAccountPrefs.getInstance().saveString("uid", "u3");
        CollectionActivity page = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        AtomicReference<Boolean> added = new AtomicReference<>();
        CollectionManager.getInstance().addCollect(page, new FlutterItemBean("doc7", "doc", "http://news.example/doc7", "Harbour reopens", "", 0),
                "", new CollectionManager.SimpleCallback() {
                    public void onSuccess() {
                        added.set(true);
                    }

                    public void onFailure() {
                        added.set(false);
                    }
                });
        // added stays null until one callback fires; the assert then fails if it was onFailure.
        Screens.until(() -> added.get() != null);
        assertTrue(added.get());

        Map<String, Object> pageOne = new HashMap<>();
        pageOne.put("pageNum", 1);
        // Page 1 of the list must contain the added article's title.
        assertTrue(call(page, "get_user_collection", pageOne).contains("Harbour reopens"));

        Map<String, Object> which = new HashMap<>();
        // docIds names the document by the "doc7" it was added under.
        which.put("docIds", "doc7");
        which.put("ids", "1");
        call(page, "delete_user_collection", which);
        assertFalse(call(page, "get_user_collection", pageOne).contains("Harbour reopens"));
    }
}

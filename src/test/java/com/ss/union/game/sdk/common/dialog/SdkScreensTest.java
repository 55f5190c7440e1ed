/*
 * Checks the SDK's in-app pages under Robolectric. setUp runs the init content provider and builds
 * a resumed activity. Each test then opens a page through a public SDK entry point. shownDialog
 * flushes the main looper and pending fragment transactions, then looks up the MainDialog tagged
 * "lg_dialog", which is null once the dialog is gone. Views are found by resource-id name inside
 * the dialog's content fragment. Tests click the page's buttons, then check both the callbacks
 * sent to the game and whether the dialog closed.
 */
package com.ss.union.game.sdk.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.permission.ui.PermissionRemindLayout;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionResultCallback;
import com.ss.union.game.sdk.core.antiAddiction.fragment.AntiAddictionFragment;
import com.ss.union.game.sdk.core.base.init.provider.LGSDKInitContentProvider;
import com.ss.union.game.sdk.core.base.personalProtection.LGPersonalWindowCallback;
import com.ss.union.game.sdk.core.browser.BrowserFragment;
import com.ss.union.game.sdk.core.browser.BrowserNoJsFragment;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import unnamed.RealNameEventTracker;
import unnamed.ResourceUtils;

/** The SDK's pages open in MainDialog over the resumed activity, as OperationBuilder shows them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkScreensTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();
    private Activity activity;

    @Before
    public void setUp() {
        // The provider installs the application context and runs the SDK's base init, so it must
        // be set up before any page is requested.
        Robolectric.setupContentProvider(LGSDKInitContentProvider.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The looper is drained on both sides of executePendingTransactions. Showing a page can post
     * the fragment commit, and the commit can post further work; a single pass could miss the
     * dialog or its dismissal.
     */
    private MainDialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        // A null result means no SDK dialog is attached. Tests use this to confirm that a button
        // or callback closed it.
        return (MainDialog) activity.getFragmentManager().findFragmentByTag("lg_dialog");
    }

    private View view(MainDialog dialog, String id) {
        // Ids are resolved by name at runtime, so a renamed layout id returns null here and the
        // following cast or click fails the test.
        return dialog.content.getView().findViewById(ResourceUtils.getId(id));
    }

    @Test
    public void versionPageShowsVersionsAndClosesWithItsButton() {
        LGSDKCore.getDebugService().showSdkVersion();
        MainDialog dialog = shownDialog();
        assertNotNull(dialog);
        TextView content = (TextView) view(dialog, "id_lg_fragment_sdk_version_content");
        // Only the prefix, which ends in a full-width colon, is checked, so the version numbers
        // after it may change freely.
        assertTrue(content.getText().toString().startsWith("LightGameSDK："));

        // The close button dismisses the whole dialog, not just the page inside it.
        view(dialog, "id_lg_fragment_sdk_version_close").performClick();
        assertNull(shownDialog());
    }

    @Test
    public void antiAddictionNoticeTellsTheGameWhenConfirmedAndIgnoresBack() {
        final List<String> events = new ArrayList<>();
        // The callback is registered before the notice opens so that the confirm click can reach
        // it.
        LGSDKCore.setLGAntiAddictionResultCallback(new LGAntiAddictionResultCallback() {
            @Override
            public void onConfirmed() {
                events.add("confirmed");
            }

            @Override
            public void onRealNameVerified() {
                events.add("verified");
            }
        });
        AntiAddictionFragment.show();
        MainDialog dialog = shownDialog();
        // Back is consumed (true) and the dialog stays attached, as the next assertion checks.
        assertTrue("back cannot skip the notice", dialog.onBackPressed());
        assertNotNull(shownDialog());

        view(dialog, "confirm_btn").performClick();
        // Confirming calls onConfirmed exactly once and never onRealNameVerified, then closes the
        // dialog.
        assertEquals("[confirmed]", events.toString());
        assertNull(shownDialog());
    }

    @Test
    public void realNamePageClosedByTheUserTellsTheGameItFailed() {
        final List<String> events = new ArrayList<>();
        RealNameEventTracker.showRealName(100, new LGRealNameCallback() {
            @Override
            public void onSuccess() {
                events.add("verified");
            }

            @Override
            public void onFail(int code, String message) {
                events.add("failed " + code);
            }
        });
        MainDialog dialog = shownDialog();
        // The presence of the name input shows that the real-name form, not another page, is in
        // the dialog.
        assertNotNull(view(dialog, "lg_rl_name_et"));

        view(dialog, "lg_rl_close").performClick();
        // A user close counts as a failure, reported once with code -1004, and the dialog is
        // removed.
        assertEquals("[failed -1004]", events.toString());
        assertNull(shownDialog());
    }

    @Test
    public void browserPagesLoadTheirUrl() {
        BrowserFragment.openInDialog("https://sdk-web.example/help", "Help", false);
        MainDialog dialog = shownDialog();
        assertEquals("https://sdk-web.example/help", shadowOf((WebView) view(dialog, "lg_browser_web_view")).getLastLoadedUrl());
        // The first dialog is dismissed and flushed so the next page opens in a new dialog that
        // shownDialog can find.
        dialog.dismiss();
        shownDialog();

        // The no-JavaScript browser uses the same web view id and loads exactly the URL it was
        // given.
        BrowserNoJsFragment.openUrl("https://sdk-web.example/faq");
        dialog = shownDialog();
        assertEquals("https://sdk-web.example/faq", shadowOf((WebView) view(dialog, "lg_browser_web_view")).getLastLoadedUrl());
    }

    @Test
    public void protocolAndPersonalProtectionPagesOpenAndClose() {
        final List<String> events = new ArrayList<>();
        LGSDKCore.getPersonalProtectionService().openPersonalPrivacySettingWindow(new LGPersonalWindowCallback() {
            @Override
            public void onShow() {
                events.add("show");
            }

            @Override
            public void onClose() {
                events.add("close");
            }
        });
        MainDialog dialog = shownDialog();
        // The privacy settings window loads a fixed address on the SDK's web host, not one passed
        // by the caller. onShow and onClose are each reported once, in that order.
        assertEquals("https://sdk-web.example/sdkWeb/distribution/identify",
                shadowOf((WebView) view(dialog, "lg_personal_protection_web_view")).getLastLoadedUrl());
        view(dialog, "lg_personal_protection_close").performClick();
        assertNull(shownDialog());
        assertEquals("[show, close]", events.toString());

        // The protocol window loads exactly the URL passed to it.
        LGSDKCore.getPersonalProtectionService().openProtocolWindow("https://sdk-web.example/protocol");
        dialog = shownDialog();
        assertEquals("https://sdk-web.example/protocol",
                shadowOf((WebView) view(dialog, "lg_protocol_web_view")).getLastLoadedUrl());
    }

    @Test
    public void permissionRemindLayoutShowsItsTips() {
        // The layout is built directly on the activity with no dialog, so its tips text view can
        // be read right away.
        PermissionRemindLayout layout = new PermissionRemindLayout(activity);
        layout.setTips("需要存储权限");
        assertEquals("需要存储权限", layout.tipsTextView.getText().toString());
    }

    @Test
    public void browserShowsThePageAgainWhenGoingBackAfterAFailedLoad() {
        BrowserFragment.openInDialog("https://sdk-web.example/help", "Help", false);
        WebView web = (WebView) view(shownDialog(), "lg_browser_web_view");
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // The proxy answers isForMainFrame with true and every other method, such as getUrl, with
        // the help page Uri. This makes the error look like a failed load of the page itself.
        android.webkit.WebResourceRequest request = (android.webkit.WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {android.webkit.WebResourceRequest.class}, (proxy, method, args) ->
                        method.getName().equals("isForMainFrame") ? (Object) true : android.net.Uri.parse("https://sdk-web.example/help"));
        // A main-frame host-lookup error is followed by a new page start and finish. The web view
        // must end up visible, so a later load undoes whatever the error handling changed.
        client.onReceivedError(web, request, new android.webkit.WebResourceError() {
            public int getErrorCode() {
                return android.webkit.WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "offline";
            }
        });
        client.onPageStarted(web, "https://sdk-web.example/", null);
        client.onPageFinished(web, "https://sdk-web.example/");
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
